/*
 * Drives MenuActivity's hike-record tab and LocationService through group hikes, with the server's
 * groups, users, signs, rewards and trips read and changed by the tests. Positions are injected
 * with fix(), which passes them to AMapLocationClient.sendFix and idles the main looper, so the
 * fragment, the service and RideLocationDbhelper receive them. startHike() is the usual entry: it
 * logs in the captain, links group 0 to activity 1, opens the tab, starts the activity from
 * TeamListActivity and returns the intent sent to LocationService, which tests then run through
 * Robolectric's service controller. menu, hike and map are replaced on each openHikeTab() call.
 */
package com.drametro.qwalking;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.drametro.itravel.application.SharePreferenceUtil;
import com.drametro.itravel.services.LocationService;
import com.drametro.itravel.tabs.fragmentactivity.FgHikRecord;
import com.drametro.itravel.ui.activities.TeamListActivity;
import com.drametro.qwalking.data.RideLocationDbhelper;
import com.drametro.qwalking.server.StandInServer.M;
import com.muqi.app.qwalking.share.RideRouteInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

/** Hike jobs (活动 → 徒步记录): my position, a group hike started and ended by the server, check-in, red packets. */
public class HikeTest extends JobTest {
    /**
     * START and END are the check-in points, and check-in is accepted only within 500 m of one of
     * them.
     */
    private static final LatLng START = new LatLng(30.2850, 118.1320), END = new LatLng(30.3010, 118.1700);
    private ActivityController<MenuActivity> menu;
    private FgHikRecord hike;
    private AMap map;

    @Test
    public void hikeTabShowsMyPositionAndSendsItWhenLoggedIn() {
        openHikeTab();
        // Speed 0 is a standing fix: it moves the map and the marker but records no track.
        fix(30.28, 118.13, 0);
        waitFor(() -> map.getCameraTarget() != null);
        assertEquals(30.28, map.getCameraTarget().latitude, 1e-9);
        login("13800000001");
        // Logging in does not send the earlier fix: the server still holds its own latitude for
        // the user.
        assertEquals("30.2850", server.users.get(0).s("latitude"));
        fix(30.29, 118.14, 0);
        // The my-position button sends the latest fix and recentres the camera and the first
        // marker on it.
        click(R.id.move_to_myposition);
        waitFor(() -> "30.29".equals(server.users.get(0).s("latitude")));
        assertEquals(30.29, map.getCameraTarget().latitude, 1e-9);
        assertEquals(30.29, map.getMarkers().get(0).getPosition().latitude, 1e-9);
    }

    @Test
    public void startMessageLoadsRouteAndRecordsTrack() throws Exception {
        LocationService service = run(startHike());
        // The route polyline has 4 points, and markers 0 to 2 carry the start, mid and end icons.
        assertEquals(4, map.getPolylines().get(0).getPoints().size());
        int[] icons = {R.mipmap.strat_point_green, R.mipmap.mid_point, R.mipmap.end_point_green};
        for (int i = 0; i < 3; i++) assertEquals(icons[i], map.getMarkers().get(i).getIcon().getResId());
        assertEquals(View.VISIBLE, hike.getView().findViewById(R.id.sign_in_btn).getVisibility());
        assertEquals("正在为您记录行程", shadowOf(service).getLastForegroundNotification().extras
                .getCharSequence(Notification.EXTRA_TEXT).toString());
        LatLng a = new LatLng(30.2860, 118.1330), b = new LatLng(30.2870, 118.1340);
        // The fixes are 3.01 s apart in real time because the service skips any fix within 3 s of
        // the last one. Speeds of 1.5 and 2 m/s count as moving.
        fix(START.latitude, START.longitude, 1.5f);
        Thread.sleep(3010);
        fix(a.latitude, a.longitude, 1.5f);
        Thread.sleep(3010);
        fix(b.latitude, b.longitude, 2f);
        // The recorded track is drawn as the second polyline, after the route.
        waitFor(() -> map.getPolylines().size() == 2);
        List<LatLng> track = map.getPolylines().get(1).getPoints();
        assertEquals(b.latitude, track.get(track.size() - 1).latitude, 1e-9);
        RideRouteInfo last = RideLocationDbhelper.getInstance().getLastLocation();
        assertEquals(294, last.distance, 3); // two legs, each 0.001° north (111 m) and east (96 m): 147 m
        // maxSpeed is in km/h: 2 m/s × 3.6 = 7.2.
        assertEquals(7.2, last.maxSpeed, 1e-6);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After a second of looper time the trip clock has moved past zero.
        assertFalse("00:00:00".equals(((TextView) hike.getView().findViewById(R.id.time_clock)).getText().toString()));
    }

