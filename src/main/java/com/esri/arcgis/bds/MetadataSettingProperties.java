/*
 * Holds four string constants naming index setting properties, such as shard count and refresh
 * interval, with no methods or state.
 */
package com.esri.arcgis.bds;

public final class MetadataSettingProperties {

    public static final String NUMBER_OF_SHARDS = "numberOfShards";
    public static final String REPLICATION_FACTOR = "replicationFactor";
    public static final String REFRESH_INTERVAL = "refreshInterval";
    public static final String MAX_RECORD_COUNT = "maxRecordCount";
}
