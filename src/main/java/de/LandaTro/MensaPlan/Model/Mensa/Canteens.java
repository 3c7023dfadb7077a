/*
 * Wraps a list of canteens and turns it into lists of ids and names. Both lists keep the source
 * order, so the same index picks the same canteen in each.
 */
package de.LandaTro.MensaPlan.Model.Mensa;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"WeakerAccess", "unused"})
public class Canteens {

    private final List<Canteen> m_canteens;

    public Canteens() {
        this.m_canteens = new ArrayList<>();
    }
    // Keeps the given list itself, so later changes to it show through.
    public Canteens(final List<Canteen> canteens) {
        this.m_canteens = canteens;
    }

    public final List<String> getCanteenIds() {
        final List<String> canteenIds = new ArrayList<>();
        for (final Canteen canteen : m_canteens) {
            canteenIds.add(String.valueOf(canteen.getId()));
        }
        return canteenIds;
    }

    public final List<String> getCanteenTitles() {
        final List<String> canteenTitles = new ArrayList<>();
        for (final Canteen canteen : m_canteens) {
            canteenTitles.add(canteen.getName());
        }
        return canteenTitles;
    }

    // The index follows the list order; an index out of range throws from List.get.
    public final int getId(final int index) {
        return m_canteens.get(index).getId();
    }

    public final int size() {
        return m_canteens.size();
    }

}
