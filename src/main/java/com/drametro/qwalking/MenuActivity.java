/*
 * Main screen with five tab fragments switched by a RadioGroup. The fragments are created with the
 * activity. onCheckedChanged hides the current fragment and either shows the chosen one or adds it
 * to the content container on first use, tracked in mAdded, so each tab keeps its views and state.
 * Activity results and permission results for requests made by the activity itself are forwarded
 * to every attached fragment. A static field points at the live activity, and a broadcast goes out
 * each time the activity restarts.
 */
package com.drametro.qwalking;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.drametro.itravel.base.BaseActivity;
import com.drametro.itravel.tabs.TabActivity;
import com.drametro.itravel.tabs.TabFind;
import com.drametro.itravel.tabs.TabHome;
import com.drametro.itravel.tabs.TabIndex;
import com.drametro.itravel.tabs.TabMine;

/**
 * 主界面：底部五个Tab，切换时显示/隐藏，不替换
 */
public class MenuActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Set in onCreate and cleared in onDestroy only if it still points here, so an older instance
     * being destroyed does not clear a newer one.
     */
    public static MenuActivity instance;

    private RadioGroup mTabs;
    /**
     * The order must match the order of the RadioGroup's children, because the checked button's
     * child index picks the fragment.
     */
    private Fragment[] mFragments = {new TabIndex(), new TabActivity(), new TabHome(), new TabFind(), new TabMine()};
    private boolean[] mAdded = new boolean[mFragments.length];
    /**
     * Stays -1 until the first tab is chosen, so nothing is hidden on the first switch.
     */
    private int mCurrent = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 不恢复旧的Fragment：Tab页面由本界面重新添加
        super.onCreate(null);
        instance = this;
        setContentView(R.layout.aty_menu);
    }

    @Override
    protected void onInit() {
        mTabs = (RadioGroup) findViewById(R.id.menu_tabs);
        mTabs.setOnCheckedChangeListener(this);
        // Checking a button here fires onCheckedChanged, which adds the first tab's fragment.
        mTabs.check(R.id.tab_index);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The index is -1 when the checked view is not a direct child of the group. Re-checking
        // the current tab is also ignored.
        int index = group.indexOfChild(group.findViewById(checkedId));
        if (index < 0 || index == mCurrent) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (mCurrent >= 0) {
            ft.hide(mFragments[mCurrent]);
        }
        if (mAdded[index]) {
            ft.show(mFragments[index]);
        } else {
            ft.add(R.id.menu_content, mFragments[index]);
            mAdded[index] = true;
        }
        // One transaction hides the old tab and shows or adds the new one, so both change
        // together.
        ft.commit();
        mCurrent = index;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Plain action string; any receiver registered for it hears that this screen restarted.
        sendBroadcast(new Intent("menuactivityrestart"));
    }

    /**
     * Fragment 自己发起的请求由父类送回；由 Activity 发起的（如权限设置页）转给各个 Fragment
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The support FragmentActivity puts a fragment's index in the upper 16 bits of request
        // codes it starts for fragments. Zero upper bits therefore mean the activity made the
        // request, so a code of 5 is forwarded. getFragments can return null or contain null
        // slots, so both cases are checked.
        if (requestCode >> 16 == 0 && getSupportFragmentManager().getFragments() != null) {
            for (Fragment f : getSupportFragmentManager().getFragments()) {
                if (f != null) f.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Uses the same rule as onActivityResult, for permission requests.
        if (requestCode >> 16 == 0 && getSupportFragmentManager().getFragments() != null) {
            for (Fragment f : getSupportFragmentManager().getFragments()) {
                if (f != null) f.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) instance = null;
    }
}
