// Stand-in for the AMap location SDK (a device): the listener a started client hands its fixes to.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
