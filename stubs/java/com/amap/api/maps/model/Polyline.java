// Stand-in for the AMap map model (a renderer): a line the map keeps until it is removed.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

import java.util.List;

public class Polyline {
    private final AMap map;
    private final PolylineOptions options;

    public Polyline(AMap map, PolylineOptions options) {
        this.map = map;
        this.options = options;
    }

    public void remove() {
        map.remove(this);
    }

    public List<LatLng> getPoints() {
        return options.points;
    }
}
