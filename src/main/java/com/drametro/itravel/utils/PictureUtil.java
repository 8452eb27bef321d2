/*
 * Shrinks a photo, stamps a watermark bitmap 10 pixels in from its bottom-right corner and writes
 * the result as a JPEG into the cache directory. It returns that file.
 */
package com.drametro.itravel.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PictureUtil {
    private static final int MAX_SIDE = 1280;

    /**
     * 压缩图片并在右下角加水印，存为缓存目录下的 jpg
     */
    public static File scalImageWithWaterMark(Context ctx, String srcPath, Bitmap watermark) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode reads only the dimensions, so the sample size can be chosen without
        // loading the full image.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int sample = 1;
        // The sample size doubles until the longer side fits within 1280. For example, a 4000x3000
        // image needs sample 4, giving about 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap src = BitmapFactory.decodeFile(srcPath, options);
        // The decoded bitmap is immutable by default and Canvas needs a mutable one, hence the
        // ARGB_8888 copy.
        Bitmap result = src.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(watermark, result.getWidth() - watermark.getWidth() - 10,
                result.getHeight() - watermark.getHeight() - 10, null);
        // A millisecond timestamp in the name gives successive calls separate files; JPEG quality
        // is fixed at 80.
        File file = new File(ctx.getCacheDir(), "upload_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        try {
            result.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } finally {
            out.close();
        }
        return file;
    }
}
