/*
 * Checks the Settings helper. hasChanged reports a differing canteen or price once after
 * loadSettings sees it. emptySettings stays true until both preferences are stored. The price name
 * is looked up in the arrays and falls back to the student name.
 */
package de.LandaTro.MensaPlan.Helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import de.LandaTro.MensaPlan.AppTest;
import de.LandaTro.MensaPlan.R;

import org.junit.Test;

public class SettingsTest extends AppTest {

    @Test
    public void aChangeIsSeenOnceAndOnlyWhenCanteenOrPriceDiffer() {
        Settings settings = new Settings();
        settings.loadSettings(app);
        // A first load with nothing stored does not count as a change.
        assertFalse(settings.hasChanged());

        Settings.saveSettings(app, "student", 1);
        settings.loadSettings(app);
        assertTrue(settings.hasChanged());
        settings.loadSettings(app);
        // Loading the same values again clears the change, so each change is reported once.
        assertFalse(settings.hasChanged());

        Settings.saveSettings(app, "guest", 1);
        settings.loadSettings(app);
        assertTrue(settings.hasChanged());
        assertEquals("guest", settings.getSelectedPrice());
        Settings.saveSettings(app, "guest", 2);
        settings.loadSettings(app);
        // A change of the canteen alone, with the price kept, also counts.
        assertTrue(settings.hasChanged());
        assertEquals(2, settings.getSelectedCanteenId());
    }

    @Test
    public void settingsAreEmptyUntilCanteenAndPriceAreBothSet() {
        assertTrue(Settings.emptySettings(app));
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pref_selected_mensa", "1").apply();
        // Only the canteen is stored here, and without a price the settings still count as empty.
        assertTrue(Settings.emptySettings(app));
        Settings.saveSettings(app, "student", 1);
        assertFalse(Settings.emptySettings(app));
    }

    @Test
    public void priceNameFollowsTheArraysAndFallsBackToStudents() {
        Settings.saveSettings(app, "employee", 1);
        // "employee" maps to "Employees" through the price arrays, while an unknown key falls back
        // to student_price_type.
        assertEquals("Employees", new Settings(app).getSelectedPriceName());
        Settings.saveSettings(app, "unknown", 1);
        assertEquals(app.getString(R.string.student_price_type), new Settings(app).getSelectedPriceName());
    }
}
