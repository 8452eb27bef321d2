/*
 * Loads a URL into an ImageView with Glide, showing one solid color while loading and on failure.
 */
package com.drametro.itravel.httputils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideImageUtils {

    /**
     * 加载图片，加载中和失败时显示纯色
     */
    public static void setImageLoaderColor(Activity ctx, String url, String colorHex, ImageView iv) {
        // Color.parseColor throws IllegalArgumentException on a malformed color string, before any
        // load starts.
        ColorDrawable color = new ColorDrawable(Color.parseColor(colorHex));
        Glide.with(ctx).load(url).placeholder(color).error(color).into(iv);
    }
}
