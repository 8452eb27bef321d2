package com.drametro.qwalking;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.drametro.itravel.services.DownLoadApkService;
import com.drametro.itravel.ui.activities.ActivityDetailsActivity;
import com.drametro.itravel.ui.information.AllInformationActivity;
import com.drametro.itravel.ui.information.InformationDetailActivity;
import com.drametro.itravel.ui.personinfo.SettingActivity;
import com.drametro.itravel.ui.travel.RouteDetailActivity;
import com.drametro.qwalking.server.StandInServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;

/** Home jobs: the home tab, news, all news, a newer version, the trips tab. */
public class HomeTest extends JobTest {

    /** Adds n news rows (quality "y" or "n") to the server. */
    private void addNews(int n, String quality) {
        // Each id is 100 plus the news list's size at that moment, so rows added by several calls
        // get distinct, rising ids after whatever the server already held. The titles restart at
        // "资讯0" on every call.
        for (int i = 0; i < n; i++) {
            StandInServer.M row = new StandInServer.M();
            row.put("id", "" + (100 + server.news.size()));
            row.put("title", "资讯" + i);
            row.put("pic_name", "");
            row.put("top", "n");
            row.put("quality", quality);
            server.news.add(row);
        }
    }

    /**
     * Returns 0 while the list has no adapter, so waitFor can poll it before the first reply
     * arrives. Otherwise header and footer views are subtracted, leaving only news rows.
     */
    private static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The list's "查看更多" footer, which a user clicks to load the next page. */
    private static View more(ListView list) {
        // Takes the last adapter position to be the footer and its first child to be the clickable
        // part. Once footers are added, the ListView's adapter returns the footer view itself for
        // that position, so clicks and visibility act on the live footer.
        return ((ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list)).getChildAt(0);
    }

    /**
     * Waits until the first news row is there, so every caller gets a home list that has already
     * loaded.
     */
    private static MenuActivity home() {
        MenuActivity menu = start(MenuActivity.class);
        ListView list = (ListView) menu.findViewById(R.id.listview);
        waitFor(() -> rows(list) > 0);
        return menu;
    }

    /**
     * Reads a view from whichever dialog was shown last; it fails with a null dialog if none has
     * been shown.
     */
    private static TextView dialogButton(int id) {
        return (TextView) ShadowDialog.getLatestDialog().findViewById(id);
    }

