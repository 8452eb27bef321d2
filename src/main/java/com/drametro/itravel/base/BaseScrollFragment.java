package com.drametro.itravel.base;

import com.drametro.itravel.widget.ScrollableHelper;

/**
 * 嵌在ScrollableLayout中的列表Fragment基类，子类通过getScrollableView交出列表
 */
public abstract class BaseScrollFragment extends BaseListFragment implements ScrollableHelper.ScrollableContainer {
}
