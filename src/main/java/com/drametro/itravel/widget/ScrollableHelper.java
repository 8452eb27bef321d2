/*
 * Holds the scrollable container set last, so the collapsing layout can ask whether that
 * container's view is scrolled to its top.
 */
package com.drametro.itravel.widget;

import android.view.View;

/**
 * 记住ScrollableLayout当前页里的可滚动控件，判断它是否已滚到顶部
 */
public class ScrollableHelper {

    public interface ScrollableContainer {
        View getScrollableView();
    }

    private ScrollableContainer mCurrentScrollableContainer;

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        mCurrentScrollableContainer = container;
    }

    /**
     * Counts as top when no container or no view is set, or when the view cannot scroll further up
     * (direction -1).
     */
    public boolean isTop() {
        View view = mCurrentScrollableContainer == null ? null : mCurrentScrollableContainer.getScrollableView();
        return view == null || !view.canScrollVertically(-1);
    }
}
