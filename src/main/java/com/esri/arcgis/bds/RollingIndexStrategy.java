/*
 * Lists the time spans for rolling indexes and converts them to and from text.
 * getRollingIndexStrategy turns a string into a constant, and toDateTimeFormatter gives the date
 * pattern for that span. The two methods are independent and need no call order.
 */
package com.esri.arcgis.bds;

import java.time.format.DateTimeFormatter;

import javax.xml.bind.annotation.XmlEnum;

@XmlEnum
public enum RollingIndexStrategy {
    Century,
    Decade,
    Yearly,
    Monthly,
    Daily,
    Hourly,
    Unknown;

    /**
     * Matches names case-insensitively but does not trim, so "daily" gives Daily while " Daily"
     * gives Unknown; null, empty or blank input also gives Unknown.
     */
    public static RollingIndexStrategy getRollingIndexStrategy(final String valueStr) {
        if (valueStr == null || valueStr.trim().isEmpty()) {
            return RollingIndexStrategy.Unknown;
        }
        if (RollingIndexStrategy.Century.name().equalsIgnoreCase(valueStr)) {
            return RollingIndexStrategy.Century;
        } else if (RollingIndexStrategy.Decade.name().equalsIgnoreCase(valueStr)) {
            return RollingIndexStrategy.Decade;
        } else if (RollingIndexStrategy.Yearly.name().equalsIgnoreCase(valueStr)) {
            return RollingIndexStrategy.Yearly;
        } else if (RollingIndexStrategy.Monthly.name().equalsIgnoreCase(valueStr)) {
            return RollingIndexStrategy.Monthly;
        } else if (RollingIndexStrategy.Daily.name().equalsIgnoreCase(valueStr)) {
            return RollingIndexStrategy.Daily;
        } else if (RollingIndexStrategy.Hourly.name().equalsIgnoreCase(valueStr)) {
            return RollingIndexStrategy.Hourly;
        } else {
            return RollingIndexStrategy.Unknown;
        }
    }

    /**
     * Builds a new formatter on each call: Hourly yields ten digits (year, month, day, hour),
     * Daily eight and Monthly six.
     */
    public DateTimeFormatter toDateTimeFormatter() {
        switch (this) {
            case Hourly:
                return DateTimeFormatter.ofPattern("yyyyMMddHH");
            case Daily:
                return DateTimeFormatter.ofPattern("yyyyMMdd");
            case Monthly:
                return DateTimeFormatter.ofPattern("yyyyMM");
            case Yearly:
                return DateTimeFormatter.ofPattern("yyyy");
            // Decade, Century and Unknown share Yearly's four-digit year pattern, so the formatted
            // text alone cannot tell these spans apart.
            case Decade:
                return DateTimeFormatter.ofPattern("yyyy");
            case Century:
                return DateTimeFormatter.ofPattern("yyyy");
            default:
                return DateTimeFormatter.ofPattern("yyyy");
        }
    }

}
