/*
 * Declares getter and setter pairs for a content entry's title and code strings.
 */
package io.realm;

public interface ContentRealmProxyInterface {
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$code();
    public void realmSet$code(String value);
}
