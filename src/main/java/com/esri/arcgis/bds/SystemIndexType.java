/*
 * Names the kinds of system index and parses them from text.
 */
package com.esri.arcgis.bds;

import com.esri.arcgis.bds.util.Validator;

public enum SystemIndexType {

    OID,
    Metadata,
    EditMetadata,
    Services,
    Unknown;

    /**
     * Returning name() ties toString to the constant names, which fromString relies on for its
     * comparisons.
     */
    @Override
    public String toString() {
        return name();
    }

    /**
     * Compares case-insensitively without trimming, so "oid" gives OID, while null, blank or
     * unmatched text gives Unknown.
     */
    public static SystemIndexType fromString(String systemIndexType) {
        if (Validator.isBlank(systemIndexType)) {
            return Unknown;
        }
        if (systemIndexType.equalsIgnoreCase(OID.toString())) {
            return OID;
        } else if (systemIndexType.equalsIgnoreCase(Metadata.toString())) {
            return Metadata;
        } else if (systemIndexType.equalsIgnoreCase(EditMetadata.toString())) {
            return EditMetadata;
        } else if (systemIndexType.equalsIgnoreCase(Services.toString())) {
            return Services;
        } else {
            return Unknown;
        }
    }
}
