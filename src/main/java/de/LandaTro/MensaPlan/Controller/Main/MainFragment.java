/*
 * Shows the menu's messages and days with pull-to-refresh and is driven by the host activity
 * through the Callbacks interface. On start it asks the activity for stored data. A refresh, by
 * swipe or by startRefresh, shows the spinner and asks the activity for server data, and the
 * activity answers with updateMenu or stopRefresh. Day clicks, and in two-pane layouts message
 * clicks, go back to the activity, and after each update a two-pane layout selects a row again so
 * the detail pane shows current data.
 */
package de.LandaTro.MensaPlan.Controller.Main;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import de.LandaTro.MensaPlan.Model.Mensa.MensaDay;
import de.LandaTro.MensaPlan.Model.Mensa.Menu;
import de.LandaTro.MensaPlan.Model.Mensa.Message;
import de.LandaTro.MensaPlan.R;

public class MainFragment extends Fragment {
    private Callbacks m_callbacks;
    private MainListAdapter m_adapter;
    private SwipeRefreshLayout m_swipeRefreshLayout;
    private ListView m_listView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        m_adapter = new MainListAdapter(getActivity());
        m_listView = (ListView) view.findViewById(R.id.mainListView);

        m_listView.setAdapter(m_adapter);
        m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // An empty menu still shows one placeholder row, and separator rows return null,
                // so neither of them reaches the activity.
                if (!m_adapter.isListEmpty() && m_adapter.getItem(i) != null) {
                    if (m_adapter.isListItemMensaDay(i)) {
                        m_callbacks.onItemSelected((MensaDay) m_adapter.getItem(i));
                    } else if (getResources().getBoolean(R.bool.twoPane)) {
                        // Single-pane cards already show the full message text, so message clicks
                        // are forwarded only in two-pane layouts.
                        m_callbacks.onItemSelected((Message) m_adapter.getItem(i));
                    }
                }
            }
        });

        m_swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        m_swipeRefreshLayout.setColorSchemeResources(R.color.mensa_green, R.color.mensa_green_dark);
        m_swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startRefresh();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Stored data is shown on every start; server data arrives only through a refresh.
        m_callbacks.loadMensaData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement Callbacks fails here, at attach time, instead of at its
        // first callback.
        if (!(context instanceof Callbacks)) {
            throw new IllegalStateException("Activity must implement fragment's callbacks.");
        }

        m_callbacks = (Callbacks) context;
    }

    public void startRefresh() {
        // A swipe turns the spinner on by itself, so it is switched on here only for refreshes
        // started in code.
        if (!m_swipeRefreshLayout.isRefreshing()) {
            m_swipeRefreshLayout.setRefreshing(true);
        }
        m_callbacks.updateMensaData();
    }

    public void stopRefresh() {
        m_swipeRefreshLayout.setRefreshing(false);
    }

    public void updateMenu(Menu menu) {
        m_adapter.updateMenu(menu);
        updateSelection();
        stopRefresh();
    }

    private void updateSelection() {
        // Reselection is done only while the fragment is shown and in a two-pane layout. Row 0 is
        // clicked when nothing is checked; otherwise the checked row is clicked again, so the
        // detail pane receives the new data.
        if (isAdded() && isResumed() && getResources().getBoolean(R.bool.twoPane)) {
            if (m_listView.getCheckedItemPosition() == ListView.INVALID_POSITION) {
                m_listView.performItemClick(m_listView, 0, m_listView.getItemIdAtPosition(0));
            } else {
                int position = m_listView.getCheckedItemPosition();

                m_listView.performItemClick(m_listView, position, m_listView.getItemIdAtPosition(position));
            }
        }
    }

    interface Callbacks {
        void onItemSelected(MensaDay mensaDay);

        void onItemSelected(Message message);
        void loadMensaData();
        void updateMensaData();
    }
}
