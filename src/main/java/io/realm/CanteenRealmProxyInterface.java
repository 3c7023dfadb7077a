/*
 * Declares getter and setter pairs for a canteen's integer id and its name.
 */
package io.realm;

public interface CanteenRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$name();
    public void realmSet$name(String value);
}
