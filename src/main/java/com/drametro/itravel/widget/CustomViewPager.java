/*
 * A ViewPager that ignores touch entirely. Both handlers return false, so swipes are neither
 * intercepted from children nor turn pages; pages change only through setCurrentItem.
 */
package com.drametro.itravel.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能左右滑动翻页的ViewPager（徒步记录页是地图，横向拖动留给地图），只靠标签切换
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
