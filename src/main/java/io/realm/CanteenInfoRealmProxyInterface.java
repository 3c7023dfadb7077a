/*
 * Declares accessor pairs for a canteen info entry that holds a type, three labels and a position
 * given by latitude and longitude.
 */
package io.realm;

public interface CanteenInfoRealmProxyInterface {
    public String realmGet$type();
    public void realmSet$type(String value);
    public String realmGet$label1();
    public void realmSet$label1(String value);
    public String realmGet$label2();
    public void realmSet$label2(String value);
    public String realmGet$label3();
    public void realmSet$label3(String value);
    /**
     * Latitude and longitude are typed as String here, so any numeric use needs parsing first.
     */
    public String realmGet$latitude();
    public void realmSet$latitude(String value);
    public String realmGet$longitude();
    public void realmSet$longitude(String value);
}
