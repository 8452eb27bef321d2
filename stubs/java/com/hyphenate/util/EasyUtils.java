// Stand-in for the Hyphenate IM SDK's utilities: names the top activity, from the running tasks
// or else the resumed activity of the app (tracked from EMClient.init).
package com.hyphenate.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.List;

public class EasyUtils {
    private static volatile String resumed;

    public static String getTopActivityName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null) {
            return tasks.get(0).topActivity.getClassName();
        }
        return resumed;
    }

    public static void track(Context appContext) {
        resumed = null;
        if (!(appContext instanceof Application)) {
            return;
        }
        ((Application) appContext).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityResumed(Activity activity) {
                resumed = activity.getClass().getName();
            }

            public void onActivityPaused(Activity activity) {
                if (activity.getClass().getName().equals(resumed)) {
                    resumed = null;
                }
            }

            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
