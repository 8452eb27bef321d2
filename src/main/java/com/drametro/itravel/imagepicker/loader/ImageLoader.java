/*
 * Implementations draw the image at a path into a view at the given width and height, and can
 * clear their memory cache.
 */
package com.drametro.itravel.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

import java.io.Serializable;

/**
 * 描述：加载图片所依赖的接口
 */
public interface ImageLoader extends Serializable {

    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

    /** 清除缓存的图片 */
    void clearMemoryCache();
}
