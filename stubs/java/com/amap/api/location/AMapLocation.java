// Stand-in for the AMap location SDK (a device): a fix, an android Location plus its address (no city).
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private String address;

    public AMapLocation(String provider) {
        super(provider);
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return null;
    }
}
