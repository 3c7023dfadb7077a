/*
 * Persists one canteen in Realm, with the numeric id as primary key and a display name.
 */
package de.LandaTro.MensaPlan.Model.Mensa;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

@SuppressWarnings({"WeakerAccess", "unused"})
public class Canteen extends RealmObject {

    public int getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    @PrimaryKey
    private int id;
    private String name;

    // Only this package can set the fields; the public no-argument form gives id zero and an empty
    // name.
    Canteen(final int id, final String name) {
        this.id = id;
        this.name = name;
    }

    public Canteen() {
        this(0, "");
    }

}