    @Test
    public void hikeGoesOnAfterRestartAndAsksForGps() throws Exception {
        startHike();
        freshProcess();
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        openHikeTab();
        waitFor(() -> map.getMarkers().size() == 3);
        assertEquals(4, map.getPolylines().get(0).getPoints().size());
        // Reopening the tab while the hike is still running starts LocationService again with
        // location_operate 1.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getIntExtra("location_operate", -1));
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("开启GPS才能记录轨迹,抢红包", ((TextView) prompt.findViewById(R.id.content)).getText().toString());
        prompt.findViewById(R.id.confirm_btn).performClick();
        // Confirming the prompt opens the system location settings for a result.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                shadowOf(menu.get()).getNextStartedActivityForResult().intent.getAction());
        // Returning from settings with GPS still off shows a toast.
        menu.pause().stop().restart().start().resume();
        shadowOf(getMainLooper()).idle();
        assertEquals("请打开GPS", toast());
    }

    @Test
    public void checkInWithin500mOfStartOrEnd() {
        startHike();
        fix(START.latitude, START.longitude, 0);
        click(R.id.sign_in_btn);
        waitFor(() -> "签到成功！".equals(toast()));
        // This point is about 1.1 km north and 2.5 km east of START, and about 0.7 km south and
        // 1.2 km west of END, so both are over 500 m away.
        moveTo(30.2950, 118.1580);
        click(R.id.sign_in_btn);
        assertEquals("距离签到点的距离大于500米,请您到签到点附近再签到", toast());
        // 0.002° north of END is about 222 m, which is inside the 500 m limit.
        moveTo(END.latitude + 0.002, END.longitude);
        click(R.id.sign_in_btn);
        // Only the two accepted check-ins reach the server, START first, so their types are start
        // and end.
        waitFor(() -> server.signs.size() == 2);
        assertEquals("start", server.signs.get(0).s("type"));
        assertEquals("end", server.signs.get(1).s("type"));
    }

    @Test
    public void pickUpRedPacketOnRoute() {
        run(startHike());
        // A moving fix at this point on the route brings up the red-packet info window.
        fix(30.2905, 118.1450, 1.5f);
        waitFor(() -> map.getInfoWindow() != null);
        map.getInfoWindow().findViewById(R.id.pick_redpacket).performClick();
        waitFor(() -> "领取成功".equals(toast()));
        assertEquals("1", server.rewards.get(0).s("activity_red_packet_id"));
    }

