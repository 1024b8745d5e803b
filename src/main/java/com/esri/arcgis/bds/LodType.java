/*
 * Names five kinds and parses text into one of them, without regard to case.
 */
package com.esri.arcgis.bds;

public enum LodType {
    Geohash,
    Square,
    Triangle,
    Hexagon,
    Unknown;

    public static LodType fromString(String value) {
        for (LodType candidate : values()) {
            if (candidate.name().equalsIgnoreCase(value)) {
                return candidate;
            }
        }
        // Reached for null or for text such as "tri" that matches no name.
        return Unknown;
    }
}
