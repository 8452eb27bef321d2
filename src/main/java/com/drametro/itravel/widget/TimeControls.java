/*
 * Text view showing elapsed seconds as HH:mm:ss, refreshed once a second by a Handler loop.
 * enforceStart takes the start time from SharedPreferences or stores a new one, so a restarted app
 * continues the same count. stop freezes the elapsed seconds in mStopped and removes the stored
 * start. getTime chooses between the live count and the frozen value by checking whether mStart is
 * 0.
 */
package com.drametro.itravel.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * 徒步计时：显示已用时间 HH:mm:ss，每秒刷新。开始时间存在本地，应用重启后接着计时。
 */
public class TimeControls extends TextView {
    private static final String KEY_START = "start";
    private final SharedPreferences mSp;
    private final Handler mHandler = new Handler();
    /**
     * Redraws and reposts itself every 1000 ms until removeCallbacks stops it.
     */
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            showTime(getTime());
            mHandler.postDelayed(this, 1000);
        }
    };
    //开始计时的时刻，0表示没有在计时
    private long mStart;
    //停止时已用的秒数
    private long mStopped;

    public TimeControls(Context context) {
        this(context, null);
    }

    public TimeControls(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSp = context.getSharedPreferences("widget_time_controls", Context.MODE_PRIVATE);
        showTime(0);
    }

    /**
     * 开始计时；本地存有未结束的开始时间时从那里接着计
     */
    public void enforceStart() {
        mStart = mSp.getLong(KEY_START, 0);
        if (mStart == 0) {
            mStart = System.currentTimeMillis();
            mSp.edit().putLong(KEY_START, mStart).apply();
        }
        // Clearing pending ticks first keeps a second call from starting a second loop.
        mHandler.removeCallbacks(mTick);
        mTick.run();
    }

    public void stop() {
        // Read before mStart is cleared, because getTime needs mStart to compute the live count.
        mStopped = getTime();
        mStart = 0;
        mHandler.removeCallbacks(mTick);
        mSp.edit().remove(KEY_START).apply();
    }

    /**
     * 已用的秒数
     */
    public long getTime() {
        return mStart == 0 ? mStopped : (System.currentTimeMillis() - mStart) / 1000;
    }

    private void showTime(long seconds) {
        // Hours are not wrapped: 3725 s gives 01:02:05, and past 99 hours the hour field simply
        // widens.
        setText(String.format(Locale.getDefault(), "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
    }
}
