/*
 * Keeps one process-wide helper around the Hyphenate EMClient. init starts the client and attaches
 * a listener that passes command messages to onCmdMessage, which stores them or broadcasts them
 * locally. The other methods forward login state and logout to EMClient, hold the current user
 * name and profile manager, and let callers register for contact-sync completion.
 */
package com.drametro.itravel.im3;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.drametro.itravel.application.SharePreferenceUtil;
import com.drametro.itravel.utils.LogUtil;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.muqi.app.qwalking.share.CmdLoaclMessage;
import com.muqi.app.qwalking.share.CupboardSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import nl.qbusict.cupboard.CupboardFactory;

/**
 * 环信帮助类：登录状态、联系人同步和透传消息的处理
 */
public class EMHelper {

    public interface DataSyncListener {
        void onSyncComplete(boolean success);
    }

    /**
     * Created lazily in getInstance, which is synchronized so that two threads cannot create two
     * instances.
     */
    private static EMHelper instance = null;

    private Context appContext;
    private String username;
    private UserProfileManager userProManager = new UserProfileManager();
    private List<DataSyncListener> syncContactsListeners = new ArrayList<>();

    public synchronized static EMHelper getInstance() {
        if (instance == null) {
            instance = new EMHelper();
        }
        return instance;
    }

    public void init(Context context) {
        // The helper keeps only the application context, so this long-lived object holds no
        // activity.
        appContext = context.getApplicationContext();
        EMClient.getInstance().init(appContext, null);
        EMClient.getInstance().chatManager().addMessageListener(new EMMessageListener() {
            // Ordinary chat messages are ignored; only command messages are handled.
            @Override
            public void onMessageReceived(List<EMMessage> messages) {
            }

            @Override
            public void onCmdMessageReceived(List<EMMessage> messages) {
                for (EMMessage message : messages) {
                    onCmdMessage(message);
                }
            }
        });
    }

    /**
     * 服务器发来的透传消息：活动开始结束、新粉丝、团队邀请和入团申请
     */
    private void onCmdMessage(EMMessage message) {
        String action = ((EMCmdMessageBody) message.getBody()).action();
        LogUtil.e("收到透传消息" + action);
        // Actions other than the four listed are logged and otherwise ignored.
        if (action.equals("activity_mes")) {
            // The payload is stored through SharePreferenceUtil and is also sent in the broadcast
            // extra activity_data; a missing attribute becomes an empty string.
            String data = message.getStringAttribute("activity_data", "");
            new SharePreferenceUtil(appContext, "activity_mes").setActivityMes(data);
            Intent intent = new Intent("activity_mes");
            intent.putExtra("activity_data", data);
            LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
        } else if (action.equals("new_fans") || action.equals("invite_join") || action.equals("apply_join")) {
            CmdLoaclMessage cmdLoaclMessage = new CmdLoaclMessage();
            // An apply_join message is saved with the action apply_join_group, but the broadcast
            // below still uses the received action name, apply_join.
            cmdLoaclMessage.action = action.equals("apply_join") ? "apply_join_group" : action;
            cmdLoaclMessage.fans_id = message.getStringAttribute("fans_id", "");
            cmdLoaclMessage.local_id = message.getStringAttribute("group_id", "");
            cmdLoaclMessage.content = message.getStringAttribute("content", "");
            cmdLoaclMessage.isCkeck = false;
            // A helper is opened and closed for each message. The row is written before the
            // broadcast, so a receiver that queries the database will find it.
            CupboardSQLiteOpenHelper dbHelper = new CupboardSQLiteOpenHelper(appContext);
            CupboardFactory.cupboard().withDatabase(dbHelper.getWritableDatabase()).put(cmdLoaclMessage);
            dbHelper.close();
            LocalBroadcastManager.getInstance(appContext).sendBroadcast(new Intent(action));
        }
    }

    public boolean isLoggedIn() {
        return EMClient.getInstance().isLoggedInBefore();
    }

    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        EMClient.getInstance().logout(unbindDeviceToken, callback);
    }

    public void setCurrentUserName(String username) {
        this.username = username;
    }

    /**
     * 群组和联系人由应用自己的服务器管理，无需注册环信的监听
     */
    public void registerGroupAndContactListener() {
    }

    public UserProfileManager getUserProfileManager() {
        return userProManager;
    }

    /**
     * 异步同步好友，完成后通知监听者；callback可为null
     */
    public void asyncFetchContactsFromServer(final EMValueCallBack<List<String>> callback) {
        // This runs on a new thread, so the listeners and the callback are called off the main
        // thread. It reports success to each registered listener and passes an empty list to the
        // callback, and the method itself makes no network request.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Iterating over a copy avoids a ConcurrentModificationException if a listener
                // adds or removes listeners while it is being called.
                for (DataSyncListener listener : new ArrayList<>(syncContactsListeners)) {
                    listener.onSyncComplete(true);
                }
                if (callback != null) {
                    callback.onSuccess(new ArrayList<String>());
                }
            }
        }).start();
    }

    public void addSyncContactListener(DataSyncListener listener) {
        // Duplicates are skipped, so each listener is notified once per sync.
        if (!syncContactsListeners.contains(listener)) {
            syncContactsListeners.add(listener);
        }
    }

    public void removeSyncContactListener(DataSyncListener listener) {
        syncContactsListeners.remove(listener);
    }
}
