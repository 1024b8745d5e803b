/*
 * Two write modes to choose between: UpdateOrAppend or Replace.
 */
package com.esri.arcgis.bds;

public enum UpsertMode {
    UpdateOrAppend,
    Replace
}
