// Stand-in for the AMap location SDK (a device): a fix, an android Location plus address and city.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private String address;
    private String city;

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
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
