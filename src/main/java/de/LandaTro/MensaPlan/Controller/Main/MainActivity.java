/*
 * Main screen that shows the menu of the selected canteen and its advertising campaigns, and opens
 * details, settings, help, canteen info and prices. It serves the callbacks of MainFragment:
 * loadMensaData fills the list from the local database, and updateMensaData asks the server, then
 * stores and shows the answer. The item callbacks open a detail pane in two-pane layouts and a
 * DetailActivity otherwise. Settings are reloaded after each resume, and a change starts a fresh
 * request.
 */
package de.LandaTro.MensaPlan.Controller.Main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.LandaTro.MensaPlan.Controller.Detail.DetailActivity;
import de.LandaTro.MensaPlan.Controller.Detail.DetailFragment;
import de.LandaTro.MensaPlan.Controller.Detail.MensaInfoFragment;
import de.LandaTro.MensaPlan.Controller.Detail.PriceFragment;
import de.LandaTro.MensaPlan.Controller.Settings.SettingsActivity;
import de.LandaTro.MensaPlan.Helper.AdvertisingHelper;
import de.LandaTro.MensaPlan.Helper.DatabaseHelper;
import de.LandaTro.MensaPlan.Helper.Settings;
import de.LandaTro.MensaPlan.Model.Advertising.Campaign;
import de.LandaTro.MensaPlan.Model.Advertising.Campaigns;
import de.LandaTro.MensaPlan.Model.Mensa.Canteen;
import de.LandaTro.MensaPlan.Model.Mensa.MensaDay;
import de.LandaTro.MensaPlan.Model.Mensa.Menu;
import de.LandaTro.MensaPlan.Model.Mensa.Message;
import de.LandaTro.MensaPlan.R;
import de.LandaTro.MensaPlan.Server.APIHelper;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity implements MainFragment.Callbacks {
    /**
     * Tags under which the canteen info and price dialogs are added to the fragment manager in
     * two-pane layouts.
     */
    private static final String MENSA_INFO_FRAGMENT = "mensa_info_fragment";
    private static final String PRICE_FRAGMENT = "price_fragment";
    private final Settings m_settings = new Settings();
    private final DatabaseHelper m_dbHelper = new DatabaseHelper();
    /**
     * Title of the action bar; it stays null until a canteen with the selected id is found in the
     * database.
     */
    private String m_selectedMensaName;
    private MainFragment m_mainFragment;
    private AdvertisingHelper m_advertisingHelper;
    private APIHelper m_apiHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Opened before anything else here uses it: updateSelectedMensaName reads from it, and the
        // campaign and menu answers are written to it. onDestroy closes it again.
        m_dbHelper.open(getClass().getSimpleName());
        m_settings.loadSettings(this);
        // Created before updateCampaigns below, which sends its request through this helper.
        m_apiHelper = new APIHelper(getApplicationContext());

        ImageView adImageView = (ImageView) findViewById(R.id.adCustomViewMain);
        // Built before the campaign request starts, because that request's callback hands the new
        // campaigns to this helper.
        m_advertisingHelper = new AdvertisingHelper(adImageView);

        updateCampaigns();
        updateSelectedMensaName();
        // The fragment comes from the layout set above. startRefresh shows its spinner and,
        // through the Callbacks interface, ends in updateMensaData of this activity.
        m_mainFragment = ((MainFragment) getSupportFragmentManager().findFragmentById(R.id.mainFragment));
        // The name may still be null here if no stored canteen matches the selected id.
        setTitle(m_selectedMensaName);
        m_mainFragment.startRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        m_advertisingHelper.close();

        m_dbHelper.close();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Settings are read again on every resume because the settings screen opened from the menu
        // may have changed them; hasChanged decides whether a new request is needed.
        m_settings.loadSettings(this);

        if (m_settings.hasChanged()) {
            // A new helper takes the Gson instance of the price that may have changed.
            m_apiHelper = new APIHelper(getApplicationContext());
            // The title is not set here; the callbacks of updateMensaData set it from
            // m_selectedMensaName, which the next line reads again.
            m_mainFragment.startRefresh();
            updateSelectedMensaName();
        }
    }

    /**
     * Looks up the selected canteen in the database; when no canteen has that id, the previous
     * name is kept.
     */
    private void updateSelectedMensaName() {
        Canteen selectedCanteen = m_dbHelper.getCanteenById(m_settings.getSelectedCanteenId());
        if (selectedCanteen != null) {
            m_selectedMensaName = selectedCanteen.getName();
        }
    }

    /**
     * Stops the refresh spinner and shows a long snackbar with the given text. Its try-again
     * action starts a new refresh, and it is styled with a dark gray background, white text and
     * the green action color.
     */
    private void showUndoBar(String message) {
        m_mainFragment.stopRefresh();

        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG)
                .setAction(R.string.try_again, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        m_mainFragment.startRefresh();
                    }
                });

        snackbar.setActionTextColor(ContextCompat.getColor(getApplicationContext(), R.color.mensa_green));

        View sbView = snackbar.getView();
        sbView.setBackgroundColor(Color.DKGRAY);
        // snackbar_text is the text view inside the support Snackbar layout; it is recolored so it
        // reads on the dark background.
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);

        snackbar.show();
    }

    @Override
    public void loadMensaData() {
        // Shows the menu stored for the selected canteen without any server request; MainFragment
        // calls this from its onStart.
        Menu menu = m_dbHelper.getMenuByCanteenId(m_settings.getSelectedCanteenId(), getApplicationContext());
        m_mainFragment.updateMenu(menu);
    }

    private void updateCampaigns() {
        m_apiHelper.updateCampaigns(new Callback<List<Campaign>>() {
            @Override
            public void onResponse(@NonNull Call<List<Campaign>> call, @NonNull Response<List<Campaign>> response) {
                // Campaigns are stored and shown only on success, and only while this screen is not
                // destroyed, because onDestroy closes the database and the advertising helper.
                // Failures are ignored and the current advertising stays as it is.
                if (response.isSuccessful() && !isDestroyed()) {
                    m_dbHelper.updateCampaigns(response.body());
                    Campaigns campaigns = new Campaigns(response.body());
                    m_advertisingHelper.updateAdvertising(campaigns, getApplicationContext());
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<Campaign>> call, @NonNull Throwable t) {
            }
        });
    }

    @Override
    public void updateMensaData() {
        m_apiHelper.updateMenu(new Callback<Menu>() {
            @Override
            public void onResponse(@NonNull Call<Menu> call, @NonNull Response<Menu> response) {
                // A destroyed screen has closed its database; the screen that replaced it makes its
                // own request.
                if (isDestroyed()) return;
                setTitle(m_selectedMensaName);

                if (response.isSuccessful()) {
                    Menu menu = response.body();
                    // An empty body still counts as success: an empty menu is stored and shown in
                    // its place, so the list no longer shows older days.
                    if (menu == null) menu = Menu.getEmptyMenu(getApplicationContext());
                    // Stored before it is shown, so a later loadMensaData can read it from the
                    // database.
                    m_dbHelper.updateMenu(menu);
                    m_mainFragment.updateMenu(menu);
                } else {
                    // An error status and a failed connection get different messages, and both
                    // stop the spinner through showUndoBar.
                    showUndoBar(getString(R.string.connection_failed));
                }
            }

            @Override
            public void onFailure(@NonNull Call<Menu> call, @NonNull Throwable t) {
                setTitle(m_selectedMensaName);
                showUndoBar(getString(R.string.no_internet));
            }
        });
    }


    /**
     * In two-pane layouts the detail fragment is replaced in place and given the day directly.
     * Otherwise DetailActivity is started with the fragment type and the day's date time as
     * extras.
     */
    @Override
    public void onItemSelected(MensaDay mensaDay) {
        if (getResources().getBoolean(R.bool.twoPane)) {
            DetailFragment fragment = new DetailFragment();
            fragment.m_mensaDay = mensaDay;

            getSupportFragmentManager().beginTransaction().replace(R.id.detailFragmentContainer, fragment).commit();
        } else {
            Intent detailIntent = new Intent(this, DetailActivity.class);
            detailIntent.putExtra("FragmentType", DetailActivity.FragmentType.detail);
            detailIntent.putExtra("MensaDay", mensaDay.getDateTime());

            startActivity(detailIntent);
        }
    }

    /**
     * MainFragment forwards message clicks only in two-pane layouts, so the message text always
     * goes into the detail fragment here.
     */
    @Override
    public void onItemSelected(Message message) {
        DetailFragment fragment = new DetailFragment();
        fragment.m_infoCellMessage = message.getText();

        getSupportFragmentManager().beginTransaction().replace(R.id.detailFragmentContainer, fragment).commit();
    }

    /**
     * The options menu is inflated from R.menu.main, and returning true lets it be shown.
     */
    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item returns true; any other id is passed on to the superclass.
        switch (item.getItemId()) {
            case R.id.action_reload:
                m_mainFragment.startRefresh();
                return true;
            case R.id.action_settings:
                // Settings and help open the same SettingsActivity and are told apart by the
                // FragmentType extra.
                Intent settingsIntent = new Intent( getBaseContext(), SettingsActivity.class );
                settingsIntent.putExtra("FragmentType", SettingsActivity.FragmentType.settings);
                startActivity(settingsIntent);
                return true;
            case R.id.action_help:
                Intent aboutIntent = new Intent(getBaseContext(), SettingsActivity.class);
                aboutIntent.putExtra("FragmentType", SettingsActivity.FragmentType.help);
                startActivity(aboutIntent);
                return  true;
            case R.id.action_mensa_info:
                // Canteen info, and prices below, are shown as dialogs over the two-pane layout
                // and as a separate DetailActivity screen otherwise.
                if (getResources().getBoolean(R.bool.twoPane)) {
                    MensaInfoFragment fragment = new MensaInfoFragment();
                    fragment.setShowsDialog(true);
                    fragment.show(getSupportFragmentManager(), MENSA_INFO_FRAGMENT);
                } else {
                    Intent detailIntent = new Intent(this, DetailActivity.class);
                    detailIntent.putExtra("FragmentType", DetailActivity.FragmentType.canteenInfo);

                    startActivity(detailIntent);
                }
                return true;
            case R.id.price_settings:
               if (getResources().getBoolean(R.bool.twoPane)) {
                   PriceFragment fragment = new PriceFragment();
                   fragment.setShowsDialog(true);
                   fragment.show(getSupportFragmentManager(), PRICE_FRAGMENT);
               } else {
                   Intent detailIntent = new Intent(this, DetailActivity.class);
                   detailIntent.putExtra("FragmentType", DetailActivity.FragmentType.price);

                   startActivity(detailIntent);
               }
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
