// Stand-in for XTabLayout (a working view): the design library's TabLayout, which has the
// members the code calls (setupWithViewPager, setTabMode).
package com.androidkun.xtablayout;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

public class XTabLayout extends TabLayout {
    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
