/*
 * Vertical layout whose first child is a header that collapses as the whole layout scrolls up by
 * the header's height; after that, touches go to the content below. onMeasure sets mMaxY to the
 * header's height. onInterceptTouchEvent uses the drag direction, the scroll position and
 * ScrollableHelper.isTop to decide whether to take the gesture. onTouchEvent then moves the scroll
 * by each finger step, and scrollTo keeps the scroll within 0..mMaxY. mLastY is shared between the
 * two touch methods.
 */
package com.drametro.itravel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 顶部可收起的纵向布局：第一个子View是头部，上滑先收起头部，再滚动当前页的列表；
 * 列表回到顶部后下滑再展开头部。
 */
public class ScrollableLayout extends LinearLayout {
    private final ScrollableHelper mHelper = new ScrollableHelper();
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private float mLastY;
    private int mMaxY;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ScrollableHelper getHelper() {
        return mHelper;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View head = getChildAt(0);
        // The header is measured with no height limit, so mMaxY is its full natural height. This
        // step needs at least one child.
        measureChildWithMargins(head, widthMeasureSpec, 0, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
        mMaxY = head.getMeasuredHeight();
        //多出头部的高度，头部收起后下面的内容正好占满
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) + mMaxY,
                MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastY = mDownY;
                break;
            case MotionEvent.ACTION_MOVE:
                // Distance is measured from the down point. A drag is only taken once it passes
                // the touch slop and is more vertical than horizontal.
                float dy = ev.getY() - mDownY;
                if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(ev.getX() - mDownX)) {
                    // Up drags are taken while the header is not fully collapsed. Down drags are
                    // taken only while the header is partly collapsed and the current list is
                    // already at its top, so the list scrolls back first.
                    if ((dy < 0 && getScrollY() < mMaxY) || (dy > 0 && getScrollY() > 0 && mHelper.isTop())) {
                        // Restarting mLastY here keeps the first onTouchEvent step from jumping by
                        // the slop already travelled.
                        mLastY = ev.getY();
                        return true;
                    }
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // A finger moving up makes mLastY - y positive and scrolls further: scrollY 100,
            // mLastY 500 and y 480 give scrollTo(0, 120).
            scrollTo(0, (int) (getScrollY() + mLastY - ev.getY()));
            mLastY = ev.getY();
        }
        // Returning true keeps the rest of the gesture coming here once it has been intercepted.
        return true;
    }

    @Override
    public void scrollTo(int x, int y) {
        // Clamps every scroll, including scrolls started elsewhere, to 0..mMaxY, so the header can
        // never be over-collapsed or pulled past its top.
        super.scrollTo(x, Math.max(0, Math.min(y, mMaxY)));
    }
}
