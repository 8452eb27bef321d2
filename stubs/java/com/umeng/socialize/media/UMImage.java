// Stand-in for the UMeng social SDK (sign-in and share): an image to share.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class UMImage {
    private final Bitmap bitmap;

    public UMImage(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public UMImage(Context context, File file) {
        this.bitmap = BitmapFactory.decodeFile(file.getPath());
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
