/*
 * Holds string constants whose values are camel-case metadata mapping property names. They cover
 * field roles, time settings, object-ID and rolling-index options, retention, geo-shape settings
 * and editor tracking. The class is final and declares only these public static constants, so it
 * has no instances and no state beyond them.
 */
package com.esri.arcgis.bds;

public final class MetadataMappingProperties {

    /**
     * The string value, not the constant name, is the key text, so changing a value changes every
     * comparison made with this constant.
     */
    public static final String ALIAS_NAME = "aliasName";
    public static final String INDEX_NAME_PREFIX = "indexNamePrefix";
    public static final String DATA_SOURCE_GUID = "dataSourceGuid";
    public static final String OID_FIELD_NAME = "oidFieldName";
    public static final String GLOBAL_ID_FIELD_NAME = "globalIdFieldName";
    public static final String TRACK_ID_FIELD_NAME = "trackIdFieldName";
    public static final String START_TIME_FIELD_NAME = "startTimeFieldName";
    public static final String END_TIME_FIELD_NAME = "endTimeFieldName";
    public static final String GEOMETRY_FIELD_NAME = "geometryFieldName";
    public static final String GEOMETRY_TYPE = "geometryType";
    /**
     * Interval and units are separate keys, so a number read under TIME_INTERVAL carries no unit
     * by itself.
     */
    public static final String TIME_INTERVAL = "timeInterval";
    public static final String TIME_INTERVAL_UNITS = "timeIntervalUnits";
    public static final String HAS_LIVE_DATA = "hasLiveData";
    public static final String HAS_Z = "hasZ";
    public static final String ENABLE_Z_DEFAULTS = "enableZDefaults";
    public static final String Z_DEFAULT = "zDefault";
    public static final String OBJECTID_STRATEGY = "objectIdStrategy";
    /**
     * Text stored under this key fits RollingIndexStrategy.getRollingIndexStrategy, which matches
     * it case-insensitively and falls back to Unknown.
     */
    public static final String ROLLING_INDEX_STRATEGY = "rollingIndexStrategy";
    public static final String OID_SEED = "oidSeed";
    public static final String OID_BLOCK_SIZE = "oidBlockSize";
    public static final String ESRI_GEO_HASHES = "esriGeoHashes";
    /**
     * Retention uses DATA_RETENTION plus four keys prefixed with it: strategy, strategy units, a
     * where clause and an export strategy.
     */
    public static final String DATA_RETENTION = "dataRetention";
    public static final String DATA_RETENTION_STRATEGY = "dataRetentionStrategy";
    public static final String DATA_RETENTION_STRATEGY_UNITS = "dataRetentionStrategyUnits";
    public static final String DATA_RETENTION_WHERE_CLAUSE = "dataRetentionWhereClause";
    public static final String DATA_RETENTION_EXPORT_STRATEGY = "dataRetentionExportStrategy";
    /**
     * Text under this key fits ShrinkStrategy.getShrinkStrategy, which gives NoShrink for anything
     * but Shrink.
     */
    public static final String SHRINK_STRATEGY = "shrinkStrategy";
    public static final String HAS_OBSERVATIONAL_DATA = "hasObservationalData";
    public static final String GEO_SHAPE_PRECISION = "geoShapePrecision";
    public static final String GEO_SHAPE_DISTANCE_ERROR_PCT = "geoShapeDistanceErrorPct";
    /**
     * The four editor-tracking constants end in FIELD_NAME, but their values end in Field, for
     * example editorTrackingEditDateField, so match on the value rather than on the constant's
     * naming pattern.
     */
    public static final String EDITOR_TRACKING_EDIT_DATE_FIELD_NAME = "editorTrackingEditDateField";
    public static final String EDITOR_TRACKING_EDITOR_FIELD_NAME = "editorTrackingEditorField";
    public static final String EDITOR_TRACKING_CREATION_DATE_FIELD_NAME = "editorTrackingCreationDateField";
    public static final String EDITOR_TRACKING_CREATOR_FIELD_NAME = "editorTrackingCreatorField";
    public static final String LAST_EDIT_TIME = "lastEditTime";
}
