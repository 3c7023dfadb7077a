/*
 * Declares accessor pairs for one day's data: two RealmLists of Meal, for main meals and
 * supplements, plus a long m_date value.
 */
package io.realm;

import de.LandaTro.MensaPlan.Model.Mensa.Meal;

public interface MensaDayRealmProxyInterface {
    public RealmList<Meal> realmGet$mainMeals();
    public void realmSet$mainMeals(RealmList<Meal> value);
    /**
     * Supplements use the same Meal type as main meals and are kept only in a separate list.
     */
    public RealmList<Meal> realmGet$supplements();
    public void realmSet$supplements(RealmList<Meal> value);
    public long realmGet$m_date();
    public void realmSet$m_date(long value);
}
