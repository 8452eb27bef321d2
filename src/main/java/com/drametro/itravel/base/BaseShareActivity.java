/*
 * Gives list screens the same screenshot-and-share action as BaseShareWxActivity; the fans list is
 * not used.
 */
package com.drametro.itravel.base;

import android.view.View;

import com.hyphenate.easeui.domain.EaseUser;

import java.util.List;

/**
 * 可分享的列表页面基类
 */
public abstract class BaseShareActivity extends BaseListActivity {

    /**
     * 截取anchor所在页面的图片，分享到微信
     */
    protected void shareRideLinePic(View anchor, List<EaseUser> fans) {
        BaseShareWxActivity.sharePic(this, anchor);
    }
}
