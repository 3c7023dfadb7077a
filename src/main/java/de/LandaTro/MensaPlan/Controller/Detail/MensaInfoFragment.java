/*
 * Shows the selected canteen's info list. On each start the adapter is first filled from the
 * stored record, then fresh infos are requested from the server. A successful answer is written to
 * the database. If a stored record was already shown, only a redraw is asked for; otherwise the
 * adapter is handed the response directly. A failed or unsuccessful request shows the base class's
 * error toast. onViewCreated creates the adapter, which onStart depends on; in the fragment
 * lifecycle it runs first.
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
import de.LandaTro.MensaPlan.Model.Mensa.CanteenInfos;
import de.LandaTro.MensaPlan.R;
import de.LandaTro.MensaPlan.Server.APIHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MensaInfoFragment extends RootDialogFragment {

	private MensaInfoListAdapter m_adapter;
	
	@Override
	public void onStart() {
		super.onStart();
		
		Settings settings = new Settings(getContext());
		// True only when the stored infos were not null and the adapter took them.
		final boolean objectExists = m_adapter.updateDataList(m_dbHelper.getCanteenInfosByCanteenId(settings.getSelectedCanteenId()));

		APIHelper apiHelper = new APIHelper(getContext());
		apiHelper.updateCanteenInfos(new Callback<CanteenInfos>() {
			@Override
			public void onResponse(@NonNull Call<CanteenInfos> call, @NonNull Response<CanteenInfos> response) {				
				// The database is closed in onStop; an answer that comes later is left to the next
				// start, which asks again.
				if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) return;
				if(response.isSuccessful()){					
					m_dbHelper.updateCanteenInfos(response.body());
					
					if(objectExists) {
						// The adapter already holds the stored list here, so only a redraw is
						// requested.
						updateDataList();
					}else {
						// Nothing was stored before, so the adapter takes the server's list
						// directly.
						m_adapter.updateDataList(response.body());
					}
				}else {
					showErrorMessage();
				}
			}

			@Override
			public void onFailure(@NonNull Call<CanteenInfos> call, @NonNull Throwable t) {
				showErrorMessage();
			}
		});	
	}
	
	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);		
		
		// Created here so it exists when onStart calls updateDataList on it.
		m_adapter = new MensaInfoListAdapter(getActivity());
		
		ListView listView = (ListView)view.findViewById(R.id.fragmentListView);
		listView.setAdapter(m_adapter);		
	}
	
	@Override
	protected void updateDataList() {
		// Also invoked by the base class's database change listener on every change while the
		// fragment is started.
		m_adapter.notifyDataSetChanged();		
	}

	@Override
	protected void setToolbarTitle(Toolbar toolbar) {
		toolbar.setTitle(R.string.mensa_info_label);
	}
}
