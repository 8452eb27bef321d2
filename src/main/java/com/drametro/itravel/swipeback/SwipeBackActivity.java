/*
 * Base activity that wraps its content in a SwipeBackLayout, so a left-edge swipe can close it.
 * The layout is created in onCreate but attached only in onPostCreate, once the subclass's
 * onCreate has set its content, because attachToActivity moves the decor view's first child.
 */
package com.drametro.itravel.swipeback;

import android.os.Bundle;

import com.drametro.itravel.base.BaseActivity;

/**
 * 可从左边缘右滑关闭的Activity
 */
public abstract class SwipeBackActivity extends BaseActivity implements SwipeBackActivityBase {
    private SwipeBackLayout mSwipeBackLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSwipeBackLayout = new SwipeBackLayout(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mSwipeBackLayout.attachToActivity(this);
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackLayout;
    }

    @Override
    public void scrollToFinishActivity() {
        // Uses mSwipeBackLayout, so this and the other overrides throw NullPointerException if
        // called before onCreate.
        mSwipeBackLayout.scrollToFinishActivity();
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        mSwipeBackLayout.setEnableGesture(enable);
    }
}
