/*
 * Drives the settings and help screens under Robolectric, both of which are a SettingsActivity
 * opened from the main screen's menu. The first test checks the canteen and price lists and that
 * the canteens get fetched into the database. It then checks that choosing canteen 2 with guest
 * prices and leaving through home makes the main screen reload on resume. The second test checks
 * the intents that the help screen's mail and rate preferences start. Every preference is looked
 * up in the fragment placed at android.R.id.content.
 */
package de.LandaTro.MensaPlan.Controller.Settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.widget.ListView;

import de.LandaTro.MensaPlan.AppTest;
import de.LandaTro.MensaPlan.Controller.Main.MainActivity;
import de.LandaTro.MensaPlan.Helper.Settings;
import de.LandaTro.MensaPlan.Helper.Version;
import de.LandaTro.MensaPlan.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

public class SettingsActivityTest extends AppTest {

    /**
     * The cast assumes a PreferenceFragment sits in android.R.id.content; any other fragment there
     * makes it throw ClassCastException.
     */
    private static Preference preference(SettingsActivity activity, String key) {
        return ((PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content)).findPreference(key);
    }

    @Test
    public void listsCanteensFetchesTheBackEndsAndAChangeRefreshesTheMainScreen() throws Exception {
        select(1);
        startBackend();
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity main = mainController.get();
        final ListView days = main.findViewById(R.id.mainListView);
        // The day list must reach six rows before the menu is opened, so the later drop to three
        // rows can only come from the change of canteen.
        waitFor(() -> days.getAdapter().getCount() == 6);

        SettingsActivity settings = openFromMenu(main, R.id.action_settings, SettingsActivity.class);
        assertEquals(settings.getString(R.string.settings_label), settings.getTitle().toString());
        // Entries are the canteen names and values are their ids as strings; the summary shows the
        // entry of the current value, "Mensa Campus" for id 1.
        ListPreference canteens = (ListPreference) preference(settings, "pref_selected_mensa");
        assertArrayEquals(new CharSequence[]{"Mensa Campus", "Mensa Altstadt", "Cafeteria Bibliothek"}, canteens.getEntries());
        assertArrayEquals(new CharSequence[]{"1", "2", "3"}, canteens.getEntryValues());
        assertEquals("Mensa Campus", canteens.getSummary().toString());
        assertArrayEquals(app.getResources().getStringArray(R.array.pref_price_strings),
                ((ListPreference) preference(settings, "pref_selected_price")).getEntries());
        // The entries were checked before this wait, so they hold three names while the stored
        // canteens reach four, with "Mensa Neubau" at index 3.
        waitFor(() -> openDatabase().getCanteens().size() == 4);
        assertEquals("Mensa Neubau", openDatabase().getCanteens().getCanteenTitles().get(3));

        // setValue alone does not call the change listener, so the listener is called first and
        // must accept the new value by returning true.
        assertTrue(canteens.getOnPreferenceChangeListener().onPreferenceChange(canteens, "2"));
        canteens.setValue("2");
        assertEquals("Mensa Altstadt", canteens.getSummary().toString());
        ((ListPreference) preference(settings, "pref_selected_price")).setValue("guest");
        // The home button must finish the settings screen rather than start a new main screen, so
        // the existing MainActivity is what resumes below.
        settings.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(settings.isFinishing());

        // Only pause and resume happen here, so the drop from six to three rows and the new title
        // show that the main screen reloaded the settings on resume.
        mainController.pause().resume();
        waitFor(() -> days.getAdapter().getCount() == 3);
        assertEquals("Mensa Altstadt", main.getTitle().toString());
        // "5,20 €" is the guest price of the first main meal, because the price group was set to
        // guest above.
        assertEquals("5,20 €", openDatabase().getMenuByCanteenId(2, app).getMensaDays().get(0).getMainMeals().get(0).getType().getPrice());
    }

    @Test
    public void helpWritesToTheDeveloperAndOpensTheStore() throws Exception {
        select(1);
        // The help screen is the same SettingsActivity class, opened from action_help instead of
        // action_settings and told apart by its title.
        SettingsActivity help = openFromMenu(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.action_help, SettingsActivity.class);
        assertEquals(help.getString(R.string.help_label), help.getTitle().toString());

        Preference mail = preference(help, "pref_contact_mail");
        // The click listener is called directly; the mail is wrapped in a chooser whose
        // EXTRA_INTENT is a SENDTO intent to the contact_developer address.
        mail.getOnPreferenceClickListener().onPreferenceClick(mail);
        Intent chooser = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto", email.getData().getScheme());
        assertEquals(help.getString(R.string.contact_developer), email.getData().getSchemeSpecificPart());
        assertEquals(String.format(help.getString(R.string.contact_subject), help.getString(R.string.app_name_long)),
                email.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = email.getStringExtra(Intent.EXTRA_TEXT);
        // The text is passed as the failure message; the body must carry the install id, the
        // selected canteen as "Canteen: 1", the device name and the OS version.
        assertTrue(text, text.contains(Version.getInstallId(help)) && text.contains("Canteen: 1")
                && text.contains(Version.getDeviceName()) && text.contains(Version.getOsVersion()));

        Preference rate = preference(help, "pref_contact_rate");
        rate.getOnPreferenceClickListener().onPreferenceClick(rate);
        Intent store = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(help.getString(R.string.app_link), store.getDataString());
    }
}
