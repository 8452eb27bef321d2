/*
 * Formats the current time in three fixed patterns, and turns a server timestamp into a relative
 * Chinese label.
 */
package com.drametro.itravel.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeMangerUtil {

    /**
     * 刷新时间，MM-dd HH:mm
     */
    public static String getNowTime() {
        // A new SimpleDateFormat per call avoids sharing one instance across threads, since the
        // class is not thread-safe.
        return new SimpleDateFormat("MM-dd HH:mm", Locale.US).format(new Date());
    }

    /**
     * yyyy-MM-dd HH:mm:ss
     */
    public static String getStanrdTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /**
     * yyyy年MM月dd日
     */
    public static String getNowChDate() {
        return new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(new Date());
    }

    /**
     * 服务器时间 yyyy-MM-dd HH:mm:ss 显示为 刚刚 / x分钟前 / x小时前 / yyyy-MM-dd；解析不了的原样返回
     */
    public static String getChinesetimeView(String time) {
        Date date;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time);
        } catch (Exception e) {
            return time;
        }
        // Elapsed time is counted in whole minutes, truncated. For example, 150 minutes yields
        // 2小时前, and 1440 or more falls through to the bare date. A future time gives a negative
        // count and also shows 刚刚.
        long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 24 * 60) {
            return minutes / 60 + "小时前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }
}
