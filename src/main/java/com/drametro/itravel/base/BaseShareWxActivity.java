/*
 * Captures the whole window that holds a given view as a bitmap and shares it as an image to the
 * WEIXIN platform through Umeng's ShareAction, then reports the outcome in a toast. Subclasses
 * call shareRideLinePic, which delegates to the package-level sharePic that BaseShareActivity also
 * calls.
 */
package com.drametro.itravel.base;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Toast;

import com.hyphenate.easeui.domain.EaseUser;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.List;

/**
 * 可分享到微信的页面基类
 */
public abstract class BaseShareWxActivity extends BaseActivity {

    /**
     * 截取anchor所在页面的图片，分享到微信
     */
    protected void shareRideLinePic(View anchor, List<EaseUser> fans) {
        sharePic(this, anchor);
    }

    static void sharePic(final Activity activity, View anchor) {
        // getRootView climbs to the top of the anchor's hierarchy, so the capture covers the whole
        // window, not just the anchor.
        View view = anchor.getRootView();
        // The bitmap takes the root view's current size, so this must run after layout; a zero
        // width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN)
                .withMedia(new UMImage(activity, bitmap))
                .setCallback(new UMShareListener() {
                    // onStart does nothing; only result, error and cancel show a toast.
                    @Override
                    public void onStart(SHARE_MEDIA platform) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {
                        Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                        Toast.makeText(activity, "分享取消", Toast.LENGTH_SHORT).show();
                    }
                })
                .share();
    }
}
