package com.drametro.qwalking;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.drametro.itravel.application.SharePreferenceUtil;
import com.drametro.itravel.httputils.MyAsyncHttp;
import com.drametro.itravel.tabs.fragmentactivity.FragmentActivityFactory;
import com.drametro.itravel.tabs.fragmentmine.FragmentMineFactory;
import com.drametro.itravel.ui.login.LoginActivity;
import com.drametro.qwalking.data.RideLocationDbhelper;
import com.drametro.qwalking.server.StandInServer;
import com.hyphenate.chat.EMClient;
import com.umeng.socialize.UMShareAPI;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

/** What the job tests share: the backend stand-in on a free port with the setting pointed at it, and waiting. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {
    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        // url() and apkUrl() are read only after start, so they name the port it took.
        server = new StandInServer().start(0);
        // Set before any screen starts, so every request of this test goes to this server.
        System.setProperty("qwalking.server", server.url());
        System.setProperty("qwalking.apk", server.apkUrl());
        // Static state left by an earlier test would otherwise reach this test's screens.
        freshProcess();
        // the stand-ins' hooks: no location fix, no scan, no WeChat answer
        AMapLocationClient.reset();
        CodeUtils.setScanResult(null);
        UMShareAPI.answerError(new Exception("微信不可用"));
        // Granted up front, so no permission request interrupts a screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** What a new process of the app has: no main screen, tab pages, local receivers or open ride database yet. */
    protected static void freshProcess() throws Exception {
        MenuActivity.instance = null;
        // Cached tab fragments would otherwise still belong to an earlier test's menu screen. If a
        // field is renamed, getDeclaredField throws and setup fails.
        for (Class<?> factory : new Class<?>[]{FragmentActivityFactory.class, FragmentMineFactory.class}) {
            Field pages = factory.getDeclaredField("mFragmentCache");
            pages.setAccessible(true);
            ((Map<?, ?>) pages.get(null)).clear();
        }
        // Dropping the shared instance drops receivers registered by earlier tests' screens.
        Field local = LocalBroadcastManager.class.getDeclaredField("mInstance");
        local.setAccessible(true);
        local.set(null, null);
        Field rides = RideLocationDbhelper.class.getDeclaredField("instance");
        rides.setAccessible(true);
        rides.set(null, null);
    }

    @After
    public void stopServer() {
        // Requests still under way are answered and handled in this test: a reply left for the next
        // test would reach screens of this one, and a request cut off by the stop can hold a connection.
        ThreadPoolExecutor requests = (ThreadPoolExecutor) MyAsyncHttp.getClient().getThreadPool();
        // The pool must be a ThreadPoolExecutor, or this cast fails at teardown.
        waitFor(() -> requests.getActiveCount() == 0);
        // Replies posted by the last requests are handled here, before the server goes away.
        shadowOf(getMainLooper()).idle();
        server.stop();
    }

    /** Runs the main looper, where the replies are handled, until the condition holds (at most 10 s). */
    protected static void waitFor(Callable<Boolean> done) {
        try {
            // 500 turns of 20 ms give about 10 s of sleep, plus the time spent idling. Idling
            // comes before each check, so a condition already met after queued work returns
            // without sleeping.
            for (int i = 0; i < 500; i++) {
                shadowOf(getMainLooper()).idle();
                if (done.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // call() may throw checked exceptions; they fail the test as assertion errors.
            throw new AssertionError(e);
        }
        fail("timed out");
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** The screen that {@code from} opened last, started with its intent. */
    protected static <T extends Activity> T next(Activity from, Class<T> screen) {
        // This takes the started intent off the queue, so a second call sees the next one. If
        // nothing was started, getComponent throws a NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return start(screen, intent);
    }

    /** Sets the phone's network (null: none); returns the one it had. */
    protected static NetworkInfo network(NetworkInfo info) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo had = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(info);
        return had;
    }

    /**
     * setText still runs the field's input filters and text watchers; editInfoRules relies on
     * that.
     */
    protected static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    protected static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Handlers posted by the click run before this returns.
        shadowOf(getMainLooper()).idle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Logs in through the login screen as a user of the seed data (password 123456). */
    protected static void login(String mobile) {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.login_username, mobile);
        type(login, R.id.login_password, "123456");
        click(login, R.id.login_btn);
        // Login is done only once the IM client counts as logged in; a token must also have been
        // stored.
        waitFor(() -> EMClient.getInstance().isLoggedInBefore());
        assertEquals(false, new SharePreferenceUtil(login, "userLogin").getToken().isEmpty());
    }
}
