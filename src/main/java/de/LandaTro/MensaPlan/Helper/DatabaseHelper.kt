/*
 * Wraps one Realm instance for a caller. open (or setMockRealm) must run before any other instance
 * method, and close ends that use. The update methods upsert model objects inside transactions.
 * The query methods return live managed results or detached copies, depending on the method. The
 * companion seeds the canteen table from a bundled JSON resource using its own short-lived Realm
 * instance.
 */
package de.LandaTro.MensaPlan.Helper

import android.content.Context
import android.util.Log

import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken

import de.LandaTro.MensaPlan.Model.Advertising.Campaign
import de.LandaTro.MensaPlan.Model.Advertising.Campaigns
import de.LandaTro.MensaPlan.Model.Mensa.Canteen
import de.LandaTro.MensaPlan.Model.Mensa.CanteenInfos
import de.LandaTro.MensaPlan.Model.Mensa.Canteens
import de.LandaTro.MensaPlan.Model.Mensa.MensaDay
import de.LandaTro.MensaPlan.Model.Mensa.Menu
import de.LandaTro.MensaPlan.Model.Mensa.Type
import de.LandaTro.MensaPlan.R

import io.realm.Realm
import io.realm.RealmChangeListener
import io.realm.RealmResults
import io.realm.Sort

import java.io.InputStreamReader

import kotlin.properties.Delegates

class DatabaseHelper {

    /**
     * Only used to tag log messages. close resets it.
     */
    private var callersName = ""
    /**
     * The notNull delegate throws IllegalStateException if this is read before open or
     * setMockRealm assigns it.
     */
    private var realm: Realm by Delegates.notNull()

    /**
     * Injects an instance in place of open, without logging or setting callersName.
     */
    fun setMockRealm(realm: Realm) {
        this.realm = realm
    }

    fun open(callersName: String) {
        Log.i("DBOpen$callersName", "Open DB in $callersName")
        this.callersName = callersName
        realm = Realm.getDefaultInstance()
    }

    /**
     * Listeners are removed before closing. Afterwards every query method needs a fresh open.
     */
    fun close() {
        Log.i("DBClose$callersName", "Close DB in $callersName")
        realm.removeAllChangeListeners()
        realm.close()
        callersName = ""
    }

    fun addChangeListener(listener: RealmChangeListener<Realm>) = realm.addChangeListener(listener)

    /**
     * copyToRealmOrUpdate replaces rows whose primary key already exists and inserts the rest.
     */
    fun updatePriceList(priceList: List<Type>) {
        realm.executeTransaction {
            it.copyToRealmOrUpdate(priceList)
        }
    }

    fun updateMenu(menu: Menu) {
        realm.executeTransaction {
            it.copyToRealmOrUpdate(menu)
        }
    }

    fun updateCanteenInfos(infos: CanteenInfos) {
        realm.executeTransaction {
            it.copyToRealmOrUpdate(infos)
        }
    }

    /**
     * Delete and insert run in one transaction, so the stored campaigns are fully replaced and
     * readers never see an empty table in between.
     */
    fun updateCampaigns(campaigns: List<Campaign>?) {
        realm.executeTransaction {
            it.delete(Campaign::class.java)
            it.copyToRealm(campaigns)
        }
    }

    /**
     * Results are not copied: the canteens stay managed objects tied to this open instance.
     */
    fun getCanteens(): Canteens {
        val results = realm.where(Canteen::class.java)
                .sort("id", Sort.ASCENDING)
                .findAll()
        return Canteens(results.subList(0, results.size))
    }

    /**
     * Takes the first match, or an empty menu if none exists. copyFromRealm detaches the result so
     * it stays usable after close.
     */
    fun getMenuByCanteenId(canteenId: Int, context: Context): Menu {
        return realm.where(Menu::class.java).equalTo("canteenId", canteenId).findFirst().let {
            when (it) {
                null -> Menu.getEmptyMenu(context)
                else -> realm.copyFromRealm(it)
            }
        }
    }

    /**
     * A live result that leaves out types with an empty price, ordered by ascending id.
     */
    fun getPriceList(): RealmResults<Type> = realm.where(Type::class.java)
            .isNotEmpty("price")
            .sort("id", Sort.ASCENDING)
            .findAll()

    fun getCanteenById(id: Int): Canteen? = realm.where(Canteen::class.java).equalTo("id", id).findFirst()

    /**
     * Matches m_date exactly, so the caller must pass the same Long value that was stored.
     */
    fun getMensaDayByDate(dateTime: Long): MensaDay? = realm.where(MensaDay::class.java).equalTo("m_date", dateTime).findFirst()

    fun getCanteenInfosByCanteenId(canteenId: Int): CanteenInfos? = realm.where(CanteenInfos::class.java).equalTo("canteenId", canteenId).findFirst()

    /**
     * Highest priority first. Results are copied out of Realm; if nothing is stored, an empty
     * Campaigns() is returned.
     */
    fun getCampaigns(): Campaigns = realm.where(Campaign::class.java)
            .sort("priority", Sort.DESCENDING)
            .findAll()
            .let { list ->
                if (!list.isEmpty()) {
                    val cloneList = realm.copyFromRealm(list)
                    Campaigns(cloneList)
                } else {
                    Campaigns()
                }
            }

    companion object {
        /**
         * Parses the JSON into a tree, then Gson converts it via a TypeToken so the generic
         * List<Canteen> type survives erasure.
         */
        fun buildCanteensFromRawResource(context: Context): Canteens {
            val gson = GsonFactory.getGsonInstance(context)
            val stream = context.resources.openRawResource(R.raw.canteens)
            // use closes the reader and the stream even if parsing throws.
            val element = InputStreamReader(stream).use { JsonParser().parse(it) }
            Log.i("FirstStart", "Build Canteens from Resources")
            val canteens = gson.fromJson<List<Canteen>>(element, object : TypeToken<List<Canteen>>() {}.type)
            updateCanteens(canteens)
            // Wraps the parsed unmanaged list, not the Realm copies.
            return Canteens(canteens)
        }

        fun updateCanteens(canteens: List<Canteen>) {
            // Independent of open(): it takes a separate default instance and closes it right
            // after the write.
            val realm = Realm.getDefaultInstance()
            realm.executeTransaction { it.copyToRealmOrUpdate(canteens) }
            realm.close()
        }
    }

}
