package de.LandaTro.MensaPlan.Model.Mensa;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

@SuppressWarnings({"WeakerAccess", "unused"})
public class Type extends RealmObject {
    public String getTitle() {
        return this.title;
    }
    public String getPrice() {
        return this.price;
    }

    // Primary key, so a price list update replaces the stored type with the same id.
    @PrimaryKey
    private int id;
    private String title;
    // Read from the JSON key "price_" plus the selected price group (see GsonFactory).
    private String price;

    // Realm needs this no-argument constructor; title and price start empty.
    public Type() {
        this.title = "";
        this.price = "";
    }
}
