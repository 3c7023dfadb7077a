/*
 * Hosts one of three detail screens, picked by the FragmentType extra of the launching intent, by
 * placing the matching fragment in the fragment container and setting the window title to fit it.
 * For a day detail the "MensaDay" extra carries a timestamp that is looked up through the database
 * helper. The helper is opened at the start of onCreate and closed in onDestroy. After the
 * fragment is chosen, setUpAd fills the advertising image from the stored campaigns.
 */
package de.LandaTro.MensaPlan.Controller.Detail;

import android.os.Bundle;
import android.widget.ImageView;

import de.LandaTro.MensaPlan.Controller.RootActivity;
import de.LandaTro.MensaPlan.Helper.AdvertisingHelper;
import de.LandaTro.MensaPlan.Helper.DatabaseHelper;
import de.LandaTro.MensaPlan.Helper.Settings;
import de.LandaTro.MensaPlan.Model.Mensa.MensaDay;
import de.LandaTro.MensaPlan.R;

public class DetailActivity extends RootActivity {

	private AdvertisingHelper m_advertisingHelper;
	private final DatabaseHelper m_dbHelper = new DatabaseHelper();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);

		// Opened before anything else because both the day lookup below and the campaign query in
		// setUpAd read from it; this class's simple name is handed to it.
		m_dbHelper.open(this.getClass().getSimpleName());

		FragmentType fragmentType = (FragmentType) getIntent().getSerializableExtra("FragmentType");

		switch(fragmentType) {
			case detail:
				// A missing extra gives a timestamp of 0, which is passed to the lookup unchanged.
				long timestamp = getIntent().getLongExtra("MensaDay", 0);
				MensaDay mensaDay = m_dbHelper.getMensaDayByDate(timestamp);
				DetailFragment detailFragment = new DetailFragment();
				// The day is handed over through a field, not fragment arguments; DetailFragment
				// reads it once in onViewCreated and then clears it.
				detailFragment.m_mensaDay = mensaDay;

				getSupportFragmentManager().beginTransaction()
						.replace(R.id.fragmentContainer, detailFragment)
						.commit();

				setTitle(mensaDay.getDateString());

				break;
			case canteenInfo:
				MensaInfoFragment mensaInfoFragment = new MensaInfoFragment();

				getSupportFragmentManager().beginTransaction()
						.replace(R.id.fragmentContainer, mensaInfoFragment)
						.commit();

				setTitle(getString(R.string.mensa_info_label));

				break;
			case price:
				PriceFragment priceFragment = new PriceFragment();

				getSupportFragmentManager().beginTransaction()
						.replace(R.id.fragmentContainer, priceFragment)
						.commit();

				Settings settings = new Settings(getBaseContext());
				setTitle(getString(R.string.price_label) + " " + settings.getSelectedPriceName());

				break;
		}
		
		setUpAd();		
	}
	
	private void setUpAd() {	
		ImageView adImageView = (ImageView)findViewById(R.id.adCustomViewDetail);
		m_advertisingHelper = new AdvertisingHelper(adImageView);
		// The campaigns come from the same helper, so this must run before onDestroy closes it.
		m_advertisingHelper.updateAdvertising(m_dbHelper.getCampaigns(), this);		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The advertising helper exists only once setUpAd has run at the end of onCreate.
		m_advertisingHelper.close();
		m_dbHelper.close();
	}

	public enum FragmentType {detail, canteenInfo, price}
}
