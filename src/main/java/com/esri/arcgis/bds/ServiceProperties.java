/*
 * Holds six string constants naming service properties, from data source and service name to the
 * view flag and the definition, with no methods or state.
 */
package com.esri.arcgis.bds;

public final class ServiceProperties {

    public static final String DATA_SOURCE_NAME = "dataSourceName";
    public static final String SERVICE_NAME = "serviceName";
    public static final String SERVICE_TYPE = "serviceType";
    public static final String SERVICE_PORTAL_ITEM_ID = "portalItemId";
    public static final String IS_VIEW = "isView";
    public static final String SERVICE_DEFINITION = "definition";
}
