/*
 * Tests how MainListAdapter turns a Menu into rows. In one pane the rows are the messages followed
 * by the days. In two panes (sw600dp) a separator row with id -1 and a null item follows the
 * messages and precedes each day that starts a new week. An empty menu gives one no_data row, and
 * in the activity only day rows open the detail screen.
 */
package de.LandaTro.MensaPlan.Controller.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import de.LandaTro.MensaPlan.AppTest;
import de.LandaTro.MensaPlan.Model.Mensa.MensaDay;
import de.LandaTro.MensaPlan.Model.Mensa.Menu;
import de.LandaTro.MensaPlan.Model.Mensa.Message;
import de.LandaTro.MensaPlan.R;

import io.realm.RealmList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

public class MainListAdapterTest extends AppTest {

    /** Days of 14 and 15 December (one week) and 21 December (the next). */
    private static Menu menu(int messageCount) {
        RealmList<Message> messages = new RealmList<>();
        for (int i = 0; i < messageCount; i++) {
            messages.add(new Message("Message " + i, "Text " + i));
        }
        RealmList<MensaDay> days = new RealmList<>();
        for (String date : new String[]{"2026-12-14", "2026-12-15", "2026-12-21"}) {
            MensaDay day = new MensaDay();
            day.setDateString(date);
            days.add(day);
        }
        return new Menu(1, messages, days);
    }

    private MainListAdapter adapter(Menu menu) {
        MainListAdapter adapter = new MainListAdapter(app);
        adapter.updateMenu(menu);
        return adapter;
    }

    @Test
    public void onePaneListsMessagesThenDaysWithoutSeparators() {
        Menu menu = menu(2);
        MainListAdapter adapter = adapter(menu);
        // Two messages plus three days, with no separators in one pane.
        assertEquals(5, adapter.getCount());
        assertSame(menu.getMessages().get(1), adapter.getItem(1));
        assertFalse(adapter.isListItemMensaDay(1));
        assertSame(menu.getMensaDays().get(2), adapter.getItem(4));
        assertTrue(adapter.isListItemMensaDay(4));
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void twoPaneSeparatesTheMessagesAndEachNewWeek() {
        Menu menu = menu(2);
        MainListAdapter adapter = adapter(menu);
        // Expected ids count messages and days apart from 0, with -1 for separators: message 0,
        // message 1, separator, day 0, day 1, separator, day 2.
        long[] ids = {0, 1, -1, 0, 1, -1, 2};
        assertEquals(ids.length, adapter.getCount());
        for (int i = 0; i < ids.length; i++) {
            assertEquals(ids[i], adapter.getItemId(i));
        }
        assertNull(adapter.getItem(2));
        assertNull(adapter.getItem(5));
        assertSame(menu.getMensaDays().get(2), adapter.getItem(6));

        // Without messages no separator leads.
        assertEquals(4, adapter(menu(0)).getCount());
        // With no messages the first row is already a day, so the count is three days plus the one
        // week separator.
        assertTrue(adapter(menu(0)).isListItemMensaDay(0));
    }

    @Test
    public void anEmptyMenuShowsTheNoDataRow() {
        // A Menu built with no arguments has neither messages nor days.
        MainListAdapter adapter = adapter(new Menu());
        assertEquals(1, adapter.getCount());
        assertTrue(adapter.isListEmpty());
        assertNull(adapter.getItem(0));
        // The no_data text appears in the same dateTextView that day and message rows use.
        assertEquals(app.getString(R.string.no_data), text(adapter.getView(0, null, new ListView(app)), R.id.dateTextView));
    }

    @Test
    public void inOnePaneOnlyDaysOpenOnAClick() throws Exception {
        select(1);
        openDatabase().updateMenu(menu(1));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.mainListView);
        // One message and three days, with no separators at this default screen size.
        assertEquals(4, list.getAdapter().getCount());

        list.performItemClick(list, 0, list.getAdapter().getItemId(0));
        // A click on the message row starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        list.performItemClick(list, 3, list.getAdapter().getItemId(3));
        // The day reaches the detail screen as its getDateTime value under the extra key MensaDay.
        assertEquals(((MensaDay) list.getAdapter().getItem(3)).getDateTime(),
                shadowOf(activity).getNextStartedActivity().getLongExtra("MensaDay", 0));
    }
}
