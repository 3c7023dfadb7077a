/*
 * Persists an advertising campaign in Realm: a type kept as its string value, a priority, a time
 * and an ordered list of banners. getType maps the stored string back to the enum, and a separate
 * index lets callers step through the banners in turn.
 */
package de.LandaTro.MensaPlan.Model.Advertising;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;

@SuppressWarnings({"WeakerAccess", "unused"})
public class Campaign extends RealmObject {
    public int getPriority() { return this.priority; }
    public int getTime() { return this.time; }

    public RealmList<Banner> getBanners() { return this.banners; }
    private RealmList<Banner> banners = new RealmList<>();
    private int priority;
    private int time;

    private String type;
    public CampaignType getType() { return CampaignType.fromString(this.type); }

    public enum CampaignType {
        custom("CustomImage"), adMob("AdMob");

        private String value;
        private CampaignType(final String value) { this.value = value; }
        public String getValue() { return value; }

        /**
         * Compares the exact stored text with each constant's value; an unknown or null string
         * falls back to adMob, so a custom campaign needs exactly CustomImage.
         */
        static CampaignType fromString(final String value) {
            for (final CampaignType type : CampaignType.values()) {
                if (type.value.equals(value)) {
                    return type;
                }
            }
            return adMob;
        }
    }

    public Campaign(final CampaignType type, final int priority, final int time, final RealmList<Banner> banners) {
        this.type = type.getValue();
        this.priority = priority;
        this.time = time;
        this.banners = banners;
    }

    public Campaign() {
        this(CampaignType.adMob, 0, 0, new RealmList<Banner>());
    }

    // Ignored by Realm, so it is never stored and each new instance starts at banner zero.
    @Ignore
    private int m_bannerIndex = 0;

    public final int getBannerIndex() {
        return m_bannerIndex;
    }

    // Wraps to zero once the index reaches the banner count; with three banners it runs 0, 1, 2,
    // 0.
    public void increaseBannerIndexWithOverflow() {
        m_bannerIndex++;
        if (m_bannerIndex == this.banners.size()) {
            m_bannerIndex = 0;
        }
    }
}
