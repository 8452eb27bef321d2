/*
 * A process-wide list of activities that callers push and pop; popAll empties it and can finish
 * each entry.
 */
package com.drametro.itravel.application;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 注册流程中的界面，完成注册后一起关闭
 */
public class ActivitiesManager {
    private static final ActivitiesManager INSTANCE = new ActivitiesManager();
    private final List<Activity> mActivities = new ArrayList<>();

    public static ActivitiesManager getInstance() {
        return INSTANCE;
    }

    public void push(Activity activity) {
        mActivities.add(activity);
    }

    public void pop(Activity activity) {
        mActivities.remove(activity);
    }

    public void popAll(boolean finish) {
        // The loop walks a copy and the list is cleared first, so finish callbacks that call pop
        // do not change the list being walked.
        List<Activity> all = new ArrayList<>(mActivities);
        mActivities.clear();
        if (finish) {
            for (Activity activity : all) {
                activity.finish();
            }
        }
    }
}
