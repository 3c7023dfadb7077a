package de.LandaTro.MensaPlan.Controller.Settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.LandaTro.MensaPlan.Controller.RootActivity;
import de.LandaTro.MensaPlan.Helper.DatabaseHelper;
import de.LandaTro.MensaPlan.Helper.Settings;
import de.LandaTro.MensaPlan.Helper.Version;
import de.LandaTro.MensaPlan.Model.Mensa.Canteens;
import de.LandaTro.MensaPlan.R;
import de.LandaTro.MensaPlan.Server.APIHelper;

/**
 * The activity which will be launched by opening the settings view.
 */
public class SettingsActivity extends RootActivity
{
	/** This enum is used to create the right fragment when starting the activity from outside the settings itself */
	public enum FragmentType { settings, help }

	/**
	 * Callers must put a FragmentType under the "FragmentType" extra, because the switch below
	 * dereferences it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Get the extra which defines which fragment to show
		FragmentType fragmentType = (FragmentType)getIntent().getSerializableExtra("FragmentType");
		// and show the fragment
		switch (fragmentType)
		{
			case settings:
			{
				// Replacing android.R.id.content lets the fragment fill the whole activity, so
				// this activity needs no layout of its own.
				getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
				setTitle(R.string.settings_label);
				//update the canteens if in settings
				new APIHelper(getApplicationContext()).updateCanteens();
				break;
			}
			case help:
			{
				getFragmentManager().beginTransaction().replace(android.R.id.content, new HelpFragment()).commit();
				setTitle(R.string.help_label);
				break;
			}
		}
	}

	/**
	 * This class is the main fragment which will be shown inside the settings activity.
	 */
	public static class SettingsFragment extends PreferenceFragment
	{
		/** A database helper instance used to load the saved canteens */
		private final DatabaseHelper m_dbHelper = new DatabaseHelper();

		/**
		 * The preferences must be inflated here, before onCreateView, because onCreateView looks
		 * them up with findPreference.
		 */
		@Override
		public void onCreate(final Bundle savedInstanceState)
		{
			// set the layout and put in your changes from the settings
			super.onCreate(savedInstanceState);
			addPreferencesFromResource(R.xml.preferences);
		}

		/**
		 * Each call opens the database and onDestroyView closes it, so opening and closing stay
		 * paired per view.
		 */
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
		{
			// connect to database to get the canteens
			m_dbHelper.open(getClass().getSimpleName());
			// get the preference item where resource is defined
			ListPreference listPreference = (ListPreference)findPreference("pref_selected_mensa");
			// fill it with the canteen names from database
			Canteens canteens = m_dbHelper.getCanteens();
			// Titles and ids come from the same Canteens object, so entry i and entry value i name
			// the same canteen.
			String[] mensaArray = canteens.getCanteenTitles().toArray(new String[canteens.size()]);
			listPreference.setEntries(mensaArray);
			String[] mensaIds = canteens.getCanteenIds().toArray(new String[canteens.size()]);
			listPreference.setEntryValues(mensaIds);
			// getEntry is the title that matches the stored value, so the summary shows the name
			// rather than the id.
			listPreference.setSummary(listPreference.getEntry());
			// listen to changes in order to set the summary
			listPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
			{
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue)
				{
					// get what is set in the new value
					String newString = (String)newValue;
					if (preference.getKey().equals("pref_selected_mensa"))
					{
						// set the summary to the selected entry (not value)
						ListPreference listPreference = (ListPreference)preference;
						CharSequence[] entries = listPreference.getEntries();
						// newValue is one of the entry values set above, so its index also points
						// at the matching title.
						int selected = listPreference.findIndexOfValue(newString);
						listPreference.setSummary(entries[selected]);
					}
					// Returning true lets the preference store the new value.
					return true;
				}
			});
			return super.onCreateView(inflater, container, savedInstanceState);
		}

		@Override
		public void onDestroyView()
		{
			super.onDestroyView();
			// do not forget to close connection to database
			m_dbHelper.close();
		}
	}

	/**
	 * This class will display the help when called.
	 */
	public static class HelpFragment extends PreferenceFragment
	{
		/**
		 * These keys must match the keys declared in R.xml.help.
		 */
		public static final String PREF_CONTACT_MAIL = "pref_contact_mail";
		public static final String PREF_CONTACT_RATE = "pref_contact_rate";

		@Override
		public void onCreate(final Bundle savedInstanceState)
		{
			// set the layout and put in your changes from the settings
			super.onCreate(savedInstanceState);
			addPreferencesFromResource(R.xml.help);
		}

		/**
		 * findPreference only finds these items because onCreate already inflated R.xml.help.
		 */
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
		{
			//set the listener for contact_mail
			final Preference contactMail = findPreference(PREF_CONTACT_MAIL);
			final Preference contactRate = findPreference(PREF_CONTACT_RATE);
			contactMail.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
			{
				@Override
				public boolean onPreferenceClick(Preference preference)
				{
					// ACTION_SENDTO with a mailto URI limits the chooser to mail apps; EXTRA_EMAIL
					// also fills the recipient.
					Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", getString(R.string.contact_developer), null));
					emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { getString(R.string.contact_developer) });
					emailIntent.putExtra(Intent.EXTRA_SUBJECT, String.format(getString(R.string.contact_subject),
							getString(R.string.app_name_long)));
					emailIntent.putExtra(Intent.EXTRA_TEXT, getMailText());
					startActivity(Intent.createChooser(emailIntent, getString(R.string.contact_send_with)));
					return true;
				}
			});
			contactRate.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
			{
				@Override
				public boolean onPreferenceClick(Preference preference)
				{
					String url;
					// If the installer check fails, downloadFromPlayStore returns true, so the
					// Play link is used.
					if (Version.downloadFromPlayStore(getActivity()))
						url = getString(R.string.app_link);
					else
						url = getString(R.string.app_link_amazon);
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(i);
					return true;
				}
			});
			return super.onCreateView(inflater, container, savedInstanceState);
		}

		/**
		 * The argument order must match the placeholders in R.string.contact_mail_text.
		 */
		private String getMailText()
		{
			return String.format(getString(R.string.contact_mail_text), getString(R.string.app_name_long),
					Version.getVersionName(getActivity()), Version.getVersionCode(getActivity()),
					Version.getLastUpdateTime(getActivity()), Version.getInstallId(getActivity()),
					Version.getDeviceName(), Version.getOsVersion(), Version.getSDKCodeName(),
					Settings.getSelectedMensaId(getActivity()));
		}
	}
}
