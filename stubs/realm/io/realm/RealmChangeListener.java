/*
 * Stand-in for Realm Java's RealmChangeListener (stubs/, see Realm).
 */
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
