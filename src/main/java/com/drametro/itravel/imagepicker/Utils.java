/*
 * Sizes square grid cells to fill the screen width.
 */
package com.drametro.itravel.imagepicker;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 图片选择用到的尺寸计算。
 */
public class Utils {

    /**
     * 一行 count 个方格时每格的边长（像素）；左右边距和格间距的单位是 dp。
     */
    public static int getImageItemWidthAny(Activity activity, int leftMargin, int rightMargin, int divider, int count) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // Margins and gaps are converted from dp. For example, 10dp + 10dp margins and two 4dp
        // gaps at density 2 use 56px, leaving (1080-56)/3 = 341px per cell on a 1080px-wide
        // screen.
        float used = (leftMargin + rightMargin + divider * (count - 1)) * dm.density;
        return (int) ((dm.widthPixels - used) / count);
    }
}
