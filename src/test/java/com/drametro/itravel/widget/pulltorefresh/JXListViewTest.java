/*
 * Drives JXListView with real touch sequences to check pull-down refresh and pull-up load-more.
 * setUp lays the list out at 480×800 with two rows and a listener that counts onRefresh and
 * onLoadMore calls. drag sends a down event, two moves and an up event. Each callback fires once
 * per gesture, then stays quiet until stopRefresh or stopLoadMore resets the list.
 */
package com.drametro.itravel.widget.pulltorefresh;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class JXListViewTest {
    private JXListView list;
    /**
     * These counters are bumped by the listener. JUnit makes a new test object for each test, so
     * both start at zero.
     */
    private int refreshed;
    private int loaded;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new JXListView(activity);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[]{"a", "b"}));
        list.setXListViewListener(new JXListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                refreshed++;
            }

            @Override
            public void onLoadMore() {
                loaded++;
            }
        });
        list.setPullRefreshEnable(true);
        list.setPullLoadEnable(true);
        activity.setContentView(list);
        // Measuring and laying out gives the list a real size. Without it, drag distances in
        // pixels would mean nothing to the header and footer.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    private void drag(float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        // A midway move lets the list see the motion in two steps rather than one jump.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, (fromY + toY) / 2, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, toY, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void pullDownRefreshesOnceUntilStopped() {
        // A ten-pixel pull is too short to trigger a refresh.
        drag(100, 110);
        assertEquals(0, refreshed);
        drag(100, 400);
        assertEquals(1, refreshed);
        // While a refresh is still running, another full pull adds nothing.
        drag(100, 400);
        assertEquals(1, refreshed);
        list.stopRefresh();
        drag(100, 400);
        assertEquals(2, refreshed);
        assertEquals(0, loaded);
    }

    @Test
    public void pullUpLoadsMoreOnlyWhenEnabled() {
        // Dragging up from 400 to 100 on a two-row list pulls the footer into view and loads more.
        drag(400, 100);
        assertEquals(1, loaded);
        drag(400, 100);
        assertEquals(1, loaded);
        list.stopLoadMore();
        drag(400, 100);
        assertEquals(2, loaded);
        list.stopLoadMore();
        // Once load-more is disabled, pulling up no longer calls onLoadMore.
        list.setPullLoadEnable(false);
        drag(400, 100);
        assertEquals(2, loaded);
        assertEquals(0, refreshed);
    }
}
