/*
 * Persists one day's menu in Realm: main meals and supplements, which Gson reads from the JSON
 * keys main and supplement, plus a date kept as epoch milliseconds. setDateString fills in that
 * date from a year-month-day string, and the other date methods format it or derive its week
 * number.
 */
package de.LandaTro.MensaPlan.Model.Mensa;

import android.util.Log;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@SuppressWarnings({"WeakerAccess", "unused"})
public class MensaDay extends RealmObject {

    // Stays zero, which formats as the epoch day, until setDateString parses a date.
    private long m_date;

    @SerializedName("main")
    private RealmList<Meal> mainMeals;
    public RealmList<Meal> getMainMeals() {
        return this.mainMeals;
    }

    @SerializedName("supplement")
    private RealmList<Meal> supplements;
    public RealmList<Meal> getSupplements() {
        return this.supplements;
    }

    public MensaDay(final RealmList<Meal> mainMeals, final RealmList<Meal> supplements) {
        this.m_date = 0;
        this.mainMeals = mainMeals;
        this.supplements = supplements;
    }

    public MensaDay() {
        this.m_date = 0;
        this.mainMeals = new RealmList<>();
        this.supplements = new RealmList<>();
    }

    // The parsed day starts at midnight in the default time zone; an unparsable string is logged
    // and leaves m_date unchanged.
    public void setDateString(final String dateString) {
        try {
            final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            final Date date = sdf.parse(dateString);
            m_date = date.getTime();
        } catch (Exception e) {
            Log.e("Exception", e.toString(), e);
        }
    }

    public final String getDateString() {
        return DateFormat.getDateInstance(DateFormat.FULL, Locale.getDefault())
                .format(new Date(this.m_date));
    }

    // Uses the default locale's week rules, so the first weekday and week one can differ by
    // device.
    public int getWeekNumber() {
        final Calendar c = Calendar.getInstance();
        c.setTimeInMillis(this.m_date);
        return c.get(Calendar.WEEK_OF_YEAR);
    }

    public final long getDateTime() {
        return this.m_date;
    }
}
