/*
 * Persists one message with a title and a text in Realm; the no-argument form leaves both strings
 * empty.
 */
package de.LandaTro.MensaPlan.Model.Mensa;

import io.realm.RealmObject;

@SuppressWarnings({"WeakerAccess", "unused"})
public class Message extends RealmObject {

    public String getTitle() {
        return this.title;
    }
    public String getText() {
        return this.text;
    }

    private String title;
    private String text;

    public Message(final String title, final String text) {
        this.title = title;
        this.text = text;
    }

    public Message() {
        this("", "");
    }
}
