/*
 * Holds five styles and parses text into one of them, ignoring case.
 */
package com.esri.arcgis.bds;

public enum GeoHashStyle {
    Geohash,
    Square,
    Triangle,
    Hexagon,
    Unknown;

    public static GeoHashStyle fromString(String value) {
        for (GeoHashStyle candidate : values()) {
            if (candidate.name().equalsIgnoreCase(value)) {
                return candidate;
            }
        }
        // Null or text that names no constant, such as "hex", ends up here.
        return Unknown;
    }
}
