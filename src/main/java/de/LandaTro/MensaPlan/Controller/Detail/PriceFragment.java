/*
 * Shows the list of meal price types, first from the local database and then refreshed from the
 * server. onViewCreated binds an adapter to the list view. onStart hands that adapter the stored
 * list and starts a server request. A successful answer is written to the database before the
 * adapter is told to redraw. The toolbar title joins the price label with the name of the selected
 * price setting.
 */
package de.LandaTro.MensaPlan.Controller.Detail;

import android.arch.lifecycle.Lifecycle;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import de.LandaTro.MensaPlan.Controller.RootDialogFragment;
import de.LandaTro.MensaPlan.Helper.Settings;
import de.LandaTro.MensaPlan.Model.Mensa.Type;
import de.LandaTro.MensaPlan.R;
import de.LandaTro.MensaPlan.Server.APIHelper;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PriceFragment extends RootDialogFragment {

    private PriceListAdapter m_adapter;

    /**
     * Android recreates fragments through a public no-argument constructor, so this one has to
     * stay.
     */
    public PriceFragment() {
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        m_adapter = new PriceListAdapter(getActivity().getBaseContext());
        ListView listView = (ListView) view.findViewById(R.id.fragmentListView);
        listView.setAdapter(m_adapter);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The stored prices are shown at once, so the list has content while the request is
        // running.
        m_adapter.updateDataList(m_dbHelper.getPriceList());

        final APIHelper apiHelper = new APIHelper(getContext());
        apiHelper.updatePriceList(new Callback<List<Type>>() {
            @Override
            public void onResponse(@NonNull Call<List<Type>> call, @NonNull Response<List<Type>> response) {
                // The database is closed in onStop; an answer that comes later is left to the next
                // start, which asks again.
                if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) return;
                if (response.isSuccessful()) {
                    // The answer is stored first, because updateDataList below fetches nothing and
                    // only redraws.
                    m_dbHelper.updatePriceList(response.body());
                    updateDataList();
                } else {
                    showErrorMessage();
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<Type>> call, @NonNull Throwable t) {
                showErrorMessage();
            }
        });
    }

    @Override
    protected void updateDataList() {
        // No new list is fetched here; the adapter redraws the list object it was given in
        // onStart, so new prices appear only if that list reflects what was just stored.
        m_adapter.notifyDataSetChanged();
    }

    @Override
    protected void setToolbarTitle(Toolbar toolbar) {
        final Settings settings = new Settings(getActivity().getBaseContext());
        toolbar.setTitle(getString(R.string.price_label) + " " + settings.getSelectedPriceName());
    }
}
