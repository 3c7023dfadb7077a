package de.LandaTro.MensaPlan.Controller.Welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;



import de.LandaTro.MensaPlan.Controller.Main.MainActivity;
import de.LandaTro.MensaPlan.Helper.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    private Intent start() {
        Activity activity = Robolectric.setupActivity(WelcomeActivity.class);
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void withoutSettingsOpensSetUpElseMain() {
        assertEquals(SetUpActivity.class.getName(), start().getComponent().getClassName());

        Context context = RuntimeEnvironment.getApplication();
        Settings.saveSettings(context, "student", 1);
        assertEquals(MainActivity.class.getName(), start().getComponent().getClassName());
    }
}
