/*
 * Shows a fading splash image, then chooses what to do based on whether the chat SDK already has a
 * logged-in session. onStart launches a background thread. When logged in, it loads local
 * conversations and groups, starts a contact fetch, and pads the wait to about two seconds before
 * opening the menu, unless a call screen is in front. When not logged in, it blanks the stored
 * user id, token and IM id, waits two seconds and opens the menu. Both paths finish this activity,
 * while the contact-sync callback leads to the menu after a one-second delay.
 */
package com.drametro.itravel.ui.login;

import android.os.Bundle;
import android.os.Handler;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.util.EasyUtils;
import com.drametro.itravel.base.BaseActivity;
import com.drametro.itravel.im3.EMHelper;
import com.drametro.itravel.im3.ui.VideoCallActivity;
import com.drametro.itravel.im3.ui.VoiceCallActivity;
import com.drametro.itravel.utils.LogUtil;
import com.drametro.qwalking.MenuActivity;
import com.drametro.qwalking.R;

/**
 * 跳转界面：检测是否已经进行了登录操作
 *
 */
public class SkipActivity extends BaseActivity implements
        EMHelper.DataSyncListener {

    /**
     * Minimum splash time in milliseconds, used by both branches.
     */
    private static final int sleepTime = 2000;
    private ImageView skipLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_skipping);

    }

    @Override
    protected void onInit() {
        skipLayout = (ImageView) findViewById(R.id.skip_layout);
        skipLayout.setImageResource(R.mipmap.skip);
        AlphaAnimation alpha = new AlphaAnimation(0.1f, 1.0f);
        alpha.setFillAfter(true);
        // Fades from 10% to full opacity over three seconds; fill-after keeps the image opaque
        // when the animation ends instead of snapping back.
        alpha.setDuration(3000);
        skipLayout.startAnimation(alpha);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Loading and sleeping happen off the main thread so the splash animation keeps running.
        new Thread(new Runnable() {
            public void run() {
                if (EMHelper.getInstance().isLoggedIn()) {
                    // 免登陆情况 加载所有本地群和会话
                    LogUtil.e(TAG + "环信已登录");
                    long start = System.currentTimeMillis();
                    EMClient.getInstance().chatManager().loadAllConversations();
                    EMClient.getInstance().groupManager().loadAllGroups();
                    //异步获取当前用户的好友
                    EMHelper.getInstance().asyncFetchContactsFromServer(null);
                    long costTime = System.currentTimeMillis() - start;
                    //wait
                    if (sleepTime - costTime > 0) {
                        try {
                            Thread.sleep(sleepTime - costTime);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    String topActivity = EasyUtils.getTopActivityName(EMClient.getInstance().getContext());
                    // With a video or voice call screen on top, the menu is not opened so the call
                    // stays in front; this activity still closes.
                    if (topActivity != null && (topActivity.equals(VideoCallActivity.class.getName()) || topActivity.equals(VoiceCallActivity.class.getName()))) {
                        //nothing to do
                    } else {
                        startActivity(MenuActivity.class);
                    }
                    finish();
                } else {
                    LogUtil.e(TAG + "环信未登录");
                    try {
                        mSpUtil.setUserId("");
                        mSpUtil.setToken("");
                        mSpUtil.setImUserId("");
                        Thread.sleep(sleepTime);
                    } catch (InterruptedException e) {
                    }
                    finish();
                    startActivity(MenuActivity.class);
                }
            }
        }).start();
    }

    /**
     * 刷新环信联系人
     */
    private void refreshHxConfigs() {
        EMHelper.getInstance().addSyncContactListener(this);
        //异步获取当前用户的好友到本地
        EMHelper.getInstance().asyncFetchContactsFromServer(null);
    }

    @Override
    public void onSyncComplete(boolean success) {
        // The callback may arrive on another thread, so navigation is posted to the UI thread; the
        // success flag is not checked, so a failed sync still leads to the menu.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                //进入主页面
                startMenuAcitivity();
            }
        });
    }

    /**
     * 进入登录页面
     */
    public void startLoginAcitivity() {
        // A Handler built with no arguments uses the calling thread's looper, so this must be
        // called on a thread that has one, such as the UI thread.
        new Handler().postDelayed(new Runnable() {

            public void run() {
                startActivity(LoginActivity.class);
            }

        }, 1000);
    }

    /**
     * 进入主页面
     */
    public void startMenuAcitivity() {
        new Handler().postDelayed(new Runnable() {

            public void run() {
                startActivity(MenuActivity.class);
            }

        }, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters this activity so the helper does not call back into it after it is
        // destroyed.
        EMHelper.getInstance().removeSyncContactListener(this);
    }
}
