// Stand-in for the geometry library this project imports: only the members the project calls.
package com.esri.core.geometry;

public class Point extends Geometry {

    private final double x;
    private final double y;

    public Point(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    @Override
    public Type getType() {
        return Type.Point;
    }
}
