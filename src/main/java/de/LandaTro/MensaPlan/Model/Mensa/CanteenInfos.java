/*
 * Groups the ordered info rows of one canteen into a single Realm object. The canteen id is the
 * primary key, so only one such object can be stored per canteen.
 */
package de.LandaTro.MensaPlan.Model.Mensa;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.List;

@SuppressWarnings({"WeakerAccess", "unused", "SameParameterValue"})
public class CanteenInfos extends RealmObject {
    @PrimaryKey
    private int canteenId;
    private RealmList<CanteenInfo> canteenInfos;

    // Hands back the held RealmList itself, typed as a List, rather than a copy.
    public List<CanteenInfo> getCanteenInfos() {
        return this.canteenInfos;
    }

    public int getCanteenId() {
        return this.canteenId;
    }

    public CanteenInfos() {
        this(0, new RealmList<CanteenInfo>());
    }

    public CanteenInfos(final int canteenId, final RealmList<CanteenInfo> canteenInfos) {
        this.canteenId = canteenId;
        this.canteenInfos = canteenInfos;
    }

}
