/*
 * On startup, stores the application as a static context and then initialises EMHelper with it;
 * getContext returns null until onCreate has run.
 */
package com.drametro.itravel.application;

import android.app.Application;
import android.content.Context;

import com.drametro.itravel.im3.EMHelper;

public class MyApplication extends Application {
    private static Context sContext;

    public static Context getContext() {
        return sContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this;
        EMHelper.getInstance().init(this);
    }
}
