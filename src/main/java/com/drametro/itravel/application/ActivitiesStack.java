/*
 * popAll and exit finish every registered activity at once through this single shared instance.
 */
package com.drametro.itravel.application;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有打开的界面；BaseActivity 在创建/销毁时入栈/出栈
 */
public class ActivitiesStack {
    private static final ActivitiesStack INSTANCE = new ActivitiesStack();
    private final List<Activity> mActivities = new ArrayList<>();

    public static ActivitiesStack getInstance() {
        return INSTANCE;
    }

    public void pushActivity(Activity activity) {
        mActivities.add(activity);
    }

    public void popActivity(Activity activity) {
        mActivities.remove(activity);
    }

    public void popAll(boolean finish) {
        // The list is copied and cleared first, so the popActivity calls made from the finishing
        // activities' onDestroy find nothing to remove.
        List<Activity> all = new ArrayList<>(mActivities);
        mActivities.clear();
        if (finish) {
            for (Activity activity : all) {
                activity.finish();
            }
        }
    }

    /**
     * 退出应用：关闭所有界面
     */
    public void exit(Context ctx) {
        // The context argument is not used.
        popAll(true);
    }
}
