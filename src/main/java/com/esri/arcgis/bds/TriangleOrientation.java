/*
 * Two triangle orientations to choose between: Flat or Pointy.
 */
package com.esri.arcgis.bds;

public enum TriangleOrientation {
    Flat,
    Pointy
}
