/*
 * Names the kinds of value a field may hold, including geometry.
 */
package com.esri.arcgis.bds;

public enum BDSFieldType {
    Byte,
    Short,
    Int,
    Long,
    Float,
    Double,
    Boolean,
    String,
    Date,
    Geometry
}
