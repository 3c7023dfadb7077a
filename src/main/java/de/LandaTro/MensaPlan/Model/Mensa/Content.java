/*
 * Persists one entry with a title and a code in Realm; the no-argument form leaves both strings
 * empty.
 */
package de.LandaTro.MensaPlan.Model.Mensa;

import io.realm.RealmObject;

@SuppressWarnings({"WeakerAccess", "unused"})
public class Content extends RealmObject {
    public String getTitle() {
        return this.title;
    }
    public String getCode() {
        return this.code;
    }

    @SuppressWarnings("unused")
    private String title, code;

    public Content(final String title, final String code) {
        this.title = title;
        this.code = code;
    }

    public Content() {
        this("", "");
    }
}
