/*
 * Runs the main screen in the sw600dp configuration, where details show in a side container and
 * the price and info screens open as dialog fragments. The tests check that the back end's first
 * message fills the side pane with linked text and that a day click swaps in its meals. They also
 * check that the price dialog names the group in its toolbar title, and that answers or failures
 * reaching dialogs of a destroyed activity leave the app running.
 */
package de.LandaTro.MensaPlan.Controller.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import de.LandaTro.MensaPlan.AppTest;
import de.LandaTro.MensaPlan.Controller.Detail.DetailFragment;
import de.LandaTro.MensaPlan.Controller.Detail.PriceFragment;
import de.LandaTro.MensaPlan.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

@Config(qualifiers = "sw600dp")
public class TwoPaneTest extends AppTest {

    /**
     * Gives null until a DetailFragment sits in the container, so waitFor keeps polling.
     */
    private static View detailPane(MainActivity activity) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.detailFragmentContainer);
        return fragment instanceof DetailFragment ? fragment.getView() : null;
    }

    /** Opens both dialogs and leaves the screen before the back end answers them, as on a rotation. */
    private static void openTheDialogsAndLeave() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().onOptionsItemSelected(new RoboMenuItem(R.id.action_mensa_info));
        controller.get().onOptionsItemSelected(new RoboMenuItem(R.id.price_settings));
        // Makes the dialog fragments attach before the activity is destroyed.
        controller.get().getSupportFragmentManager().executePendingTransactions();
        controller.pause().stop().destroy();
    }

    @Test
    public void messagesAndDaysOpenInTheSideContainer() throws Exception {
        select(1);
        startBackend();
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ListView list = activity.findViewById(R.id.mainListView);
        // The message, a separator, three days of one week, a separator and two days of the next.
        waitFor(() -> list.getAdapter().getCount() == 8 && detailPane(activity) != null);

        // Before any click the side pane shows the message, with clickable links.
        TextView message = detailPane(activity).findViewById(R.id.infoCellMessageTextView);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertTrue(message.getText().toString().startsWith("The canteen is closed"));
        assertTrue(message.getMovementMethod() instanceof LinkMovementMethod);

        // Position 2 is the first day, after the message and its separator.
        list.performItemClick(list, 2, list.getAdapter().getItemId(2));
        // waitFor(() -> true) runs the main looper for one 20 ms step, so the pending fragment
        // transaction is carried out.
        waitFor(() -> true);
        ExpandableListView meals = detailPane(activity).findViewById(R.id.expandListView);
        assertEquals(7, meals.getExpandableListAdapter().getGroupCount());

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.price_settings));
        waitFor(() -> true);
        // Found by its tag, because on this screen size the price screen is a dialog, not a new
        // activity.
        PriceFragment prices = (PriceFragment) activity.getSupportFragmentManager().findFragmentByTag("price_fragment");
        assertTrue(prices.getDialog().isShowing());
        Toolbar toolbar = prices.getView().findViewById(R.id.appToolbar);
        assertEquals(activity.getString(R.string.price_label) + " Students", toolbar.getTitle().toString());
    }

    @Test
    public void answersToTheDialogsOfAClosedScreenAreDropped() throws Exception {
        select(1);
        startBackend();
        openTheDialogsAndLeave();
        final ListView list = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.mainListView);
        // The new screen still loads all eight rows after the old dialogs' answers arrive.
        waitFor(() -> list.getAdapter().getCount() == 8);
    }

    @Test
    public void failuresForTheDialogsOfAClosedScreenAreDropped() throws Exception {
        select(1);
        // No back end runs, so the requests fail after the screen is gone.
        openTheDialogsAndLeave();
        // Two seconds of running the looper give the failed requests time to report back; the test
        // passes if nothing throws meanwhile.
        long end = System.currentTimeMillis() + 2000;
        waitFor(() -> System.currentTimeMillis() > end);
    }
}
