// Stand-in for the AMap map (a renderer): its UI settings (no controls are drawn).
package com.amap.api.maps;

public class UiSettings {
    public void setZoomControlsEnabled(boolean enabled) {
    }
}
