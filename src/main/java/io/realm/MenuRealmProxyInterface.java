/*
 * Declares accessor pairs for a menu: an integer canteenId, a RealmList of MensaDay entries and a
 * RealmList of Message entries.
 */
package io.realm;

import de.LandaTro.MensaPlan.Model.Mensa.MensaDay;
import de.LandaTro.MensaPlan.Model.Mensa.Message;

public interface MenuRealmProxyInterface {
    /**
     * The canteen is referenced by an int id, not by a linked Canteen object.
     */
    public int realmGet$canteenId();
    public void realmSet$canteenId(int value);
    public RealmList<MensaDay> realmGet$mensaDays();
    public void realmSet$mensaDays(RealmList<MensaDay> value);
    public RealmList<Message> realmGet$messages();
    public void realmSet$messages(RealmList<Message> value);
}
