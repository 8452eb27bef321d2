// Stand-in for the AMap location SDK (a device): hands on the fixes a test or run gives it.
// Hooks: sendFix(fix) hands a fix to every started client's listener on the main thread (and a
// client started later gets the last fix, as a device knows where it is); reset() forgets both.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AMapLocationClient {
    private static final List<AMapLocationClient> started = new ArrayList<>();
    private static AMapLocation lastFix;

    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void startLocation() {
        synchronized (started) {
            if (!started.contains(this)) {
                started.add(this);
            }
            if (lastFix != null) {
                post(this, lastFix);
            }
        }
    }

    public void stopLocation() {
        synchronized (started) {
            started.remove(this);
        }
    }

    public boolean isStarted() {
        synchronized (started) {
            return started.contains(this);
        }
    }

    public static void sendFix(AMapLocation fix) {
        synchronized (started) {
            lastFix = fix;
            for (AMapLocationClient client : started) {
                post(client, fix);
            }
        }
    }

    public static void reset() {
        synchronized (started) {
            started.clear();
            lastFix = null;
        }
    }

    private static void post(final AMapLocationClient client, final AMapLocation fix) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (client.isStarted() && client.listener != null) {
                    client.listener.onLocationChanged(fix);
                }
            }
        });
    }
}
