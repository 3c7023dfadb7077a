/*
 * Declares the five POST endpoints relative to the base URL set in APIHelper; Retrofit fills in
 * the path segment and serialises the Statistic body with the converter registered there.
 */
package de.LandaTro.MensaPlan.Server;

import de.LandaTro.MensaPlan.Model.Advertising.Campaign;
import de.LandaTro.MensaPlan.Model.Mensa.Canteen;
import de.LandaTro.MensaPlan.Model.Mensa.CanteenInfos;
import de.LandaTro.MensaPlan.Model.Mensa.Menu;
import de.LandaTro.MensaPlan.Model.Mensa.Type;
import de.LandaTro.MensaPlan.Model.Statistic;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The back end's requests. Each one carries the device's Statistic as its body.
 */
interface APIService {
    /**
     * {canteenId} is replaced by the int argument, so canteen 1 becomes POST menu/1.
     */
    @POST("menu/{canteenId}")
    Call<Menu> getMenu(@Path("canteenId") int canteenId, @Body Statistic statistic);

    @POST("infos/{canteenId}")
    Call<CanteenInfos> getCanteenInfos(@Path("canteenId") int canteenId, @Body Statistic statistic);

    @POST("prices")
    Call<List<Type>> getPriceList(@Body Statistic statistic);

    @POST("campaigns")
    Call<List<Campaign>> getCampaigns(@Body Statistic statistic);

    @POST("canteens")
    Call<List<Canteen>> getCanteens(@Body Statistic statistic);
}
