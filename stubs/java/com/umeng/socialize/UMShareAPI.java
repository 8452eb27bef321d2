// Stand-in for the UMeng social SDK (sign-in and share): answers on the main thread what a test
// or run sets. Hooks: answerUid(uid) (sign-in completes with {"uid": uid}, a share succeeds),
// answerError(t), answerCancel(). Until one is set, the platform answers an error (no WeChat here).
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static final UMShareAPI instance = new UMShareAPI();
    private static Object answer = new Exception("微信不可用");

    public static UMShareAPI get(Context context) {
        return instance;
    }

    public static void answerUid(String uid) {
        answer = uid;
    }

    public static void answerError(Throwable t) {
        answer = t;
    }

    public static void answerCancel() {
        answer = null;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        listener.onStart(platform);
        final Object a = answer;
        post(new Runnable() {
            @Override
            public void run() {
                if (a instanceof String) {
                    Map<String, String> data = new HashMap<>();
                    data.put("uid", (String) a);
                    listener.onComplete(platform, 2, data);
                } else if (a instanceof Throwable) {
                    listener.onError(platform, 2, (Throwable) a);
                } else {
                    listener.onCancel(platform, 2);
                }
            }
        });
    }

    static void share(final SHARE_MEDIA platform, final UMShareListener listener) {
        if (listener == null) {
            return;
        }
        listener.onStart(platform);
        final Object a = answer;
        post(new Runnable() {
            @Override
            public void run() {
                if (a instanceof String) {
                    listener.onResult(platform);
                } else if (a instanceof Throwable) {
                    listener.onError(platform, (Throwable) a);
                } else {
                    listener.onCancel(platform);
                }
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public void release() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Does nothing in this stub, since answers arrive through the posted hook; in the UMeng SDK
     * this call passes the platform activity's result on to the waiting listener.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
