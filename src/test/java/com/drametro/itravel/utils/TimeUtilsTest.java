/*
 * Checks the time helpers: a number of seconds shown as HH:mm:ss, server timestamps shortened to
 * month-day and time, the current time and date in fixed patterns, and topic times shown relative
 * to now.
 */
package com.drametro.itravel.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TimeUtilsTest {

    @Test
    public void formatsDurationsAndServerDates() {
        // 3725 seconds is 1 hour (3600), 2 minutes (120) and 5 seconds, giving 01:02:05.
        assertEquals("01:02:05", TimeUtils.formatDuration(3725));
        assertEquals("00:00:00", TimeUtils.formatDuration(0));
        assertEquals("03-08 09:30", TimeUtils.formatDate("2017-03-08 09:30:00"));
        assertTrue(TimeMangerUtil.getStanrdTime().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
        assertTrue(TimeMangerUtil.getNowChDate().matches("\\d{4}年\\d{2}月\\d{2}日"));
    }

    @Test
    public void showsTopicTimesRelativeToNow() {
        SimpleDateFormat server = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        long now = System.currentTimeMillis();
        assertEquals("刚刚", TimeMangerUtil.getChinesetimeView(server.format(new Date(now))));
        // The server pattern drops milliseconds. The extra second keeps the formatted gap at five
        // whole minutes or more, so the result cannot round down to four.
        assertEquals("5分钟前", TimeMangerUtil.getChinesetimeView(server.format(new Date(now - 5 * 60000 - 1000))));
        assertEquals("3小时前", TimeMangerUtil.getChinesetimeView(server.format(new Date(now - 3 * 3600000 - 1000))));
        // A timestamp far in the past falls back to its date alone.
        assertEquals("2017-03-08", TimeMangerUtil.getChinesetimeView("2017-03-08 09:30:00"));
    }
}
