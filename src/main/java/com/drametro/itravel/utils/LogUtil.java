/*
 * Logs errors under one shared tag, so they can be filtered together.
 */
package com.drametro.itravel.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "qwalking";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
