/*
 * Gathers default values for a service definition: version, layer id, cluster name, data store
 * path, provider names, capability lists and the record limit.
 */
package com.esri.arcgis.bds;

public class ServiceDefinitionDefaults {

    public static final double VERSION = 11.1;
    public static final String FULL_VERSION = "11.1.0";
    public static final String LAYER_ID = "0";
    public static final String CLUSTER_NAME = "default";
    public static final String DATASTORE_PATH = "/nosqlDatabases/AGSDataStore_big_data_mat";
    public static final String MS_PROVIDER = "MapServerBDS";
    public static final String FS_PROVIDER = "FeatureServerBDS";

    public static final String ALL_MS_CAPABILITIES = "Map,Query,Data";
    public static final String ALL_FS_CAPABILITIES = "Query,Create,Update,Delete,Editing";
    /**
     * The active capability lists equal the full lists, so every comma-separated capability is
     * enabled by default.
     */
    public static final String MS_CAPABILITIES = ALL_MS_CAPABILITIES;
    public static final String FS_CAPABILITIES = ALL_FS_CAPABILITIES;
    public static final int MAX_RECORD_COUNT = 10000;
    public static final String DEFAULT_FEATURE_SERVER_EXTENSION_ENABLED = "false";
}
