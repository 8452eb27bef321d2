package com.drametro.itravel.im3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.drametro.itravel.application.SharePreferenceUtil;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.muqi.app.qwalking.share.CmdLoaclMessage;
import com.muqi.app.qwalking.share.CupboardSQLiteOpenHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static nl.qbusict.cupboard.CupboardFactory.cupboard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The server's command messages reach the app through EMHelper (registered by the Application).
 */
@RunWith(RobolectricTestRunner.class)
public class EMHelperTest {
    private Context ctx;
    private final List<Intent> received = new ArrayList<>();

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        EMClient.getInstance().login("im_u1", "pwd", new EMCallBack() {
            public void onSuccess() { }
            public void onError(int code, String msg) { }
            public void onProgress(int progress, String status) { }
        });
        IntentFilter filter = new IntentFilter("activity_mes");
        filter.addAction("new_fans");
        LocalBroadcastManager.getInstance(ctx).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, filter);
    }

    private void deliver(String action, String key, String value) {
        EMMessage msg = EMMessage.createReceiveMessage(EMMessage.Type.CMD);
        msg.addBody(new EMCmdMessageBody(action));
        msg.setAttribute(key, value);
        msg.setTo("im_u1");
        EMClient.getInstance().chatManager().deliver(msg);
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void activityMessageIsSavedAndBroadcast() {
        String json = "{\"st\":\"start\",\"activity_id\":\"5\",\"group_id\":\"9\"}";
        deliver("activity_mes", "activity_data", json);
        assertEquals(json, new SharePreferenceUtil(ctx, "activity_mes").getActivityMes());
        assertEquals(1, received.size());
        assertEquals(json, received.get(0).getStringExtra("activity_data"));
    }

    @Test
    public void newFansIsStoredUnreadAndBroadcast() {
        deliver("new_fans", "fans_id", "42");
        List<CmdLoaclMessage> rows = cupboard().withDatabase(new CupboardSQLiteOpenHelper(ctx).getReadableDatabase())
                .query(CmdLoaclMessage.class).list();
        assertEquals(1, rows.size());
        assertEquals("new_fans", rows.get(0).action);
        assertEquals("42", rows.get(0).fans_id);
        assertFalse(rows.get(0).isCkeck);
        assertEquals(1, received.size());
        assertEquals("new_fans", received.get(0).getAction());
    }
}
