/*
 * Formats second counts and server timestamps for display.
 */
package com.drametro.itravel.utils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class TimeUtils {

    /**
     * 秒数显示为 HH:mm:ss
     */
    public static String formatDuration(int seconds) {
        // 3725 seconds gives 01:02:05. Hours are not capped, so 90000 gives 25:00:00.
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /**
     * 服务器时间 yyyy-MM-dd HH:mm:ss 显示为 MM-dd HH:mm；解析不了的原样返回
     */
    public static String formatDate(String date) {
        try {
            return new SimpleDateFormat("MM-dd HH:mm", Locale.US)
                    .format(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(date));
        } catch (Exception e) {
            return date;
        }
    }
}
