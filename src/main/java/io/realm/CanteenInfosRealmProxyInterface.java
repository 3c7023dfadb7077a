/*
 * Declares accessors that tie one integer canteenId to a RealmList of CanteenInfo entries.
 */
package io.realm;

import de.LandaTro.MensaPlan.Model.Mensa.CanteenInfo;

public interface CanteenInfosRealmProxyInterface {
    public int realmGet$canteenId();
    public void realmSet$canteenId(int value);
    public RealmList<CanteenInfo> realmGet$canteenInfos();
    public void realmSet$canteenInfos(RealmList<CanteenInfo> value);
}
