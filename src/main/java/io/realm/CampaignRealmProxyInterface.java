/*
 * Declares read and write accessor pairs for a campaign record: its type, its priority and time
 * numbers, and a list of Banner entries.
 */
package io.realm;

import de.LandaTro.MensaPlan.Model.Advertising.Banner;

public interface CampaignRealmProxyInterface {
    public String realmGet$type();
    public void realmSet$type(String value);
    /**
     * The banners are held in a RealmList, Realm's collection type for linked model objects.
     */
    public RealmList<Banner> realmGet$banners();
    public void realmSet$banners(RealmList<Banner> value);
    public int realmGet$priority();
    public void realmSet$priority(int value);
    public int realmGet$time();
    public void realmSet$time(int value);
}
