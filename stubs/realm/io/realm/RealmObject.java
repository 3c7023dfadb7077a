/*
 * Stand-in for Realm Java's RealmObject (stubs/, see Realm): the base of the stored model classes.
 */
package io.realm;

public abstract class RealmObject {
}
