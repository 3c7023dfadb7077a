/*
 * Stand-in for Realm Java's RealmList (stubs/, see Realm): a plain list; the store keeps the
 * stored object's list and refills it on update.
 */
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
    public RealmList() {
    }
}
