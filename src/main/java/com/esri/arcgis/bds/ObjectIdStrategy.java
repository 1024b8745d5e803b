/*
 * Two choices for how object ids are assigned: Sequential or Block.
 */
package com.esri.arcgis.bds;

public enum ObjectIdStrategy {
    Sequential,
    Block
}
