/*
 * Declares what a swipe-back host provides: its layout, finishing scroll and toggle.
 */
package com.drametro.itravel.swipeback;

public interface SwipeBackActivityBase {
    SwipeBackLayout getSwipeBackLayout();

    void scrollToFinishActivity();

    public void setSwipeBackEnable(boolean enable);
}
