// Stand-in for EaseUI's log helper: writes to the Android log.
package com.hyphenate.easeui.utils;

import android.util.Log;

public class LogUtil {
    public static void e(String msg) {
        Log.e("LogUtil", msg);
    }
}
