/*
 * Wraps an activity's content view and lets the user drag it right from the left edge. Releasing
 * it past a third of the width, or with rightward velocity, slides it off and finishes the
 * activity. Touches reach ViewDragHelper only while mEnable is true, edge drags capture mContent,
 * and computeScroll keeps the settle and slide animations running. attachToActivity must run
 * before any drag, because the callback uses mActivity and mContent.
 */
package com.drametro.itravel.swipeback;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 包住Activity的内容，从左边缘向右拖动到底就关闭该Activity
 */
public class SwipeBackLayout extends FrameLayout {
    private final ViewDragHelper mDragHelper;
    private Activity mActivity;
    private View mContent;
    private boolean mEnable = true;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Returns false, so a touch on the content never starts a drag; only an edge drag,
                // captured explicitly below, can move it.
                return false;
            }

            @Override
            public void onEdgeDragStarted(int edgeFlags, int pointerId) {
                mDragHelper.captureChildView(mContent, pointerId);
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // A non-zero range lets ViewDragHelper treat horizontal movement over the content
                // as a drag.
                return getWidth();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Keeps left between 0 and the width, so the content cannot move left of its home
                // or past the right edge.
                return Math.max(0, Math.min(left, getWidth()));
            }

            @Override
            public void onViewReleased(View child, float xvel, float yvel) {
                // Example: width 1080 gives a threshold of 360 by integer division, so a release
                // at left 400 with xvel 0 settles at 1080 and closes, while a release at 300
                // returns to 0. Any rightward fling closes whatever the position.
                boolean close = xvel > 0 || child.getLeft() > getWidth() / 3;
                mDragHelper.settleCapturedViewAt(close ? getWidth() : 0, 0);
                // invalidate leads to computeScroll, which drives the settle animation frame by
                // frame.
                invalidate();
            }

            @Override
            public void onViewPositionChanged(View child, int left, int top, int dx, int dy) {
                // Finishes once the content reaches the right edge; the isFinishing check stops a
                // second finish while later position updates still arrive.
                // overridePendingTransition(0, 0) drops the window animation, since the slide has
                // already shown the exit.
                if (left >= getWidth() && !mActivity.isFinishing()) {
                    mActivity.finish();
                    mActivity.overridePendingTransition(0, 0);
                }
            }
        });
        // Only the left edge is tracked, so onEdgeDragStarted fires only for drags that begin
        // there.
        mDragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    /**
     * 把Activity的根View移进本布局，再把本布局放到DecorView里
     */
    public void attachToActivity(Activity activity) {
        mActivity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Takes the decor view's first child and moves it under this layout; it must be removed
        // from decor first, because a view can have only one parent.
        mContent = decor.getChildAt(0);
        decor.removeView(mContent);
        addView(mContent);
        decor.addView(this);
    }

    public void setEnableGesture(boolean enable) {
        mEnable = enable;
    }

    public void scrollToFinishActivity() {
        // Uses the same end point as a completed drag, so onViewPositionChanged finishes the
        // activity when the slide reaches the width.
        mDragHelper.smoothSlideViewTo(mContent, getWidth(), 0);
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled, nothing is intercepted, so children receive every touch.
        return mEnable && mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnable) {
            return false;
        }
        mDragHelper.processTouchEvent(event);
        // Returns true to keep receiving the rest of the gesture.
        return true;
    }

    @Override
    public void computeScroll() {
        // continueSettling(true) advances one frame; while it returns true, another frame is
        // scheduled.
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }
}
