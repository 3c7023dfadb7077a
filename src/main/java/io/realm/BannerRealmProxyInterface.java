/*
 * Declares paired accessors that read and write a banner record's banner_u_r_l, target_u_r_l and
 * time values.
 */
package io.realm;

public interface BannerRealmProxyInterface {
    public String realmGet$banner_u_r_l();
    public void realmSet$banner_u_r_l(String value);
    public String realmGet$target_u_r_l();
    public void realmSet$target_u_r_l(String value);
    public int realmGet$time();
    public void realmSet$time(int value);
}
