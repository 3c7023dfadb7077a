/*
 * Shows a single mensa day as an expandable list, or otherwise a text message. A caller sets
 * m_mensaDay or m_infoCellMessage before the view is created. onViewCreated gives the day
 * priority, builds a DetailListAdapter from it and clears the field; only when no day is set does
 * it reveal the message view.
 */
package de.LandaTro.MensaPlan.Controller.Detail;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import de.LandaTro.MensaPlan.Model.Mensa.MensaDay;
import de.LandaTro.MensaPlan.R;

public class DetailFragment extends Fragment {

	public MensaDay m_mensaDay;	
	public String m_infoCellMessage;
	private ExpandableListView m_listView;

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_detail, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		m_listView = (ExpandableListView)view.findViewById(R.id.expandListView);		
						
		if(m_mensaDay != null) {
			updateMensaDay(m_mensaDay);
			// With the field cleared, a recreated view skips this branch and shows the message if
			// one is set, or an empty list.
			m_mensaDay = null;
		}else if(m_infoCellMessage != null) {
			TextView infoCellMessageTextView = (TextView)view.findViewById(R.id.infoCellMessageTextView);
			infoCellMessageTextView.setVisibility(View.VISIBLE);
			// LinkMovementMethod makes links in the message text respond to taps.
			infoCellMessageTextView.setMovementMethod(LinkMovementMethod.getInstance());
			infoCellMessageTextView.setText(m_infoCellMessage);
		}
	}

	private void updateMensaDay(MensaDay mensaDay) {
		final DetailListAdapter adapter = new DetailListAdapter(getActivity(), mensaDay);

		m_listView.setAdapter(adapter);
	}
}
