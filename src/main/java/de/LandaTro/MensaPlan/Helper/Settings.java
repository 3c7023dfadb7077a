package de.LandaTro.MensaPlan.Helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;

import de.LandaTro.MensaPlan.R;

/**
 * Access to the selected canteen and price settings
 */
public class Settings
{
	/** The value of the selected price type */
	private String m_selectedPrice = "";
	/** The internal id of the selected mensa */
	private int m_selectedMensa = 0;
	/** True if settings have been changed since last check */
	private boolean m_hasChanged = false;
	/** The context from which we can get resources */
	private Context m_context;

	/**
	 * Constructor: Just load the settings, everything will be stored in instance variables
	 *
	 * @param context The applications context, required for loading the settings
	 */
	public Settings(Context context)
	{
		// Keeps the context for getSelectedPriceName.
		loadSettings(context);
	}

	/**
	 * This leaves m_context null, so loadSettings must run before getSelectedPriceName.
	 */
	public Settings() {
	}

	public int getSelectedCanteenId()
	{
		return m_selectedMensa;
	}

	public String getSelectedPrice()
	{
		return m_selectedPrice;
	}

	/**
	 * @return Whether the settings have been changed since the last update
	 */
	public boolean hasChanged()
	{
		return m_hasChanged;
	}

	/**
	 * Just load the current settings, store internally if they differ from the settings before
	 *
	 * @param context The applications context, required for loading the settings
	 */
	public void loadSettings(Context context)
	{
		m_context = context;
		//Get the settings to use
		final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		final String canteen = sharedPref.getString("pref_selected_mensa", "");
		final String price = sharedPref.getString("pref_selected_price", "");
		//Parse the strings and store them if anything has been changed
		if (!canteen.isEmpty())
		{
			// saveSettings stores the id with String.valueOf(int), so values written there parse
			// here.
			final int mensa = Integer.parseInt(canteen);
			// Initial values are 0 and "", so a first load of canteen "0" with an empty price
			// counts as unchanged.
			if (m_selectedMensa != mensa || !m_selectedPrice.equals(price))
			{
				m_selectedMensa = mensa;
				m_selectedPrice = price;
				m_hasChanged = true;
			}
			else
				m_hasChanged = false;
		}
	}


	/**
	 * @return Whether one of the shared preferences is empty (canteen or price)
	 */
	public static boolean emptySettings(@NonNull final Context context)
	{
		final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		// An empty string counts as unset; either key being unset returns true.
		return "".equals(sharedPref.getString("pref_selected_mensa", "")) || "".equals(sharedPref.getString("pref_selected_price", ""));
	}


	public static String getSelectedMensaId(@NonNull final Context context)
	{
		final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		return sharedPref.getString("pref_selected_mensa", "");
	}

	static String getSelectedPrice(@NonNull final Context context)
	{
		final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		return sharedPref.getString("pref_selected_price", "");
	}


	/**
	 * @return The name of the translated price name
	 */
	public String getSelectedPriceName()
	{
		// Both arrays must list the same price types in the same order. An unmatched price,
		// including "", falls back to student_price_type.
		String[] names = m_context.getResources().getStringArray(R.array.pref_price_strings);
		String[] values = m_context.getResources().getStringArray(R.array.pref_price_values);
		for (int i = 0; i < values.length; i++)
		{
			if (m_selectedPrice.equals(values[i]))
				return names[i];
		}
		return m_context.getString(R.string.student_price_type);
	}

	/**
	 * Provide a generic way to save some settings
	 *
	 * @param context The context to use
	 * @param price The selected price
	 * @param canteen The selected canteen
	 */
	public static void saveSettings(@NonNull final Context context, final String price, final int canteen)
	{
		final SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		// Both keys go in one apply. The canteen is stored as a string because ListPreference
		// entry values are strings.
		sharedPref.edit().putString("pref_selected_price", price).putString("pref_selected_mensa", String.valueOf(canteen)).apply();
	}
}