    @Test
    public void homeTabShowsBannerActivitiesAndPagedQualityNews() {
        // The first page holds 10 rows. Reaching 14 after one "more" click means the server lists
        // 14 quality rows in all: these 12 plus two from the seed. The second page of 4 is shorter
        // than 10, which is why the footer is hidden afterwards.
        addNews(12, "y");
        MenuActivity menu = home();
        ListView list = (ListView) menu.findViewById(R.id.listview);
        assertEquals(10, rows(list));
        View banner = menu.findViewById(R.id.simple_banner);
        waitFor(() -> hasText(banner, "太平湖环湖步道全线开放"));
        RecyclerView strip = (RecyclerView) menu.findViewById(R.id.horizon_view);
        waitFor(() -> strip.getAdapter() != null && strip.getChildCount() > 0);
        // The strip holds three activities from the seed data, and its first cell opens the
        // activity with id "1".
        assertEquals(3, strip.getAdapter().getItemCount());
        strip.getChildAt(0).performClick();
        Intent opened = shadowOf(menu).getNextStartedActivity();
        assertEquals(ActivityDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1", opened.getStringExtra("id"));

        more(list).performClick();
        waitFor(() -> rows(list) == 14);
        assertEquals(View.GONE, more(list).getVisibility()); // a short page was the last
    }

    @Test
    public void failedNewsPageIsAskedForAgain() {
        addNews(12, "y");
        ListView list = (ListView) home().findViewById(R.id.listview);
        // Keeps the current network so it can be restored after the failed request.
        NetworkInfo on = network(null);
        more(list).performClick();
        network(on);
        more(list).performClick();
        // If the failed request had moved the page counter on, the retry would ask for a later
        // page, the count would never reach 14 and waitFor would time out.
        waitFor(() -> rows(list) == 14);
    }

    @Test
    public void homeLeftBeforeItsVersionReplyArrives() throws Exception {
        synchronized (server) { // the stand-in answers one request at a time, and none while this holds it
            Robolectric.buildActivity(MenuActivity.class).setup().pause().stop().destroy();
        }
        Thread.sleep(1000);
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Depth-first search for a TextView whose text equals the given text exactly; any other kind
     * of leaf view counts as no match.
     */
    private static boolean hasText(View v, String text) {
        if (v instanceof TextView) return text.equals(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasText(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void readNewsFromBannerAndFromList() {
        MenuActivity menu = home();
        // The banner's first child is its pager; its first page is the first banner item, news id
        // 1.
        ViewPager pager = (ViewPager) ((ViewGroup) menu.findViewById(R.id.simple_banner)).getChildAt(0);
        waitFor(() -> pager.getChildCount() > 0);
        pager.getChildAt(0).performClick();
        InformationDetailActivity detail = next(menu, InformationDetailActivity.class);
        assertEquals("资讯详情", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.web_view)).getLastLoadedUrl().endsWith("/get_information_page/1"));

        ListView list = (ListView) menu.findViewById(R.id.listview);
        // The click position is an adapter position, so any header views are counted. Position 3
        // is the news row with id "2".
        list.performItemClick(null, 3, 0);
        assertEquals("2", next(menu, InformationDetailActivity.class).getIntent().getStringExtra("id"));
    }

    @Test
    public void allNewsPagedThenOpenOne() {
        // These ten rows have quality "n", yet the all-news list still shows them. It has 10 rows
        // on the first page and 13 after "more", three of which were already on the server.
        addNews(10, "n");
        MenuActivity menu = home();
        click(menu, R.id.more_information);
        AllInformationActivity all = next(menu, AllInformationActivity.class);
        assertEquals("资讯", all.mTitle.getText().toString());
        waitFor(() -> rows(all.mListView) == 10);
        more(all.mListView).performClick();
        waitFor(() -> rows(all.mListView) == 13);
        all.mListView.performItemClick(null, 11, 0);
        // Position 11 falls among the rows added above, so the id is one of the 100-based ids from
        // addNews.
        assertEquals("110", next(all, InformationDetailActivity.class).getIntent().getStringExtra("id"));
    }

    @Test
    public void newerVersionOnHomeIsDownloadedAndItsSignatureChecked() throws Exception {
        server.version = "2";
        home();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("有新版本，是否下载更新？", dialogButton(R.id.content).getText().toString());
        dialogButton(R.id.confirm_btn).performClick();
        // not on Wi-Fi: a second confirmation
        assertTrue(dialogButton(R.id.content).getText().toString().contains("非WIFI"));
        dialogButton(R.id.confirm_btn).performClick();
        // The download service is started through the application, so its intent is read from the
        // application's shadow.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownLoadApkService.class.getName(), service.getComponent().getClassName());

        DownLoadApkService apk;
        synchronized (server) { // no reply before the loop below watches the notifications
            apk = Robolectric.buildService(DownLoadApkService.class, service).create().startCommand(0, 1).get();
        }
        ShadowNotificationManager notes = shadowOf((NotificationManager) apk.getSystemService(Context.NOTIFICATION_SERVICE));
        String shown = null;
        // Runs at most 1000 rounds of one main-looper task and a 10 ms sleep, stopping early once
        // the service stops itself. The ticker is sampled in each round because the notification
        // disappears before the loop ends.
        for (int i = 0; i < 1000 && !shadowOf(apk).isStoppedBySelf(); i++) {
            shadowOf(getMainLooper()).runOneTask();
            if (notes.size() > 0) shown = notes.getAllNotifications().get(0).tickerText.toString();
            Thread.sleep(10);
        }
        assertEquals("正在下载新版本", shown);
        // The service writes the APK under external storage; a non-empty file shows the whole body
        // was received.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "徒步太平./徒步太平.apk").length() > 0);
        // the stand-in's bytes carry no signature of this app: no installer, the notification is gone
        assertEquals(0, notes.size());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void apkOfUnknownLengthIsDownloaded() throws Exception {
        server.apkUnsized = true;
        DownLoadApkService apk;
        synchronized (server) {
            apk = Robolectric.buildService(DownLoadApkService.class).create().startCommand(0, 1).get();
        }
        ShadowNotificationManager notes = shadowOf((NotificationManager) apk.getSystemService(Context.NOTIFICATION_SERVICE));
        boolean shown = false;
        for (int i = 0; i < 1000 && !shadowOf(apk).isStoppedBySelf(); i++) {
            shadowOf(getMainLooper()).runOneTask();
            // The flag stays true once the notification has appeared, even after the service
            // removes it.
            shown |= notes.size() > 0; // the progress notification
            Thread.sleep(10);
        }
        assertTrue(shown);
    }

    @Test
    public void versionCheckFromSettings() {
        SettingActivity setting = start(SettingActivity.class);
        click(setting, R.id.check_new);
        // The seed version is not newer, so the first check reports the app as up to date.
        waitFor(() -> "已经是最新版本".equals(toast()));
        // A version string that is not a number makes the check fail; no update offer may be
        // shown.
        server.version = "新";
        click(setting, R.id.check_new);
        waitFor(() -> "检测失败".equals(toast()));
        assertNull(ShadowDialog.getLatestDialog());

        server.version = "3";
        click(setting, R.id.check_new);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("有新版本，是否下载更新？", dialogButton(R.id.content).getText().toString());
        dialogButton(R.id.cancel_btn).performClick();
        // Cancelling the offer must start no download.
        assertNull(shadowOf(setting).getNextStartedService());
        // on Wi-Fi the download starts with no second confirmation
        shadowOf((ConnectivityManager) setting.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The cancelled dialog is still the latest one, so it is kept to tell the next offer apart
        // from it.
        Dialog offer = ShadowDialog.getLatestDialog();
        click(setting, R.id.check_new);
        waitFor(() -> ShadowDialog.getLatestDialog() != offer);
        dialogButton(R.id.confirm_btn).performClick();
        assertEquals(DownLoadApkService.class.getName(), shadowOf(setting).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void tripsTabShowsSampleTripsAndOpensOne() {
        MenuActivity menu = start(MenuActivity.class);
        click(menu, R.id.tab_home);
        // The list's rows are asserted right after the click, with no waitFor. They must therefore
        // be present once the click's looper idle has run.
        ListView list = (ListView) menu.findViewById(R.id.jxListView);
        assertEquals(4, rows(list));
        list.performItemClick(null, 2, 0);
        RouteDetailActivity route = next(menu, RouteDetailActivity.class);
        // Row 2 is a sample trip; the detail screen shows its title and its date range.
        assertEquals("泰国2日游", ((TextView) route.findViewById(R.id.title)).getText().toString());
        assertEquals("03-08 至 04-15", ((TextView) route.findViewById(R.id.route_date)).getText().toString());
    }
}
