/*
 * Declares accessor pairs for a meal type: an integer id, a title and a price.
 */
package io.realm;

public interface TypeRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$title();
    public void realmSet$title(String value);
    /**
     * The price is typed as a String, so it must be parsed before numeric use.
     */
    public String realmGet$price();
    public void realmSet$price(String value);
}
