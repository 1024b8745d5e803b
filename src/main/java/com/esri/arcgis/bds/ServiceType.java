/*
 * Names two service kinds plus Unknown and parses text into one, case-insensitively.
 */
package com.esri.arcgis.bds;

public enum ServiceType {
    MapServer,
    FeatureServer,
    Unknown;

    public static ServiceType fromString(String value) {
        for (ServiceType candidate : values()) {
            if (candidate.name().equalsIgnoreCase(value)) {
                return candidate;
            }
        }
        // Null or any other text, such as "tile", maps here.
        return Unknown;
    }
}
