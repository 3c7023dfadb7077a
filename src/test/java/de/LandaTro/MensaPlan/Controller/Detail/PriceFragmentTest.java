/*
 * Tests the price screen opened from the main menu. Setup stores one Type with id 9 through the
 * same Gson instance that the app uses, so its price is read from the key of the selected group.
 * With the back end running, the screen lists the types that have a price for that group; without
 * one, it keeps the stored type and shows the no_internet toast.
 */
package de.LandaTro.MensaPlan.Controller.Detail;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import de.LandaTro.MensaPlan.AppTest;
import de.LandaTro.MensaPlan.Controller.Main.MainActivity;
import de.LandaTro.MensaPlan.Helper.GsonFactory;
import de.LandaTro.MensaPlan.Helper.Settings;
import de.LandaTro.MensaPlan.Model.Mensa.Type;
import de.LandaTro.MensaPlan.R;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PriceFragmentTest extends AppTest {

    private ListView m_list;

    @Before
    public void storeAType() {
        select(1);
        // The JSON carries price_student because select saved the student group, so the price
        // field is filled from that key.
        Type stored = GsonFactory.getGsonInstance(app).fromJson("{\"id\": 9, \"title\": \"Stored\", \"price_student\": \"1,00 €\"}", Type.class);
        openDatabase().updatePriceList(Collections.singletonList(stored));
    }

    private DetailActivity openFromMainMenu() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DetailActivity detail = openFromMenu(main, R.id.price_settings, DetailActivity.class);
        m_list = detail.findViewById(R.id.fragmentListView);
        return detail;
    }

    @Test
    public void listsTheTypesWithAPriceForTheSelectedGroup() throws Exception {
        startBackend();
        DetailActivity detail = openFromMainMenu();
        // The title appends the group's label, which for student is Students.
        assertEquals(detail.getString(R.string.price_label) + " Students", detail.getTitle().toString());
        // Six types from the back end, of which one has no student price, and the stored one.
        waitFor(() -> m_list.getAdapter().getCount() == 6);

        View first = m_list.getAdapter().getView(0, null, m_list);
        assertEquals("Menu 1", text(first, R.id.priceMealTypeTextView));
        assertEquals("2,60 €", text(first, R.id.priceMealPriceTextView));
        // The stored type with id 9 stays in the list, after the back end's five.
        assertEquals("Stored", text(m_list.getAdapter().getView(5, null, m_list), R.id.priceMealTypeTextView));

        // Another group chosen later in the same run is read from its own key.
        Settings.saveSettings(app, "guest", 1);
        // Opening the screen again sends a new request under the guest group, and the first row
        // then shows that type's guest price, 5,20 €.
        openFromMainMenu();
        waitFor(() -> "5,20 €".equals(text(m_list.getAdapter().getView(0, null, m_list), R.id.priceMealPriceTextView)));
    }

    @Test
    public void withoutConnectionShowsTheStoredTypesAndTheToast() throws Exception {
        DetailActivity detail = openFromMainMenu();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(detail.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        assertEquals(1, m_list.getAdapter().getCount());
    }
}
