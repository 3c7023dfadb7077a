package de.LandaTro.MensaPlan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import de.LandaTro.MensaPlan.Controller.Main.MainActivity;
import de.LandaTro.MensaPlan.Helper.DatabaseHelper;
import de.LandaTro.MensaPlan.Helper.Settings;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import server.MensaBackend;

/**
 * Base of the app's tests: the app as Robolectric starts it, the back-end stand-in from stubs/ on
 * this machine, and a wait that runs the main looper until the app shows an answer.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Application app;
    private HttpServer m_backend;

    @Before
    public void setUpApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopBackend() {
        if (m_backend != null) {
            m_backend.stop(0);
            m_backend = null;
        }
    }

    protected void startBackend() throws Exception {
        m_backend = MensaBackend.start(Paths.get("stubs/backend/data"), MensaBackend.DEFAULT_PORT);
    }

    /** The settings and the bundled canteens, as after the first-run setup. */
    protected void select(int canteenId) {
        DatabaseHelper.Companion.buildCanteensFromRawResource(app);
        Settings.saveSettings(app, "student", canteenId);
    }

    /** Selects the item of the main screen's menu and starts the screen that it asks for. */
    protected static <T extends Activity> T openFromMenu(MainActivity main, int itemId, Class<T> screen) {
        main.onOptionsItemSelected(new RoboMenuItem(itemId));
        return Robolectric.buildActivity(screen, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    protected DatabaseHelper openDatabase() {
        DatabaseHelper dbHelper = new DatabaseHelper();
        dbHelper.open("test");
        return dbHelper;
    }

    /**
     * Runs the main looper, with the clock going on as the real one does, until the condition
     * holds, for ten seconds at most.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            Thread.sleep(20);
        }
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
