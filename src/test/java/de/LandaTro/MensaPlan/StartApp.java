package de.LandaTro.MensaPlan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import de.LandaTro.MensaPlan.Controller.Welcome.SetUpActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's start: the launcher activity from the manifest, under Robolectric, against the
 * back-end stand-in from stubs/. On a first run it taps the first price group and canteen and
 * saves, as a person would; then it prints what the main screen shows. Not part of `mvn test`:
 * run it with `mvn -B test -Dtest=StartApp`.
 */
public class StartApp extends AppTest {

    private static Activity launch(Intent intent) throws Exception {
        System.out.println("== " + intent.getComponent().getShortClassName());
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
    }

    private static void print(Activity activity, ListView list) {
        System.out.println(activity.getTitle());
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            StringBuilder row = new StringBuilder("  ");
            appendText(adapter.getView(i, null, list), row);
            System.out.println(row);
        }
    }

    private static void appendText(View view, StringBuilder row) {
        if (view instanceof TextView) {
            row.append(((TextView) view).getText()).append(" | ");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                appendText(((ViewGroup) view).getChildAt(i), row);
            }
        }
    }

    @Test
    public void start() throws Exception {
        startBackend();
        Activity activity = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Intent next = shadowOf(activity).getNextStartedActivity();
        activity = launch(next);

        if (activity instanceof SetUpActivity) {
            waitFor(() -> true);
            ListView list = activity.findViewById(R.id.setUpListView);
            print(activity, list);
            shadowOf(list).performItemClick(0);
            print(activity, list);
            shadowOf(list).performItemClick(0);
            activity.onOptionsItemSelected(((Toolbar) activity.findViewById(R.id.action_bar)).getMenu().findItem(R.id.setup_settings));
            activity = launch(shadowOf(activity).getNextStartedActivity());
        }

        // A <fragment>'s id names the root view of the fragment, here the SwipeRefreshLayout.
        final SwipeRefreshLayout refresh = activity.findViewById(R.id.mainFragment);
        waitFor(() -> !refresh.isRefreshing());
        print(activity, (ListView) activity.findViewById(R.id.mainListView));
    }
}
