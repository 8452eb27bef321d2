// Stand-in for FlycoBanner (a working banner): a banner whose indicator is a row of dots, the
// selected one white, animated with the given select / unselect animator classes.
package com.flyco.banner.widget.Banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.flyco.banner.anim.BaseAnimator;
import com.flyco.banner.widget.Banner.base.BaseBanner;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseIndicatorBanner<E, T extends BaseIndicatorBanner<E, T>> extends BaseBanner<E, T> {
    private Class<? extends BaseAnimator> mSelectAnimClass;
    private Class<? extends BaseAnimator> mUnselectAnimClass;
    private final List<View> mDots = new ArrayList<>();
    private int mLastPosition = -1;

    public BaseIndicatorBanner(Context context) {
        super(context);
    }

    public BaseIndicatorBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unchecked")
    public T setSelectAnimClass(Class<? extends BaseAnimator> selectAnimClass) {
        mSelectAnimClass = selectAnimClass;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setUnselectAnimClass(Class<? extends BaseAnimator> unselectAnimClass) {
        mUnselectAnimClass = unselectAnimClass;
        return (T) this;
    }

    @Override
    protected View onCreateIndicator() {
        LinearLayout dots = new LinearLayout(mContext);
        mDots.clear();
        mLastPosition = -1;
        int size = dp2px(6);
        for (int i = 0; i < mDatas.size(); i++) {
            View dot = new View(mContext);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = size;
            dots.addView(dot, lp);
            mDots.add(dot);
        }
        return dots;
    }

    @Override
    protected void setCurrentIndicator(int position) {
        for (int i = 0; i < mDots.size(); i++) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(i == position ? 0xFFFFFFFF : 0x88FFFFFF);
            mDots.get(i).setBackgroundDrawable(circle);
        }
        if (mLastPosition >= 0 && mLastPosition < mDots.size()) {
            play(mUnselectAnimClass, mDots.get(mLastPosition));
        }
        play(mSelectAnimClass, mDots.get(position));
        mLastPosition = position;
    }

    private static void play(Class<? extends BaseAnimator> animClass, View dot) {
        if (animClass == null) {
            return;
        }
        try {
            animClass.newInstance().play(dot);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
