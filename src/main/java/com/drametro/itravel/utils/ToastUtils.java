/*
 * Shows short or long toasts through the application context, so callers need no Context of their
 * own.
 */
package com.drametro.itravel.utils;

import android.widget.Toast;

import com.drametro.itravel.application.MyApplication;

public class ToastUtils {

    public static void showShortToast(String msg) {
        Toast.makeText(MyApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(String msg) {
        Toast.makeText(MyApplication.getContext(), msg, Toast.LENGTH_LONG).show();
    }
}
