/*
 * Parses shrink settings: only text equal to Shrink, ignoring case, gives Shrink. Null, blank or
 * any other text gives NoShrink, so parsing never fails.
 */
package com.esri.arcgis.bds;

import javax.xml.bind.annotation.XmlEnum;

@XmlEnum
public enum ShrinkStrategy {
    Shrink,
    NoShrink;

    public static ShrinkStrategy getShrinkStrategy(final String valueStr) {
        if (valueStr == null || valueStr.trim().isEmpty()) {
            return ShrinkStrategy.NoShrink;
        }
        if (ShrinkStrategy.Shrink.name().equalsIgnoreCase(valueStr)) {
            return ShrinkStrategy.Shrink;
        }
        return ShrinkStrategy.NoShrink;
    }
}
