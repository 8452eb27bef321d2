/*
 * Measures and empties the app's internal and external cache directories, and formats byte counts
 * for display. getCachSize and clearCach both walk the two roots through the same recursive
 * helpers.
 */
package com.drametro.itravel.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * 应用缓存（内部与外部缓存目录，含图片缓存）的大小与清理
 */
public class CacheClearUtil {

    public static long getCachSize(Context ctx) {
        // getExternalCacheDir can return null when external storage is unavailable; size counts a
        // null root as 0.
        return size(ctx.getCacheDir()) + size(ctx.getExternalCacheDir());
    }

    public static void clearCach(Context ctx) {
        clear(ctx.getCacheDir());
        clear(ctx.getExternalCacheDir());
    }

    public static String formetFileSize(long size) {
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            // Values are shown with two decimals in the matching unit. For example, 1536 bytes
            // gives 1.50KB, while 1023 stays 1023B.
            return String.format(Locale.US, "%.2fKB", size / 1024.0);
        } else if (size < 1024 * 1024 * 1024) {
            return String.format(Locale.US, "%.2fMB", size / 1024.0 / 1024);
        }
        return String.format(Locale.US, "%.2fGB", size / 1024.0 / 1024 / 1024);
    }

    private static long size(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        for (File f : file.listFiles()) {
            total += size(f);
        }
        return total;
    }

    private static void clear(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        for (File f : dir.listFiles()) {
            // Each child is emptied before its delete, because File.delete fails on a non-empty
            // directory. The two root directories themselves are kept.
            clear(f);
            f.delete();
        }
    }
}
