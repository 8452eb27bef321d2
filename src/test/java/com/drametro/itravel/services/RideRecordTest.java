package com.drametro.itravel.services;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.drametro.itravel.application.SharePreferenceUtil;
import com.drametro.qwalking.data.RideLocationDbhelper;
import com.drametro.qwalking.data.RoadbookStopDbhelper;
import com.muqi.app.qwalking.share.RideRouteInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** LocationService stores each fix of a ride; the ride is read back in order, then cleared. */
@RunWith(RobolectricTestRunner.class)
public class RideRecordTest {

    @Test
    public void ridePointsAreKeptInOrderUntilCleared() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        AMapLocationClient.reset();
        new SharePreferenceUtil(app, "person_manage").setRunningState(1);
        String tag = RoadbookStopDbhelper.getInstance().updateUniqueTag();
        Intent start = new Intent(app, LocationService.class).putExtra(LocationService.LOCATION_OPERATE, 1);
        Robolectric.buildService(LocationService.class, start).create().startCommand(0, 1);

        fix(39.90, 116.40);
        // the service handles at most one fix every 3 s of wall-clock time
        Thread.sleep(3000);
        fix(39.91, 116.40);

        RideLocationDbhelper rides = RideLocationDbhelper.getInstance();
        List<RideRouteInfo> points = rides.listCurrentLocations();
        assertEquals(2, points.size());
        assertEquals("39.9:116.4", points.get(0).LanLng);
        assertEquals("39.91:116.4", points.get(1).LanLng);
        assertEquals(tag, points.get(1).unique_tag);
        // 0.01 degree of latitude is about 1112 m
        assertEquals(1112, points.get(1).distance, 3);
        assertEquals("39.91:116.4", rides.getLastLocation().LanLng);

        rides.clearCurrentLocations();
        assertTrue(rides.listCurrentLocations().isEmpty());
        assertNull(rides.getLastLocation());
    }

    private void fix(double lat, double lng) {
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setSpeed(1.5f);
        AMapLocationClient.sendFix(fix);
        shadowOf(getMainLooper()).idle();
    }
}
