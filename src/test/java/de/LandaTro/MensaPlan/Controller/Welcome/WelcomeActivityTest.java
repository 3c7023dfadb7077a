/*
 * Checks the routing of the launcher activity: WelcomeActivity finishes at once and starts
 * SetUpActivity while no settings are stored, and starts MainActivity after select(1).
 */
package de.LandaTro.MensaPlan.Controller.Welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import de.LandaTro.MensaPlan.AppTest;
import de.LandaTro.MensaPlan.Controller.Main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WelcomeActivityTest extends AppTest {

    /**
     * Builds a fresh WelcomeActivity on each call, so the second call sees what select(1) wrote in
     * between.
     */
    private String startedActivity() {
        Activity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void withoutSettingsOpensSetUpElseMain() {
        assertEquals(SetUpActivity.class.getName(), startedActivity());

        select(1);
        assertEquals(MainActivity.class.getName(), startedActivity());
    }
}
