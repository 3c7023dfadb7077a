/*
 * Persists one advertising banner in Realm: the image URL, the URL it links to and a time value,
 * all set once by the constructor and only read afterwards.
 */
package de.LandaTro.MensaPlan.Model.Advertising;

import io.realm.RealmObject;

@SuppressWarnings({"WeakerAccess"})
public class Banner extends RealmObject {
    public int getTime() { return this.time; }

    public String getTargetUrl() {
        return target_u_r_l;
    }

    private String banner_u_r_l;
    private String target_u_r_l;
    private int time;

    public String getBannerUrl() {
        return banner_u_r_l;
    }

    public Banner(final String bannerUrl, final String targetUrl, final int time) {
        this.banner_u_r_l = bannerUrl;
        this.target_u_r_l = targetUrl;
        this.time = time;
    }

    // Realm needs this no-argument form; it leaves both URLs empty and the time at zero.
    public Banner() {
        this("", "", 0);
    }
}
