/*
 * Turns a menu into list rows: messages first, then days, with separator rows in two-pane layouts.
 * updateStructuredList builds a position-to-index list that getItemId, getItemViewType and getItem
 * all read, so it is rebuilt whenever the lists change, as in updateMenu before the list is
 * notified. An empty menu yields one placeholder card that reads no data. In single-pane layouts
 * the cards also list the message text or the day's main meals.
 */
package de.LandaTro.MensaPlan.Controller.Main;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import de.LandaTro.MensaPlan.Model.Mensa.Meal;
import de.LandaTro.MensaPlan.Model.Mensa.MensaDay;
import de.LandaTro.MensaPlan.Model.Mensa.Menu;
import de.LandaTro.MensaPlan.Model.Mensa.Message;
import de.LandaTro.MensaPlan.R;

import java.util.ArrayList;
import java.util.List;

class MainListAdapter extends BaseAdapter {
    private final Context m_context;
    private List<MensaDay> m_mensaDays;
    private List<Message> m_messageList;
    /**
     * One entry per row: an index into m_messageList or m_mensaDays, or -1 for a separator.
     */
    private List<Integer> m_structuredIds;

    MainListAdapter(Context context) {
        m_mensaDays = new ArrayList<>();
        m_messageList = new ArrayList<>();
        m_context = context;

        // Built here as well, so getCount works and shows the placeholder before the first menu
        // arrives.
        updateStructuredList();
    }

    void updateMenu(Menu newMenu) {
        m_mensaDays = newMenu.getMensaDays();
        m_messageList = newMenu.getMessages();
        updateStructuredList();

        this.notifyDataSetChanged();
    }

    boolean isListItemMensaDay(int i) {
        return getItemViewType(i) == CellType.MensaDay.ordinal();
    }

    boolean isListEmpty() {
        // When this is true, the list shows only the placeholder row.
        return m_mensaDays.isEmpty() && m_messageList.isEmpty();
    }

    /**
     * Example in two-pane: 2 messages and days in weeks 10, 10 and 11 give [0, 1, -1, 0, 1, -1,
     * 2]. That is the two message indexes, a separator after the messages, days 0 and 1, a
     * separator where the week changes, then day 2. In single pane the same menu gives [0, 1, 0,
     * 1, 2].
     */
    private void updateStructuredList() {
        m_structuredIds = new ArrayList<>();
        // 0 means no day has been seen yet, so no separator goes in front of the first day.
        int lastWeekNumber = 0;

        for (int i = 0; i < m_messageList.size(); i++) {
            m_structuredIds.add(i);
        }

        if (!m_structuredIds.isEmpty() && m_context.getResources().getBoolean(R.bool.twoPane)) {
            m_structuredIds.add(-1);
        }

        for (int i = 0; i < m_mensaDays.size(); i++) {
            final MensaDay mensaDay = m_mensaDays.get(i);

            if (mensaDay.getWeekNumber() != lastWeekNumber && lastWeekNumber != 0 && m_context.getResources().getBoolean(R.bool.twoPane)) {
                m_structuredIds.add(-1);
            }

            m_structuredIds.add(i);
            lastWeekNumber = mensaDay.getWeekNumber();
        }
    }

    @Override
    public int getCount() {
        if (m_structuredIds.isEmpty()) {
            // A single row for the no-data placeholder.
            return 1;
        }

        return m_structuredIds.size();
    }

    @Override
    public long getItemId(int i) {
        if (i < m_structuredIds.size()) {
            return m_structuredIds.get(i);
        }

        // Only the placeholder position lies past the list. Its id 0 makes it typed as a day, and
        // getItem's size check then finds no day and returns null.
        return 0;
    }

    @Override
    public Object getItem(int i) {
        final long itemId = getItemId(i);

        if (getItemViewType(i) == CellType.InfoCell.ordinal()) {
            return m_messageList.get((int) itemId);
        }

        if (getItemViewType(i) == CellType.MensaDay.ordinal() && m_mensaDays.size() > itemId) {
            return m_mensaDays.get((int) itemId);
        }

        return null;
    }

