/*
 * Wraps one named SharedPreferences file with typed getters and setters for login and run data.
 * Each setter commits synchronously and ignores the boolean result. Each getter returns a fixed
 * default when its key is absent.
 */
package com.drametro.itravel.application;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 按文件名打开的 SharedPreferences；同一个名字的 set/get 用同一个 key
 */
public class SharePreferenceUtil {
    private static final String TOKEN = "token";
    private static final String USER_ID = "user_id";
    private static final String IM_USER_ID = "im_user_id";
    private static final String USER_NAME = "user_name";
    private static final String PASSWORD = "password";
    private static final String LOGIN_TYPE = "login_type";
    private static final String RUNNING_STATE = "running_state";
    private static final String ACTIVITY_MES = "activity_mes";
    private static final String FIRST_RUN = "first_run";

    private final SharedPreferences mSp;

    public SharePreferenceUtil(Context ctx, String name) {
        mSp = ctx.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Removes every key in the file, so afterwards getFirstRun returns true again and the string
     * getters return "".
     */
    public void clearSharedPreferences() {
        mSp.edit().clear().commit();
    }

    private void put(String key, String value) {
        // Under the SharedPreferences contract, a null value removes the key, so the matching
        // getter then returns "".
        mSp.edit().putString(key, value).commit();
    }

    public String getToken() {
        return mSp.getString(TOKEN, "");
    }

    public void setToken(String token) {
        put(TOKEN, token);
    }

    public String getUserId() {
        return mSp.getString(USER_ID, "");
    }

    public void setUserId(String userId) {
        put(USER_ID, userId);
    }

    public String getImUserId() {
        return mSp.getString(IM_USER_ID, "");
    }

    public void setImUserId(String imUserId) {
        put(IM_USER_ID, imUserId);
    }

    public String getUserName() {
        return mSp.getString(USER_NAME, "");
    }

    public void setUserName(String userName) {
        put(USER_NAME, userName);
    }

    public String getPassword() {
        return mSp.getString(PASSWORD, "");
    }

    public void setPassword(String password) {
        put(PASSWORD, password);
    }

    public void setLoginType(String loginType) {
        put(LOGIN_TYPE, loginType);
    }

    /**
     * 0 未记录，1 记录中，2 暂停
     */
    public int getRunningState() {
        return mSp.getInt(RUNNING_STATE, 0);
    }

    public void setRunningState(int state) {
        mSp.edit().putInt(RUNNING_STATE, state).commit();
    }

    public String getActivityMes() {
        return mSp.getString(ACTIVITY_MES, "");
    }

    public void setActivityMes(String json) {
        put(ACTIVITY_MES, json);
    }

    public boolean getFirstRun() {
        // A missing key counts as a first run, so a new or cleared file reports true until
        // setFirstRun(false) is stored.
        return mSp.getBoolean(FIRST_RUN, true);
    }

    public void setFirstRun(boolean firstRun) {
        mSp.edit().putBoolean(FIRST_RUN, firstRun).commit();
    }
}
