/*
 * Asks ConnectivityManager for the active network and reports whether it exists and is connected,
 * or whether it is Wi-Fi.
 */
package com.drametro.itravel.httputils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtils {

    public static boolean isNetworkAvailable(Context ctx) {
        NetworkInfo info = ((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context ctx) {
        NetworkInfo info = ((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Unlike isNetworkAvailable, this does not check isConnected, so an active Wi-Fi network
        // counts even while it is still connecting.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