    @Override
    public int getItemViewType(int i) {
        // Messages come first in the structured list, so any position below the message count is a
        // message.
        if (i < m_messageList.size()) {
            return CellType.InfoCell.ordinal();
        }

        if (getItemId(i) == -1) {
            return CellType.Separator.ordinal();
        } else {
            return CellType.MensaDay.ordinal();
        }
    }

    @Override
    public int getViewTypeCount() {
        // Three cell types; getItemViewType returns their ordinals, which stay below this count.
        return CellType.values().length;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row;

        // Separators get a fresh, empty row without a click listener.
        if (getItemViewType(position) == CellType.Separator.ordinal()) {
            LayoutInflater inflater = LayoutInflater.from(m_context);
            row = inflater.inflate(R.layout.cell_separator, parent, false);
            row.setOnClickListener(null);

            return row;
        }

        LayoutInflater inflater = LayoutInflater.from(m_context);
        // convertView is not used; each row inflates a new card, so no meal or message views carry
        // over from an earlier row.
        row = inflater.inflate(R.layout.card_main, parent, false);
        TextView dateTextView = (TextView) row.findViewById(R.id.dateTextView);
        TableLayout tableLayout = (TableLayout) row.findViewById(R.id.mealTableLayout);
        tableLayout.removeAllViews();

        // Checked before the cell type because the placeholder is typed as a day but has no day
        // behind it.
        if (isListEmpty()) {
            dateTextView.setText(m_context.getString(R.string.no_data));
        } else if (getItemViewType(position) == CellType.InfoCell.ordinal()) {
            final Message currentMessage = (Message) getItem(position);

            dateTextView.setText(currentMessage.getTitle());

            // In single-pane layouts the card holds the full linkified message text; two-pane
            // cards show only the title and leave the text to the detail pane.
            if (!m_context.getResources().getBoolean(R.bool.twoPane)) {
                TextView messageTextView = new TextView(parent.getContext());

                messageTextView.setMovementMethod(LinkMovementMethod.getInstance());
                messageTextView.setLinksClickable(true);
                messageTextView.setAutoLinkMask(Linkify.ALL);
                messageTextView.setText(currentMessage.getText());
                messageTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_context.getResources().getDimension(R.dimen.textView_textSize));
                messageTextView.setTextColor(ContextCompat.getColor(m_context, R.color.mensa_gray_text_color));

                tableLayout.addView(messageTextView);
            }
        } else {
            final MensaDay mensaDay = (MensaDay) getItem(position);

            dateTextView.setText(mensaDay.getDateString());

            // Setting a listener makes the card take its own clicks, so this passes them on to the
            // ListView as an item click with this position and id, which reaches MainFragment's
            // listener. It relies on the card's parent being a FrameLayout whose parent is the
            // ListView.
            if (!m_context.getResources().getBoolean(R.bool.twoPane)) {
                final long itemId = getItemId(position);
                row.findViewById(R.id.card_main_view).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FrameLayout frameLayout = (FrameLayout) v.getParent();
                        ((ListView) frameLayout.getParent()).performItemClick(frameLayout, position, itemId);
                    }
                });

                // Each main meal becomes one line that is cut with an ellipsis when it is too
                // long.
                for (Meal meal : mensaDay.getMainMeals()) {
                    TextView textView = new TextView(parent.getContext());
                    textView.setText(meal.getTitle());
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, m_context.getResources().getDimension(R.dimen.textView_textSize));
                    textView.setTextColor(ContextCompat.getColor(m_context, R.color.mensa_gray_text_color));
                    textView.setSingleLine();
                    textView.setEllipsize(TextUtils.TruncateAt.END);

                    tableLayout.addView(textView);
                }
            }
        }

        return row;
    }

    /**
     * The declaration order fixes the view type numbers that getItemViewType reports.
     */
    private enum CellType {
        MensaDay, InfoCell, Separator
    }
}
