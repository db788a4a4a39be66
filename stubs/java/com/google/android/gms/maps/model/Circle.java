// Stand-in for Google Play services maps: a circle on the (undrawn) map, made by
// GoogleMap.addCircle from its options and kept in the map's list until removed or the map is
// cleared.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Circle {
    private final List<Circle> map;
    private final LatLng center;
    private double radius;

    /** Called by GoogleMap.addCircle; map is the list of circles on the map. */
    public Circle(List<Circle> map, CircleOptions options) {
        this.map = map;
        this.center = options.center;
        this.radius = options.radius;
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public void remove() {
        map.remove(this);
    }
}
