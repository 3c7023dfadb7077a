/*
 * Walks the first-run set-up screen, where one ListView first lists price groups and turns into
 * the canteen list after a click. Back on the canteen step returns to the prices. The toolbar's
 * save action is hidden until both a price and a canteen are picked. Saving writes both
 * preferences, starts MainActivity and finishes the activity.
 */
package de.LandaTro.MensaPlan.Controller.Welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ListView;

import de.LandaTro.MensaPlan.AppTest;
import de.LandaTro.MensaPlan.Controller.Main.MainActivity;
import de.LandaTro.MensaPlan.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowViewConfiguration;

public class SetUpActivityTest extends AppTest {

    /**
     * Reads the toString of each adapter row, so the list can be compared with plain strings
     * whichever step it shows.
     */
    private static List<String> items(ListView list) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            items.add(list.getAdapter().getItem(i).toString());
        }
        return items;
    }

    @Test
    public void picksPriceThenCanteenAndSaves() throws Exception {
        // A phone without a menu key, so the save action sits in the overflow.
        ShadowViewConfiguration.setHasPermanentMenuKey(false);
        SetUpActivity activity = Robolectric.buildActivity(SetUpActivity.class).setup().get();
        waitFor(() -> true);
        ListView list = activity.findViewById(R.id.setUpListView);
        List<String> prices = Arrays.asList(app.getResources().getStringArray(R.array.pref_price_strings));
        List<String> canteens = Arrays.asList("Mensa Campus", "Mensa Altstadt", "Cafeteria Bibliothek");
        assertEquals(prices, items(list));

        shadowOf(list).performItemClick(1);
        assertEquals(canteens, items(list));
        assertEquals(activity.getString(R.string.select_mensa), activity.getTitle().toString());
        // The canteen rows match the stored canteen titles in the same order, so a row index picks
        // the canteen stored at that position.
        assertEquals(canteens, openDatabase().getCanteens().getCanteenTitles());

        // Back on the canteen step goes back to the price list rather than leaving the activity.
        activity.onBackPressed();
        assertEquals(prices, items(list));

        // Row 0 is the price saved as "student" below; until a canteen is picked too, the save
        // item stays hidden.
        shadowOf(list).performItemClick(0);
        Toolbar toolbar = activity.findViewById(R.id.action_bar);
        MenuItem save = toolbar.getMenu().findItem(R.id.setup_settings);
        assertFalse(save.isVisible());
        // Canteen row 1 is saved as id "2", so picking it makes both choices complete and shows
        // the save item.
        shadowOf(list).performItemClick(1);
        assertTrue(save.isVisible());
        // Opening the overflow prepares the menu again; the save action stays one and visible.
        toolbar.showOverflowMenu();
        waitFor(() -> true);
        // Preparing the menu again must not add the save item a second time, so the menu holds
        // exactly one item.
        assertEquals(1, toolbar.getMenu().size());
        assertTrue(save.isVisible());

        activity.onOptionsItemSelected(save);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
        assertEquals("student", preferences.getString("pref_selected_price", ""));
        assertEquals("2", preferences.getString("pref_selected_mensa", ""));
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
