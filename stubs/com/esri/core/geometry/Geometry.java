// Stand-in for the geometry library this project imports: only the members the project calls.
package com.esri.core.geometry;

public abstract class Geometry {

    /** The kinds of geometry this stand-in holds. */
    public enum Type {
        Point,
        Polyline,
        Polygon
    }

    public abstract Type getType();
}
