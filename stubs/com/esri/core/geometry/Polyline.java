// Stand-in for the geometry library this project imports: only the members the project calls.
package com.esri.core.geometry;

public class Polyline extends MultiPath {

    public Polyline(Point[]... paths) {
        super(paths);
    }

    @Override
    public Type getType() {
        return Type.Polyline;
    }
}
