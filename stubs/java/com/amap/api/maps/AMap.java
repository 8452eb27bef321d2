// Stand-in for the AMap map (a renderer): keeps the markers, lines, camera and info window the
// code sets, so a test can read them back (getMarkers, getPolylines, getCameraTarget,
// getInfoWindow). "Loading" ends on the main thread after the listener is set.
package com.amap.api.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private InfoWindowAdapter infoWindowAdapter;
    private CameraUpdate camera;

    /**
     * In this stub custom map styling is ignored, unlike AMap, where this switches the custom
     * style on.
     */
    public void setMapCustomEnable(boolean enable) {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMapLoadedListener(final OnMapLoadedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onMapLoaded();
            }
        });
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(this, options);
        polylines.add(polyline);
        return polyline;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    /**
     * In this stub the move is only stored, with no animation, and the zoom passed to
     * CameraUpdateFactory is dropped, unlike AMap, which animates the camera to the target and
     * zoom.
     */
    public void animateCamera(CameraUpdate update) {
        camera = update;
    }

    public void clear() {
        markers.clear();
        polylines.clear();
    }

    public void remove(Object overlay) {
        markers.remove(overlay);
        polylines.remove(overlay);
    }

    public List<Marker> getMarkers() {
        return markers;
    }

    public List<Polyline> getPolylines() {
        return polylines;
    }

    public LatLng getCameraTarget() {
        return camera == null ? null : camera.target;
    }

    /** The view of the shown info window (through the adapter), or null. */
    public View getInfoWindow() {
        for (Marker marker : markers) {
            if (marker.isInfoWindowShown() && infoWindowAdapter != null) {
                View view = infoWindowAdapter.getInfoWindow(marker);
                return view != null ? view : infoWindowAdapter.getInfoContents(marker);
            }
        }
        return null;
    }
}
