/*
 * Short and long toast helpers. The one-argument show uses the application context, so it needs no
 * caller context; the others use the context they are given.
 */
package com.drametro.itravel.utils;

import android.content.Context;
import android.widget.Toast;

import com.drametro.itravel.application.MyApplication;

public class ShowToast {

    public static void show(String msg) {
        Toast.makeText(MyApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context ctx, String msg) {
        // Behaves the same as showShort(Context, String); both use LENGTH_SHORT.
        Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(Context ctx, String msg) {
        Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(Context ctx, int resId) {
        Toast.makeText(ctx, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context ctx, String msg) {
        Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show();
    }
}
