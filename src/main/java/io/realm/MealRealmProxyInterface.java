/*
 * Declares accessor pairs for a meal: its title, one linked Type object and a RealmList of Content
 * entries.
 */
package io.realm;

import de.LandaTro.MensaPlan.Model.Mensa.Content;
import de.LandaTro.MensaPlan.Model.Mensa.Type;

public interface MealRealmProxyInterface {
    public String realmGet$title();
    public void realmSet$title(String value);
    public Type realmGet$type();
    public void realmSet$type(Type value);
    public RealmList<Content> realmGet$contents();
    public void realmSet$contents(RealmList<Content> value);
}
