package com.drametro.itravel.application;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SharePreferenceUtilTest {

    @Test
    public void valuesAreKeptPerFileAndGivenBack() {
        Context ctx = RuntimeEnvironment.getApplication();
        SharePreferenceUtil user = new SharePreferenceUtil(ctx, "userLogin");
        assertEquals("", user.getToken());
        user.setToken("t1");
        user.setUserId("7");
        user.setImUserId("im7");
        user.setUserName("小明");
        new SharePreferenceUtil(ctx, "loginpwd").setUserName("13800000000");
        new SharePreferenceUtil(ctx, "loginpwd").setPassword("pwd");

        SharePreferenceUtil again = new SharePreferenceUtil(ctx, "userLogin");
        assertEquals("t1", again.getToken());
        assertEquals("7", again.getUserId());
        assertEquals("im7", again.getImUserId());
        assertEquals("小明", again.getUserName());
        assertEquals("13800000000", new SharePreferenceUtil(ctx, "loginpwd").getUserName());
        assertEquals("pwd", new SharePreferenceUtil(ctx, "loginpwd").getPassword());

        again.clearSharedPreferences();
        assertEquals("", user.getToken());
        assertEquals("pwd", new SharePreferenceUtil(ctx, "loginpwd").getPassword());

        SharePreferenceUtil state = new SharePreferenceUtil(ctx, "person_manage");
        assertEquals(0, state.getRunningState());
        state.setRunningState(1);
        assertEquals(1, new SharePreferenceUtil(ctx, "person_manage").getRunningState());

        SharePreferenceUtil first = new SharePreferenceUtil(ctx, "firstrun");
        assertTrue(first.getFirstRun());
        first.setFirstRun(false);
        assertFalse(new SharePreferenceUtil(ctx, "firstrun").getFirstRun());

        new SharePreferenceUtil(ctx, "activity_mes").setActivityMes("{\"st\":\"start\"}");
        assertEquals("{\"st\":\"start\"}", new SharePreferenceUtil(ctx, "activity_mes").getActivityMes());
    }
}
