/*
 * Names geometry kinds; fromGeometryType adds a prefix to the type name, so Polygon gives
 * esriGeometryPolygon, and an unmatched name throws IllegalArgumentException.
 */
package com.esri.arcgis.bds;

import com.esri.core.geometry.Geometry;

public enum EsriGeometryType {
    esriGeometryPoint,
    esriGeometryPolyline,
    esriGeometryPolygon;

    public static EsriGeometryType fromGeometryType(final Geometry.Type geometryType) {
        return valueOf("esriGeometry" + geometryType.name());
    }
}
