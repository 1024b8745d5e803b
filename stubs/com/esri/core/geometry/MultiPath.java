// Stand-in for the geometry library this project imports: the shared parent of Polyline and Polygon.
package com.esri.core.geometry;

import java.util.Arrays;
import java.util.List;

public abstract class MultiPath extends Geometry {

    private final List<Point[]> parts;

    protected MultiPath(Point[]... parts) {
        this.parts = Arrays.asList(parts);
    }

    /** The paths of a Polyline or the rings of a Polygon, each a list of points. */
    public List<Point[]> getParts() {
        return parts;
    }
}
