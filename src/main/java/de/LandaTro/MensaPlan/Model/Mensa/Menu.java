/*
 * Persists one canteen's menu in Realm, keyed by canteen id, as a list of messages and a list of
 * days. getEmptyMenu builds a menu with id zero, no days and one localized no-data message.
 */
package de.LandaTro.MensaPlan.Model.Mensa;

import android.content.Context;

import de.LandaTro.MensaPlan.R;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

@SuppressWarnings({"WeakerAccess", "unused"})
public class Menu extends RealmObject {
    @PrimaryKey
    private int canteenId;

    private RealmList<Message> messages;
    private RealmList<MensaDay> mensaDays;

    public Menu() {
        this(0, new RealmList<Message>(), new RealmList<MensaDay>());
    }

    // Reads both strings from the context's resources, so the texts follow the device language.
    public static Menu getEmptyMenu(Context context) {
        final Menu menu = new Menu();
        menu.addMessage(new Message(context.getString(R.string.no_data), context.getString(R.string.mensa_nodata)));
        return menu;
    }

    public Menu(final int canteenId, final RealmList<Message> messages, final RealmList<MensaDay> mensaDays) {
        this.canteenId = canteenId;
        this.messages = messages;
        this.mensaDays = mensaDays;
    }

    public int getCanteenId() {
        return this.canteenId;
    }
    public RealmList<Message> getMessages() {
        return this.messages;
    }
    public RealmList<MensaDay> getMensaDays() { return this.mensaDays; }

    // True only when both lists are empty. The menu from getEmptyMenu counts as not empty because
    // it holds a message.
    public boolean isEmpty() {
        return mensaDays.isEmpty() && messages.isEmpty();
    }

    private void addMessage(final Message message) {
        this.messages.add(message);
    }

}
