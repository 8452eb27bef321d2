/*
 * Shows a three-page swipe guide on first run and otherwise skips it. onCreate reads a first-run
 * flag from the "firstrun" preferences and, when it is already false, starts SkipActivity and
 * finishes. onInit clears the flag, builds the pages and wires the dot indicator. The button on
 * the last page opens MenuActivity.
 */
package com.drametro.itravel.ui.login;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.drametro.itravel.adapter.ViewPagerAdapter;
import com.drametro.itravel.application.SharePreferenceUtil;
import com.drametro.itravel.base.BaseActivity;
import com.drametro.itravel.widget.DotIndicator;
import com.drametro.qwalking.MenuActivity;
import com.drametro.qwalking.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理 说明界面
 */
public class FlushActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager pager;
    private DotIndicator dotIndicator;
    private ViewPagerAdapter mAdapter;
    private SharePreferenceUtil mFirstUtil;
    private List<View> imageList = new ArrayList<View>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFirstUtil = new SharePreferenceUtil(mContext, "firstrun");
        boolean first_run = mFirstUtil.getFirstRun();
        if (!first_run) {
            startActivity(SkipActivity.class);
            finish();
        }
        // The layout is still set after finish, because calling finish does not stop the rest of
        // onCreate from running.
        setContentView(R.layout.aty_flush);
    }

    @Override
    protected void onInit() {
        // Cleared as soon as the guide is built, so it is shown once even if the user leaves
        // before entering the app.
        mFirstUtil.setFirstRun(false);
        pager = ((ViewPager) findViewById(R.id.flush_pager));
        dotIndicator = (DotIndicator) findViewById(R.id.dot_indicator);
        View view1 = LayoutInflater.from(this).inflate(R.layout.flush1, null);
        View view2 = LayoutInflater.from(this).inflate(R.layout.flush2, null);
        View view5 = LayoutInflater.from(this).inflate(R.layout.flush5, null);
        // Only the last page has an enter button, and this activity is its click listener.
        view5.findViewById(R.id.enter_app).setOnClickListener(this);
        imageList.add(view1);
        imageList.add(view2);
        imageList.add(view5);
        if (mAdapter != null) {
            mAdapter = null;
        }
        mAdapter = new ViewPagerAdapter(imageList);
        pager.setAdapter(mAdapter);
        dotIndicator.setViewPager(pager);
        pager.setCurrentItem(0);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // Index 2 is the third and last page, where the dots are hidden; swiping back to
                // page 0 or 1 shows them again.
                if (i == 2) {
                    dotIndicator.setVisibility(View.GONE);
                } else {
                    dotIndicator.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Opens the main menu and closes the guide so Back does not return to it.
        startActivity(MenuActivity.class);
        finish();
    }
}
