/*
 * Tests the canteen info screen opened from the main menu. Before each test a single oneLabel cell
 * is stored for canteen 1, so the tests can tell stored infos from the back end's. With the back
 * end running, the list shows eleven cells, each with the view type of its CanteenInfoType, and
 * these are stored in place of the earlier cell. An unknown canteen, or no back end at all, leads
 * to the no_internet toast.
 */
package de.LandaTro.MensaPlan.Controller.Detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import de.LandaTro.MensaPlan.AppTest;
import de.LandaTro.MensaPlan.Controller.Main.MainActivity;
import de.LandaTro.MensaPlan.Model.Mensa.CanteenInfo;
import de.LandaTro.MensaPlan.Model.Mensa.CanteenInfo.CanteenInfoType;
import de.LandaTro.MensaPlan.Model.Mensa.CanteenInfos;
import de.LandaTro.MensaPlan.R;

import io.realm.RealmList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MensaInfoFragmentTest extends AppTest {

    /**
     * Set by openFromMainMenu and read inside the waitFor lambdas, which is why it is a field.
     */
    private ListView m_list;

    @Before
    public void storeInfos() {
        select(1);
        RealmList<CanteenInfo> cells = new RealmList<>();
        // Only the third text is set, and the oneLabel view shows it in oneLabelTextView.
        cells.add(new CanteenInfo(CanteenInfoType.oneLabel, "", "", "Stored", "", ""));
        openDatabase().updateCanteenInfos(new CanteenInfos(1, cells));
    }

    private DetailActivity openFromMainMenu() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // openFromMenu starts the screen from the intent that the menu item produced, as a real
        // tap would.
        DetailActivity detail = openFromMenu(main, R.id.action_mensa_info, DetailActivity.class);
        m_list = detail.findViewById(R.id.fragmentListView);
        return detail;
    }

    @Test
    public void showsTheBackEndInfosByCellTypeAndStoresThem() throws Exception {
        startBackend();
        DetailActivity detail = openFromMainMenu();
        assertEquals(detail.getString(R.string.mensa_info_label), detail.getTitle().toString());
        // Four groups of cells with a separator between each two.
        waitFor(() -> m_list.getAdapter().getCount() == 11);

        ListAdapter adapter = m_list.getAdapter();
        CanteenInfoType[] types = {CanteenInfoType.map, CanteenInfoType.separator, CanteenInfoType.header,
                CanteenInfoType.oneLabel, CanteenInfoType.separator, CanteenInfoType.oneLabelHeader,
                CanteenInfoType.weekTime, CanteenInfoType.weekTime, CanteenInfoType.separator,
                CanteenInfoType.twoLabel, CanteenInfoType.threeLabel};
        for (int i = 0; i < types.length; i++) {
            // The test expects every cell's view type to equal its enum ordinal.
            assertEquals(types[i].ordinal(), adapter.getItemViewType(i));
        }
        assertEquals("Main building, ground floor", text(adapter.getView(2, null, m_list), R.id.mensaLocationHeaderTextView));
        assertEquals("11:15 – 14:00", text(adapter.getView(6, null, m_list), R.id.rightTextView));
        assertEquals("Outside: 80", text(adapter.getView(10, null, m_list), R.id.mensaDetailRightTextView));
        // Canteen 1's stored cells are now the back end's eleven, not the one from setup.
        assertEquals(11, openDatabase().getCanteenInfosByCanteenId(1).getCanteenInfos().size());

        adapter.getView(0, null, m_list).findViewById(R.id.mapImageView).performClick();
        Intent maps = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        // The map cell opens a view intent on a maps URL built from the canteen's coordinates.
        assertEquals("http://maps.google.de/maps?q=49.4875,8.4660", maps.getDataString());
    }

    @Test
    public void anUnknownCanteenShowsTheToast() throws Exception {
        // Canteen 3 replaces the selection from setup; the back end has no infos for it, and the
        // screen shows the same toast as without a connection.
        select(3);
        startBackend();
        DetailActivity detail = openFromMainMenu();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(detail.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutConnectionShowsTheStoredInfosAndTheToast() throws Exception {
        DetailActivity detail = openFromMainMenu();
        // The stored cell is shown at once, before the failed request reports back.
        assertEquals("Stored", text(m_list.getAdapter().getView(0, null, m_list), R.id.oneLabelTextView));
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(detail.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        assertEquals(1, m_list.getAdapter().getCount());
    }
}
