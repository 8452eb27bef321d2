/*
 * Stores one random UUID tag in SharedPreferences. getUniqueTag returns the stored tag and creates
 * one on first use; updateUniqueTag replaces it.
 */
package com.drametro.qwalking.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.drametro.itravel.application.MyApplication;

import java.util.UUID;

/**
 * Keeps the tag of the current ride; the tag survives a restart of the app.
 */
public class RoadbookStopDbhelper {
    private static final String PREFS = "roadbook_stop";
    private static final String KEY_TAG = "unique_tag";
    /**
     * Built eagerly; it holds no state and reads the preferences through MyApplication on each
     * call.
     */
    private static final RoadbookStopDbhelper instance = new RoadbookStopDbhelper();

    public static RoadbookStopDbhelper getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return MyApplication.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** 当前记录的标识，还没有时先生成一个 */
    public String getUniqueTag() {
        String tag = prefs().getString(KEY_TAG, null);
        if (tag == null) {
            tag = updateUniqueTag();
        }
        return tag;
    }

    /** 开始新的记录时换一个新标识 */
    public String updateUniqueTag() {
        String tag = UUID.randomUUID().toString();
        // commit writes synchronously, so the new tag is stored before it is returned.
        prefs().edit().putString(KEY_TAG, tag).commit();
        return tag;
    }
}
