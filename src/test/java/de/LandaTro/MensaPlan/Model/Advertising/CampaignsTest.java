/*
 * Plain JUnit tests of the campaign model. One test checks which campaigns
 * getCampaignsWithHighestPriority picks, by order, priority and type. The other checks how a
 * campaign's banner index advances and wraps.
 */
package de.LandaTro.MensaPlan.Model.Advertising;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import de.LandaTro.MensaPlan.Model.Advertising.Campaign.CampaignType;

import io.realm.RealmList;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class CampaignsTest {

    /**
     * Fills the campaign with the given number of empty Banners; the same 1000 is passed for every
     * campaign.
     */
    private static Campaign campaign(CampaignType type, int priority, int banners) {
        RealmList<Banner> list = new RealmList<>();
        for (int i = 0; i < banners; i++) {
            list.add(new Banner());
        }
        return new Campaign(type, priority, 1000, list);
    }

    @Test
    public void onlyTheLeadingCustomCampaignsOfTheHighestPriorityAreShown() {
        Campaign first = campaign(CampaignType.custom, 5, 1);
        Campaign second = campaign(CampaignType.custom, 5, 1);
        // Of two custom campaigns at priority 5 followed by lower ones, only the two leading ones
        // come back.
        List<Campaign> shown = new Campaigns(Arrays.asList(first, second, campaign(CampaignType.custom, 3, 1),
                campaign(CampaignType.adMob, 3, 0))).getCampaignsWithHighestPriority();
        assertEquals(Arrays.asList(first, second), shown);

        Campaign custom = campaign(CampaignType.custom, 5, 1);
        // With custom, adMob, custom all at priority 5, the result is one, because the run of
        // custom campaigns stops at the adMob.
        assertEquals(1, new Campaigns(Arrays.asList(custom, campaign(CampaignType.adMob, 5, 0), campaign(CampaignType.custom, 5, 1)))
                .getCampaignsWithHighestPriority().size());

        List<Campaign> adMobFirst = Arrays.asList(campaign(CampaignType.adMob, 5, 0), custom);
        // When an adMob campaign leads, the very list given in is returned, not a copy.
        assertSame(adMobFirst, new Campaigns(adMobFirst).getCampaignsWithHighestPriority());
        assertTrue(new Campaigns().getCampaignsWithHighestPriority().isEmpty());
    }

    @Test
    public void theBannerIndexWrapsAfterTheLastBanner() {
        Campaign campaign = campaign(CampaignType.custom, 1, 3);
        // With three banners and the index starting at 0, the increments give 1, 2, then wrap to
        // 0, then 1.
        int[] expected = {1, 2, 0, 1};
        for (int index : expected) {
            campaign.increaseBannerIndexWithOverflow();
            assertEquals(index, campaign.getBannerIndex());
        }
    }
}
