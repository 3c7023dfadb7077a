/*
 * Stand-in for Realm Java's Sort (stubs/, see Realm).
 */
package io.realm;

public enum Sort {
    ASCENDING, DESCENDING
}
