/*
 * Tests the main screen's load cycle: it first shows the menu stored for the selected canteen,
 * then requests the back end's menu and stores it, showing a snackbar when the request fails.
 * Other tests read the back end's request log from System.out to check the Statistic body, check
 * that an answer for a destroyed activity does not block the next one, and check that an unknown
 * canteen gets connection_failed.
 */
package de.LandaTro.MensaPlan.Controller.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import de.LandaTro.MensaPlan.AppTest;
import de.LandaTro.MensaPlan.Helper.Version;
import de.LandaTro.MensaPlan.Model.Mensa.Menu;
import de.LandaTro.MensaPlan.Model.Mensa.MensaDay;
import de.LandaTro.MensaPlan.Model.Mensa.Message;
import de.LandaTro.MensaPlan.R;

import io.realm.RealmList;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTest {

    /**
     * Gives null while no snackbar is shown, which waitFor treats as not yet.
     */
    private static String snackbarText(MainActivity activity) {
        TextView text = activity.findViewById(R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    private static ListAdapter adapter(MainActivity activity) {
        return ((ListView) activity.findViewById(R.id.mainListView)).getAdapter();
    }

    @Test
    public void showsStoredMenuThenOnTryAgainTheBackEndMenuAndStoresIt() throws Exception {
        select(1);
        RealmList<Message> messages = new RealmList<>();
        messages.add(new Message("Stored", "from an earlier start"));
        // One message and no days, stored before the activity starts so that the first rows come
        // from the database.
        openDatabase().updateMenu(new Menu(1, messages, new RealmList<MensaDay>()));

        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Mensa Campus", activity.getTitle().toString());
        assertEquals("Stored", ((Message) adapter(activity).getItem(0)).getTitle());
        waitFor(() -> snackbarText(activity) != null);
        assertEquals(activity.getString(R.string.no_internet), snackbarText(activity));

        startBackend();
        // The snackbar's action repeats the request, which now reaches the back end started just
        // before.
        activity.findViewById(R.id.snackbar_action).performClick();
        waitFor(() -> adapter(activity).getCount() == 6);

        ListAdapter adapter = adapter(activity);
        ListView list = activity.findViewById(R.id.mainListView);
        assertEquals("Christmas break", text(adapter.getView(0, null, list), R.id.dateTextView));
        MensaDay firstDay = (MensaDay) adapter.getItem(1);
        View dayCard = adapter.getView(1, null, list);
        assertEquals(firstDay.getDateString(), text(dayCard, R.id.dateTextView));
        TableLayout meals = dayCard.findViewById(R.id.mealTableLayout);
        // One table row per main meal of that day.
        assertEquals(3, meals.getChildCount());
        assertEquals("Schnitzel with fries", ((TextView) meals.getChildAt(0)).getText().toString());

        Menu stored = openDatabase().getMenuByCanteenId(1, app);
        // Storing replaced the earlier menu: it now holds five days, and the back end's message
        // takes the place of the stored one.
        assertEquals(5, stored.getMensaDays().size());
        assertEquals("Christmas break", stored.getMessages().get(0).getTitle());
    }

    @Test
    public void everyRequestCarriesTheStatistic() throws Exception {
        select(1);
        startBackend();
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The back end prints each request line with its body to standard out, so that output is
        // captured here and restored in finally, even when waitFor times out.
        System.setOut(new PrintStream(printed, true));
        try {
            final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            waitFor(() -> adapter(activity).getCount() == 6);
        } finally {
            System.setOut(out);
        }
        // The expected body uses the install id from Version, so it matches this device, and gives
        // the canteen as a string.
        String statistic = "statistic={\"client\":\"android\",\"version\":1,\"store\":\"Google\",\"phone\":true,"
                + "\"install-id\":\"" + Version.getInstallId(app) + "\",\"canteen\":\"1\"}";
        String requests = printed.toString();
        assertTrue(requests, requests.contains("POST /menu/1 " + statistic));
        assertTrue(requests, requests.contains("POST /campaigns " + statistic));
    }

    @Test
    public void answersToAClosedScreenAreDropped() throws Exception {
        select(1);
        startBackend();
        // Left before the back end answers, as on Back or a rotation.
        Robolectric.buildActivity(MainActivity.class).create().destroy();
        // A second screen for the same canteen must still reach six rows after the answer meant
        // for the destroyed one arrives.
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> adapter(activity).getCount() == 6);
    }

    @Test
    public void unknownCanteenShowsConnectionFailed() throws Exception {
        select(3);
        startBackend();
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> snackbarText(activity) != null);
        assertEquals(activity.getString(R.string.connection_failed), snackbarText(activity));
        // The title still comes from the bundled canteen list, which knows canteen 3, though the
        // back end does not.
        assertEquals("Cafeteria Bibliothek", activity.getTitle().toString());
    }
}
