/*
 * Implements ImageLoader with Glide, loading a local file path into an ImageView at a given size.
 */
package com.drametro.itravel.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * 用 Glide 加载本地图片。
 */
public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        // override with centerCrop decodes the file to exactly width by height and crops it to
        // fill; dontAnimate shows the image without a fade.
        Glide.with(activity).load(new File(path))
                .override(width, height)
                .centerCrop()
                .dontAnimate()
                .into(imageView);
    }

    @Override
    public void clearMemoryCache() {
        // Glide manages its own memory cache.
    }
}
