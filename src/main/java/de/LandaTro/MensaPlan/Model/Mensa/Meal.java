/*
 * Persists one meal in Realm: a title, a Type object and the ordered list of Content entries, all
 * set through the constructor.
 */
package de.LandaTro.MensaPlan.Model.Mensa;

import io.realm.RealmList;
import io.realm.RealmObject;

@SuppressWarnings({"WeakerAccess"})
public class Meal extends RealmObject {
    public String getTitle() { return title; }

    public Type getType() {
        return type;
    }

    public RealmList<Content> getContents() {
        return contents;
    }

    private String title;
    private Type type;
    private RealmList<Content> contents;

    public Meal(final String title, final Type type, final RealmList<Content> contents) {
        this.title = title;
        this.type = type;
        this.contents = contents;
    }

    // This default form sets no nulls: an empty title, a new Type and an empty content list.
    public Meal() {
        this("", new Type(), new RealmList<Content>());
    }
}
