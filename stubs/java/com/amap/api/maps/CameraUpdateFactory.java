// Stand-in for the AMap map (a renderer): makes the camera moves the map keeps.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public class CameraUpdateFactory {
    /**
     * The zoom is dropped here; the real factory also applies it.
     */
    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdate(target);
    }
}
