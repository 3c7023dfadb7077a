package de.LandaTro.MensaPlan.Model.Advertising;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"WeakerAccess", "unused"})
public class Campaigns {
    private final List<Campaign> m_campaignList;

    public Campaigns() {
        this.m_campaignList = new ArrayList<>();
    }

    // Keeps the given list itself; no copy is made.
    public Campaigns(final List<Campaign> campaignList) {
        this.m_campaignList = campaignList;
    }

    /**
     * The campaigns are expected to be ordered by priority.
     * @return the list of campaigns with the highest priority
     */
    public final List<Campaign> getCampaignsWithHighestPriority() {
        final List<Campaign> highestPriorityCampaigns = new ArrayList<>();
        if (m_campaignList.isEmpty()) {
            return highestPriorityCampaigns;
        }
        // If the first campaign is AdMob, the whole stored list is returned, not a copy.
        if (m_campaignList.get(0).getType() == Campaign.CampaignType.adMob) {
            return m_campaignList;
        }

        // Collects the leading custom campaigns of the first one's priority, up to the first AdMob
        // one; for example, [custom, custom, adMob, custom] of one priority yields the first two.
        for (final Campaign campaign : m_campaignList) {
            if (campaign.getType() == Campaign.CampaignType.adMob
                    || campaign.getPriority() != m_campaignList.get(0).getPriority()) {
                break;
            }
            highestPriorityCampaigns.add(campaign);
        }
        return highestPriorityCampaigns;
    }
}
