/*
 * Persists one row of a canteen's info list in Realm. The row holds a cell type kept as its string
 * value, coordinates and up to three labels, all as strings. getType maps the stored string back
 * to the enum, and separator() builds an empty separator row.
 */
package de.LandaTro.MensaPlan.Model.Mensa;

import io.realm.RealmObject;

@SuppressWarnings({"WeakerAccess", "unused"})
public class CanteenInfo extends RealmObject {

    public String getLabel3() {
        return label3;
    }
    private String label3;

    public String getLabel2() {
        return this.label2;
    }
    private String label2;

    public String getLabel1() {
        return this.label1;
    }
    private String label1;

    public String getLatitude() {
        return this.latitude;
    }
    private String latitude;

    public String getLongitude() {
        return this.longitude;
    }
    private String longitude;

    private String type;
    public CanteenInfoType getType() { return CanteenInfoType.fromString(this.type); }

    public enum CanteenInfoType {
        map("map-cell"), header("header-cell"),
        oneLabel("one-label-cell"), oneLabelHeader("one-label-header-cell"),
        twoLabel("two-label-cell"), threeLabel("three-label-cell"),
        weekTime("weektime-cell"), separator("separator");

        private String value;
        CanteenInfoType(final String value) { this.value = value; }
        public String getValue() { return value; }

        /**
         * Compares the exact string with each constant's value; an unmatched or null string yields
         * separator, so an unknown cell type shows as a separator.
         */
        static CanteenInfoType fromString(final String value) {
            for (final CanteenInfoType type : CanteenInfoType.values()) {
                if (type.value.equals(value)) {
                    return type;
                }
            }
            return separator;
        }
    }

    // The coordinates are stored as the strings passed in, with no parsing or range check here.
    public CanteenInfo(final CanteenInfoType type,
                       final String longitude, final String latitude,
                       final String label1, final String label2, final String label3) {
        this.type = type.getValue();
        this.longitude = longitude;
        this.latitude = latitude;
        this.label1 = label1;
        this.label2 = label2;
        this.label3 = label3;
    }

    public CanteenInfo() {
        this(CanteenInfoType.separator, "", "", "", "", "");
    }

    // Same as the no-argument constructor: separator type with the coordinates and every label
    // empty.
    public static CanteenInfo separator() {
        return new CanteenInfo();
    }

}