    @Test
    public void endMessageUploadsTripAndStopsRecording() throws Exception {
        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class, startHike());
        // The service is built from startHike()'s intent and started once, so the fixes below are
        // recorded.
        service.create().startCommand(0, 1);
        fix(START.latitude, START.longitude, 1.5f);
        Thread.sleep(3010);
        fix(30.2860, 118.1330, 2f);
        teamList("activity_end");
        waitFor(() -> server.trips.size() == 1);
        M trip = server.trips.get(0);
        // Points are joined as lat:lng with '|' and printed as doubles, so 30.2850 becomes 30.285.
        // Speeds are in km/h: 1.5 m/s gives 5.4 and 2 m/s gives 7.2.
        assertEquals("30.285:118.132|30.286:118.133", trip.s("trip_lat_lng_detail"));
        assertEquals("5.4,7.2", trip.s("trip_speed_detail"));
        assertEquals("0.15", trip.s("mileage")); // the last leg, 147 m, counts
        assertEquals("7.2", trip.s("high_speed"));
        assertEquals("1", trip.s("group_id"));
        Intent[] stop = {null};
        // Ending the activity makes the app start LocationService with location_operate 0.
        // Robolectric only records that intent, so the test passes it to the controller itself.
        waitFor(() -> (stop[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null);
        assertEquals(0, stop[0].getIntExtra("location_operate", -1));
        service.withIntent(stop[0]).startCommand(0, 2);
        assertTrue(shadowOf(service.get()).isForegroundStopped());
        // Stopping the service clears the stored points of the current trip, and the tab hides
        // check-in.
        assertTrue(RideLocationDbhelper.getInstance().listCurrentLocations().isEmpty());
        assertEquals(View.GONE, hike.getView().findViewById(R.id.sign_in_btn).getVisibility());
    }

    @Test
    public void serviceRecordsOnlyMovingFixesAndStopsOnlyWhenNotRecording() {
        SharePreferenceUtil state = new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "person_manage");
        // While the running state is 1, a stop request leaves the foreground service running; only
        // after it is set to 0 does the same request stop it.
        state.setRunningState(1);
        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class,
                new Intent().putExtra("location_operate", 1)).create().startCommand(0, 1);
        fix(START.latitude, START.longitude, 0.5f); // 1.8 km/h: too slow to record
        fix(30.2860, 118.1330, 1.5f);               // within 3 s of the last fix: skipped
        assertTrue(RideLocationDbhelper.getInstance().listCurrentLocations().isEmpty());
        Intent stop = new Intent().putExtra("location_operate", 0);
        service.withIntent(stop).startCommand(0, 2);
        assertFalse(shadowOf(service.get()).isForegroundStopped());
        state.setRunningState(0);
        service.withIntent(stop).startCommand(0, 3);
        assertTrue(shadowOf(service.get()).isForegroundStopped());
    }

    @Test
    public void trackRedrawnEachTimeTheAppIsOpenedAgain() {
        run(startHike());
        fix(START.latitude, START.longitude, 1.5f);
        for (int i = 0; i < 2; i++) {
            // The menu is destroyed and rebuilt twice, and each new tab must draw the route's
            // markers again.
            menu.pause().stop().destroy();
            openHikeTab();
            waitFor(() -> map.getMarkers().size() >= 3);
        }
    }

    @Test
    public void leavingTheHikeTabStopsItsLocation() throws Exception {
        openHikeTab(); // no fix yet: the tab's client keeps asking
        menu.pause().stop().destroy();
        // The client class's static started list is read through reflection; empty means no
        // location client is left running once the menu is destroyed.
        Field started = AMapLocationClient.class.getDeclaredField("started");
        started.setAccessible(true);
        assertTrue(((List<?>) started.get(null)).isEmpty());
    }

    @Test
    public void nextHikeChecksInAtItsOwnStart() {
        startHike();
        // Activity 1 ends first. Group 0 is then linked to activity 2 and started, and its route
        // begins at latitude 30.2.
        teamList("activity_end", "1");
        waitFor(() -> hike.getView().findViewById(R.id.sign_in_btn).getVisibility() == View.GONE);
        server.groups.get(0).put("activity_id", "2");
        teamList("activity_start", "2");
        waitFor(() -> map.getPolylines().size() == 1 && map.getPolylines().get(0).getPoints().get(0).latitude == 30.2);
        // Checking in at activity 2's start records a start sign, so check-in uses the new route
        // rather than activity 1's.
        moveTo(30.2000, 118.1000);
        click(R.id.sign_in_btn);
        waitFor(() -> server.signs.size() == 1);
        assertEquals("start", server.signs.get(0).s("type"));
    }

    @Test
    public void secondRideCountsFromItsOwnStart() throws Exception {
        SharePreferenceUtil state = new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "person_manage");
        // The service records one fix, is stopped, and then started again as a second ride.
        state.setRunningState(1);
        Intent start = new Intent().putExtra("location_operate", 1);
        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class, start).create().startCommand(0, 1);
        fix(START.latitude, START.longitude, 1.5f);
        state.setRunningState(0);
        service.withIntent(new Intent().putExtra("location_operate", 0)).startCommand(0, 2);
        state.setRunningState(1);
        service.withIntent(start).startCommand(0, 3);
        // The real-time sleep passes the 3 s gap, so the END fix is taken. Its distance of 0 shows
        // the second ride does not measure from the first ride's last point.
        Thread.sleep(3010);
        fix(END.latitude, END.longitude, 1.5f);
        assertEquals(0, RideLocationDbhelper.getInstance().getLastLocation().distance, 1e-9);
    }

    /** The captain's team is linked to activity 1 and he starts it from the team list; returns the intent sent to LocationService. */
    private Intent startHike() {
        login("13800000001");
        // The server's first group is linked to activity 1, which the team list starts below.
        server.groups.get(0).put("activity_id", "1");
        openHikeTab();
        teamList("activity_start");
        waitFor(() -> map.getMarkers().size() == 3);
        // The intent the app sent to LocationService is only recorded, so callers decide whether
        // to run it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(1, intent.getIntExtra("location_operate", -1));
        return intent;
    }

    private static LocationService run(Intent intent) {
        // The service is created and started once with the given intent, and the running instance
        // is returned.
        return Robolectric.buildService(LocationService.class, intent).create().startCommand(0, 1).get();
    }

    private static void teamList(String type) {
        teamList(type, "1");
    }

    /** The captain starts or ends the activity from his team list. */
    private static void teamList(String type, String activity) {
        TeamListActivity list = start(TeamListActivity.class, new Intent().putExtra("type", type).putExtra("id", activity));
        ListView rows = (ListView) list.findViewById(R.id.listview);
        // The wait holds until the adapter has more than one row; adapter position 1 is then
        // clicked and the dialog's confirm pressed, and the screen finishes once the request is
        // done.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 1);
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).performClick();
        waitFor(() -> list.isFinishing());
    }

    private void openHikeTab() {
        // setup() takes the menu through create, start and resume, so its views and fragments
        // exist.
        menu = Robolectric.buildActivity(MenuActivity.class).setup();
        click(menu.get(), R.id.tab_activity);
        ((TabLayout) menu.get().findViewById(R.id.sliding_tabs)).getTabAt(2).select();
        shadowOf(getMainLooper()).idle();
        for (Fragment f : menu.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof FgHikRecord) hike = (FgHikRecord) f;
        }
        assertTrue(hike.isVisible());
        map = ((TextureMapView) hike.getView().findViewById(R.id.bmapView)).getMap();
    }

    private void click(int id) {
        hike.getView().findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Walks there (standing still) and re-centres the map on it. */
    private void moveTo(double lat, double lng) {
        fix(lat, lng, 0);
        click(R.id.move_to_myposition);
    }

    private static void fix(double lat, double lng, float metresPerSecond) {
        // The fix is reported with the gps provider, the given speed in m/s and a fixed address.
        // The idle runs the listeners before returning, so callers can assert right away.
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setSpeed(metresPerSecond);
        fix.setAddress("太平湖");
        AMapLocationClient.sendFix(fix);
        shadowOf(getMainLooper()).idle();
    }
}
