/*
 * A two-step setup screen that reuses one ListView: it first lists price types, then canteen
 * titles, and the clicked position is read against whichever list is showing. An empty _price
 * marks the price step. Any other value marks the canteen step. A price click stores the value and
 * swaps in the canteen adapter. A canteen click stores the canteen id and reveals the settings
 * menu item. Choosing that item saves both values, starts MainActivity and finishes this screen.
 * Back and the up arrow return to the price step and hide the item again.
 */
package de.LandaTro.MensaPlan.Controller.Welcome

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView

import de.LandaTro.MensaPlan.Controller.Main.MainActivity
import de.LandaTro.MensaPlan.Helper.DatabaseHelper
import de.LandaTro.MensaPlan.Helper.Settings
import de.LandaTro.MensaPlan.Model.Mensa.Canteens
import de.LandaTro.MensaPlan.R

class SetUpActivity : AppCompatActivity() {

    /**
     * Canteen id written by saveSettings. It stays 0 until a canteen row is clicked, and the menu
     * item that saves it only becomes visible then.
     */
    private var _canteen = 0
    /**
     * Doubles as the step flag, so a selected price value must never be an empty string, or the
     * screen would stay on the price step.
     */
    private var _price = ""


    private lateinit var _canteens: Canteens
    private lateinit var _listView: ListView
    private lateinit var _arrayAdapter: ArrayAdapter<String>

    /**
     * Assigned only in onCreateOptionsMenu. The click handler and onBackPressed both read it.
     */
    private lateinit var _menuItem: MenuItem

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_setup)

        // Besides building the list, this call also writes the parsed canteens into the default
        // Realm.
        _canteens = DatabaseHelper.buildCanteensFromRawResource(applicationContext)

        // Index-aligned with pref_price_strings shown in choosePrice: clicking display row 1
        // stores value 1 of this array.
        val priceTypeStrings = resources.getStringArray(R.array.pref_price_values)

        _listView = findViewById(R.id.setUpListView)
        _listView.onItemClickListener = object : AdapterView.OnItemClickListener {

            // First click picks the price type, the next one picks the canteen
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (_price.isEmpty()) {
                    _price = priceTypeStrings[position]
                    chooseCanteen()
                } else {
                    // The position is in the list from getCanteenTitles, and _canteens maps it to
                    // a canteen id.
                    _canteen = _canteens.getId(position)
                    _menuItem.isVisible = true
                }
            }
        }
        choosePrice()
    }

    private fun chooseCanteen() {
        assert(supportActionBar != null)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.select_mensa)
        val canteenTitles = _canteens.getCanteenTitles()
        _arrayAdapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, canteenTitles)
        _listView.adapter = _arrayAdapter
    }

    /**
     * Clearing _price here is what switches the click handler back to the price step. It hides the
     * up arrow because this is the first step.
     */
    private fun choosePrice() {
        assert(supportActionBar != null)
        supportActionBar!!.setDisplayHomeAsUpEnabled(false)
        title = getString(R.string.select_price)
        _price = ""
        val priceStrings = resources.getStringArray(R.array.pref_price_strings)
        _arrayAdapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, priceStrings)
        _listView.adapter = _arrayAdapter
    }

    /**
     * super is never called, so back never closes this screen. On the price step it does nothing
     * at all.
     */
    override fun onBackPressed() {
        if (!_price.isEmpty()) {
            choosePrice()
            _menuItem.isVisible = false
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.setup, menu)
        _menuItem = menu.findItem(R.id.setup_settings)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            R.id.setup_settings -> {
                // _price and _canteen are only both set once the item is visible, which happens
                // after a canteen click.
                Settings.saveSettings(applicationContext, _price, _canteen)
                startActivity(Intent(baseContext, MainActivity::class.java))
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
