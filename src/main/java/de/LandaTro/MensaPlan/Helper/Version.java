/*
 * Static helpers that collect app and device facts, such as package version, last update time, a
 * per-install id, device and OS names and the installing store. The help screen uses them for the
 * contact mail text and to choose which store link to open. Most package lookups catch any
 * exception, log it and fall back to a default value instead of throwing.
 */
package de.LandaTro.MensaPlan.Helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.util.Log;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.UUID;

import org.jetbrains.annotations.Contract;

public class Version
{
	private static final String INSTALL_ID = "install_id";

	@NonNull
	public static Integer getVersionCode(@NonNull final Context context)
	{
		// Stays 0 when the package lookup fails.
		int versionCode = 0;

		try
		{
			versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		}
		catch (Exception e)
		{
			Log.e("Exception", e.toString(), e);
		}
		return versionCode;
	}

	public static String getVersionName(@NonNull final Context context)
	{
		String versionName = "";

		try
		{
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		}
		catch (Exception e)
		{
			Log.e("Exception", e.toString(), e);
		}
		return versionName;
	}

	public static String getLastUpdateTime(@NonNull final Context context)
	{
		long installTime = 0;

		try
		{
			installTime = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).lastUpdateTime;
		}
		catch (Exception e)
		{
			Log.e("Exception", e.toString(), e);
		}
		// Formats day, full month name in the default locale and four-digit year; a failed lookup
		// formats the time 0.
		return new SimpleDateFormat("d. MMMM yyyy", Locale.getDefault()).format(installTime);
	}

	/**
	 * Creates an upper-case random UUID on first call and stores it under install_id, so every
	 * later call returns the same id until the preferences are cleared.
	 */
	public static String getInstallId(@NonNull Context context) {
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		String id = sharedPrefs.getString(INSTALL_ID, null);
		if (id == null) {
			//Not generated yet, generating...
			id = UUID.randomUUID().toString().toUpperCase(Locale.US);
			sharedPrefs.edit().putString(INSTALL_ID, id).apply();
		}
		return id;
	}

	@Contract(pure = true)
	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getSDKCodeName() {
		// Finds the name of the version code constant matching the running SDK
		String codeName = "";
		Field[] fields = Build.VERSION_CODES.class.getFields();
		// The loop never breaks, so when several constants share the running SDK level, the last
		// one in the returned order wins; no match leaves the name empty.
		for (Field field : fields) {
			String fieldName = field.getName();
			int fieldValue = -1;

			try {
				// The fields are static, so the object argument is ignored. A failed read keeps
				// -1, which no SDK level equals.
				fieldValue = field.getInt(new Object());
			} catch (IllegalArgumentException e) {
				Log.e("Exception", e.toString(), e);
			} catch (IllegalAccessException e) {
				Log.e("Exception", e.toString(), e);
			} catch (NullPointerException e) {
				Log.e("Exception", e.toString(), e);
			}

			if (fieldValue == Build.VERSION.SDK_INT) {
				codeName = fieldName;
			}
		}
		return codeName;
	}

	public static String getDeviceName() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		// Avoids naming the maker twice: manufacturer "abc" with model "abc 7" gives "Abc 7", with
		// model "Phone 2" gives "Abc Phone 2". The prefix check is case-sensitive.
		if (model.startsWith(manufacturer)) {
			return capitalize(model);
		} else {
			return capitalize(manufacturer) + " " + model;
		}
	}

	@Contract("null -> !null")
	private static String capitalize(String s) {
		// Null or empty input gives an empty string; otherwise only the first character is
		// upper-cased.
		if (s == null || s.length() == 0) {
			return "";
		}
		char first = s.charAt(0);
		if (Character.isUpperCase(first)) {
			return s;
		} else {
			return Character.toUpperCase(first) + s.substring(1);
		}
	}

	public static boolean downloadFromPlayStore(@NonNull final Context context)
	{
		try
		{
			// Any exception thrown during the installer lookup makes this return true, so such
			// cases are treated as the Play Store.
			return context.getPackageManager().getInstallerPackageName(context.getPackageName()).equals("com.android.vending");
		}
		catch (Exception e)
		{
			Log.e("Exception", e.toString(), e);
			return true;
		}
	}

	@NonNull
	public static String getStore(@NonNull final Context context)
	{
		if (downloadFromPlayStore(context))
		{
			return "Google";
		}
		else
		{
			return "Amazon";
		}
	}
}
