// Stand-in for the geometry library this project imports: only the members the project calls.
package com.esri.core.geometry;

public class Polygon extends MultiPath {

    public Polygon(Point[]... rings) {
        super(rings);
    }

    @Override
    public Type getType() {
        return Type.Polygon;
    }
}
