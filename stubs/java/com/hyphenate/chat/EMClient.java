// Stand-in for the Hyphenate IM SDK (sign-in and messages): login always succeeds and is
// remembered (in the app's preferences) until logout; init starts with no listeners and no sent
// messages, as a fresh process would. getLoginPassword() is the password the last login gave.
package com.hyphenate.chat;

import android.content.Context;
import android.content.SharedPreferences;

import com.hyphenate.EMCallBack;
import com.hyphenate.util.EasyUtils;

public class EMClient {
    private static final EMClient instance = new EMClient();

    private Context context;
    private String currentUser;
    private String loginPassword;
    private EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();

    public static EMClient getInstance() {
        return instance;
    }

    public void init(Context context, EMOptions options) {
        this.context = context.getApplicationContext();
        currentUser = prefs().getString("user", null);
        chatManager = new EMChatManager();
        EasyUtils.track(this.context);
    }

    public Context getContext() {
        return context;
    }

    /**
     * Succeeds at once on the calling thread with no server check; the Hyphenate SDK signs in
     * asynchronously and can call onError.
     */
    public void login(String user, String password, EMCallBack callBack) {
        currentUser = user;
        loginPassword = password;
        if (context != null) {
            prefs().edit().putString("user", user).apply();
        }
        callBack.onSuccess();
    }

    public void logout(boolean unbindToken, EMCallBack callBack) {
        currentUser = null;
        if (context != null) {
            prefs().edit().remove("user").apply();
        }
        if (callBack != null) {
            callBack.onSuccess();
        }
    }

    public String getLoginPassword() {
        return loginPassword;
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("hyphenate_stand_in", Context.MODE_PRIVATE);
    }
}
