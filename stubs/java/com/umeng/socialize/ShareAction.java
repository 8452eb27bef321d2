// Stand-in for the UMeng social SDK (sign-in and share): a share, answered as UMShareAPI's hooks
// say; the last one is kept (getLast) with what it shared.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
    private static ShareAction last;

    private SHARE_MEDIA platform;
    private UMImage media;
    private UMShareListener listener;

    /**
     * Ignores the activity, which UMeng's ShareAction uses to start sharing.
     */
    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        last = this;
        UMShareAPI.share(platform, listener);
    }

    public static ShareAction getLast() {
        return last;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public UMImage getMedia() {
        return media;
    }
}
