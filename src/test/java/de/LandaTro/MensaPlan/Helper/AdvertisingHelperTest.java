/*
 * Checks banner ads on the main and detail screens. The main screen fetches and stores the
 * campaigns, then shows a banner that opens its link when clicked. The detail screen shows the
 * banners of the stored campaign in turn and hides the view when an image fails to load. A
 * campaign of type adMob leaves the custom view hidden with no click listener.
 */
package de.LandaTro.MensaPlan.Helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import de.LandaTro.MensaPlan.AppTest;
import de.LandaTro.MensaPlan.Controller.Detail.DetailActivity;
import de.LandaTro.MensaPlan.Controller.Main.MainActivity;
import de.LandaTro.MensaPlan.Model.Advertising.Banner;
import de.LandaTro.MensaPlan.Model.Advertising.Campaign;
import de.LandaTro.MensaPlan.Model.Advertising.Campaign.CampaignType;
import de.LandaTro.MensaPlan.Model.Advertising.Campaigns;
import de.LandaTro.MensaPlan.R;

import io.realm.RealmList;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AdvertisingHelperTest extends AppTest {

    /**
     * Stores a single campaign holding the given banners before setup runs, so the detail screen,
     * opened with the price fragment type, finds it when it starts.
     */
    private DetailActivity detailWithStored(CampaignType type, Banner... banners) {
        RealmList<Banner> list = new RealmList<>();
        Collections.addAll(list, banners);
        openDatabase().updateCampaigns(Collections.singletonList(new Campaign(type, 1, 60_000, list)));
        Intent intent = new Intent(app, DetailActivity.class).putExtra("FragmentType", DetailActivity.FragmentType.price);
        return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
    }

    @Test
    public void mainScreenStoresTheCampaignsAndShowsTheirBanner() throws Exception {
        select(1);
        startBackend();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ImageView ad = main.findViewById(R.id.adCustomViewMain);
        waitFor(() -> ad.getVisibility() == View.VISIBLE);

        Campaigns stored = openDatabase().getCampaigns();
        // The served campaigns yield one campaign of the highest priority, holding two banners.
        assertEquals(1, stored.getCampaignsWithHighestPriority().size());
        assertEquals(2, stored.getCampaignsWithHighestPriority().get(0).getBanners().size());

        ad.performClick();
        Intent target = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, target.getAction());
        // The click opens an ACTION_VIEW on the link of the banner that is shown.
        assertEquals("https://example.org/offer", target.getDataString());
    }

    @Test
    public void detailScreenRotatesTheStoredBannersAndHidesOneThatFailsToLoad() throws Exception {
        select(1);
        startBackend();
        // The first banner has 1000 as its last argument and a loadable image; the second points
        // at an image the server does not have.
        DetailActivity detail = detailWithStored(CampaignType.custom,
                new Banner("http://localhost:8723/banners/banner2.png", "https://example.org/two", 1000),
                new Banner("http://localhost:8723/banners/missing.png", "https://example.org/missing", 60_000));
        final ImageView ad = detail.findViewById(R.id.adCustomViewDetail);
        waitFor(() -> ad.getVisibility() == View.VISIBLE);

        // Advancing the main looper by 1000 ms moves on to the second banner, whose image fails
        // and hides the view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        waitFor(() -> ad.getVisibility() == View.GONE);
        // performClick still calls the listener of the hidden view, which now names the failed
        // banner's link.
        ad.performClick();
        assertEquals("https://example.org/missing", shadowOf(detail).getNextStartedActivity().getDataString());
    }

    @Test
    public void adMobCampaignsShowNothing() {
        select(1);
        DetailActivity detail = detailWithStored(CampaignType.adMob,
                new Banner("http://localhost:8723/banners/banner1.png", "https://example.org/offer", 1000));
        ImageView ad = detail.findViewById(R.id.adCustomViewDetail);
        assertEquals(View.GONE, ad.getVisibility());
        assertFalse(ad.hasOnClickListeners());
    }
}
