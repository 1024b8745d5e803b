// Stand-in for the geometry library this project imports: a spatial reference known by its wkid.
package com.esri.core.geometry;

public class SpatialReference {

    private final int wkid;

    public SpatialReference(int wkid) {
        this.wkid = wkid;
    }

    public int getID() {
        return wkid;
    }
}
