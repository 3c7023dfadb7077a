/*
 * Builds one Retrofit client for the back end and wraps its requests so callers pass only a
 * Callback. The base URL comes from the server_url string resource, and the Gson instance from
 * GsonFactory converts request bodies and answers. Every request carries a new Statistic built
 * from the context. The per-canteen requests read the selected canteen from Settings at the moment
 * of the call, so a change of canteen applies to the next update without a new helper.
 */
package de.LandaTro.MensaPlan.Server;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import de.LandaTro.MensaPlan.Helper.DatabaseHelper;
import de.LandaTro.MensaPlan.Helper.GsonFactory;
import de.LandaTro.MensaPlan.Helper.Settings;
import de.LandaTro.MensaPlan.Model.Advertising.Campaign;
import de.LandaTro.MensaPlan.Model.Mensa.Canteen;
import de.LandaTro.MensaPlan.Model.Mensa.CanteenInfos;
import de.LandaTro.MensaPlan.Model.Mensa.Menu;
import de.LandaTro.MensaPlan.Model.Mensa.Type;
import de.LandaTro.MensaPlan.Model.Statistic;
import de.LandaTro.MensaPlan.R;

import java.util.List;
import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Requests the back end's data for the canteen selected in the settings. Callbacks arrive on the
 * main thread.
 */
public class APIHelper {
    /**
     * Kept so that Settings and Statistic can be rebuilt from it on every request.
     */
    private final Context m_context;
    private final APIService m_service;

    public APIHelper(Context context) {
        m_context = context;

        // Bound to the main looper once here, so Retrofit's network threads can hand work to the
        // main thread through it.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        m_service = new Retrofit.Builder()
                .baseUrl(context.getString(R.string.server_url))
                .addConverterFactory(GsonConverterFactory.create(GsonFactory.getGsonInstance(context)))
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(@NonNull Runnable runnable) {
                        // Posting instead of running directly moves each onResponse and onFailure
                        // off the network thread onto the main thread.
                        mainHandler.post(runnable);
                    }
                })
                .build()
                .create(APIService.class);
    }

    /**
     * Read on every call instead of cached, so each request uses the canteen selected right now.
     */
    private int getSelectedCanteenId() {
        return new Settings(m_context).getSelectedCanteenId();
    }

    public void updateMenu(Callback<Menu> callback) {
        m_service.getMenu(getSelectedCanteenId(), new Statistic(m_context)).enqueue(callback);
    }

    public void updateCanteenInfos(Callback<CanteenInfos> callback) {
        m_service.getCanteenInfos(getSelectedCanteenId(), new Statistic(m_context)).enqueue(callback);
    }

    public void updatePriceList(Callback<List<Type>> callback) {
        m_service.getPriceList(new Statistic(m_context)).enqueue(callback);
    }

    public void updateCampaigns(Callback<List<Campaign>> callback) {
        m_service.getCampaigns(new Statistic(m_context)).enqueue(callback);
    }

    /**
     * Stores the back end's canteen list; a failure leaves the stored canteens as they are.
     */
    public void updateCanteens() {
        // Has no caller callback: a successful answer goes straight into the database through
        // DatabaseHelper.
        m_service.getCanteens(new Statistic(m_context)).enqueue(new Callback<List<Canteen>>() {
            @Override
            public void onResponse(@NonNull Call<List<Canteen>> call, @NonNull Response<List<Canteen>> response) {
                // isSuccessful holds only for HTTP 200 to 299; any other status stores nothing.
                if (response.isSuccessful()) {
                    DatabaseHelper.Companion.updateCanteens(response.body());
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<Canteen>> call, @NonNull Throwable t) {
            }
        });
    }
}
