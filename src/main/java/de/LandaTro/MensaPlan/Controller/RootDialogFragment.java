/*
 * Base class for list screens that can be shown either as a dialog or inside an activity. It sets
 * a title-less style and inflates a shared list layout. A toolbar title and a back button that
 * dismisses are added only when the fragment is shown as a dialog. The database helper is opened
 * in onStart with a change listener that calls the subclass's updateDataList, and it is closed in
 * onStop, so subclasses may use m_dbHelper only between those two calls.
 */
package de.LandaTro.MensaPlan.Controller;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import de.LandaTro.MensaPlan.Helper.DatabaseHelper;
import de.LandaTro.MensaPlan.R;

import io.realm.Realm;
import io.realm.RealmChangeListener;

public abstract class RootDialogFragment extends DialogFragment {

	protected final DatabaseHelper m_dbHelper = new DatabaseHelper();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Drops the dialog's own title bar, since the layout's toolbar carries the title.
		setStyle(STYLE_NO_TITLE, 0);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_list_view, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// When the fragment is placed in an activity, as DetailActivity does with
		// MensaInfoFragment, the toolbar is left untouched.
		if(getShowsDialog()) {
			Toolbar toolbar = (Toolbar)view.findViewById(R.id.appToolbar);
			setToolbarTitle(toolbar);
			toolbar.setNavigationIcon(R.drawable.ic_action_back);
			toolbar.setNavigationOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {															
					dismiss();
				}
			});
		}		
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		// Each onStart opens the helper once, and each onStop closes it once.
		m_dbHelper.open(this.getClass().getSimpleName());
		
		// Any change to the database refreshes the subclass's list while the fragment is started.
		m_dbHelper.addChangeListener(new RealmChangeListener<Realm>() {
			
			@Override
			public void onChange(@NonNull Realm element) {
				updateDataList();
			}
		});
	}
	
	@Override
	public void onStop() {
		super.onStop();
		
		// After this point the helper must not be used until the next onStart opens it again.
		m_dbHelper.close();	
	}
	
	protected void showErrorMessage() {
		// A failure that arrives after the fragment has left its activity, as when the dialog is
		// closed first, has no context to show it in.
		if (!isAdded()) return;
		Toast.makeText(getContext(), getString(R.string.no_internet), Toast.LENGTH_LONG).show();
	}
	
	protected abstract void setToolbarTitle(Toolbar toolbar);
	protected abstract void updateDataList();
}
