/*
 * Shows another user's profile, fetched from get_user_info with the "user_id" extra and the stored
 * token, and lets the viewer follow or unfollow that user. mFocusStr holds the action the next tap
 * on the follow button sends: "yes" when the profile reports is_follow "0", otherwise "no". Each
 * successful request flips that value and the label, and sends the FOLLOW_FRIEND_CHANGE broadcast.
 * The follow button is hidden when the profile's id equals the logged-in user's id. The topics
 * entry opens UserTopicListActivity with the same user_id.
 */
package com.drametro.itravel.ui.personinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hyphenate.easeui.widget.CircularImage;
import com.drametro.itravel.base.BaseActivity;
import com.drametro.itravel.httputils.CallBackListener;
import com.drametro.itravel.httputils.MyAsyncHttp;
import com.drametro.itravel.httputils.ParamsUtils;
import com.drametro.itravel.molde.UserMainBean;
import com.drametro.itravel.utils.ShowToast;
import com.drametro.itravel.utils.UIUtils;
import com.drametro.qwalking.R;
import com.drametro.qwalking.find.UserTopicListActivity;

import java.util.HashMap;

/**
 * Description:用户详情界面
 */
public class UserMainActivity extends BaseActivity {

    /**
     * Action of the broadcast sent after every successful follow or unfollow; it carries no
     * extras.
     */
    public static final String FOLLOW_FRIEND_CHANGE = "friend_change";
    @BindView(R.id.avatar)
    CircularImage avatar;
    @BindView(R.id.avatar_rl)
    RelativeLayout avatarRl;
    @BindView(R.id.user_id)
    TextView userId;
    @BindView(R.id.user_sex)
    TextView userSex;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.focus)
    TextView mFocus;
    /**
     * Read from the "user_id" extra; used for the profile request, as the "id" of follow requests
     * and when opening the topic list.
     */
    private String mUserId;

    /**
     * 关注或取消关注,用于判断操作
     */
    private String mFocusStr;

    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_user_main);
    }

    @Override
    protected void onInit() {
        showLoading();
        mUserId = getIntent().getStringExtra("user_id");
        // Without a stored token or a user_id the screen finishes before any request is made.
        if (TextUtils.isEmpty(mSpUtil.getToken()) || TextUtils.isEmpty(mUserId)) {
            finish();
            return;
        }
        HashMap<String, Object> setMap = new HashMap<>();
        setMap.put("token", mSpUtil.getToken());
        setMap.put("user_id", mUserId);
        MyAsyncHttp.getModel(this, UserMainBean.class, ParamsUtils
                .buildParams("app/user/get_user_info/", setMap), new CallBackListener<UserMainBean>() {
            @Override
            public void onSucess(UserMainBean userMainBean) {
                hideLoading();
                UIUtils.inflateImageDefault(userMainBean.getPortrait_file(), avatar, R.drawable.ease_default_avatar);
                userId.setText(userMainBean.getUnique_id());
                userName.setText(userMainBean.getNickname());
                //设置性别
                if ("f".equals(userMainBean.getSex())) {
                    userSex.setText("女");
                } else {
                    userSex.setText("男");
                }
                // is_follow "0" means not yet followed, so the label reads 关注 and the next action
                // is "yes"; any other value, including null, means followed.
                if ("0".equals(userMainBean.getIs_follow())) {
                    mFocus.setText("关注");
                    mFocusStr = "yes";
                } else {
                    mFocus.setText("取消关注");
                    mFocusStr = "no";
                }
                // The own-profile check runs only when a user id is stored locally.
                if (mSpUtil.getUserId() != null) {
                    if (userMainBean.getId().equals(mSpUtil.getUserId())) {
                        mFocus.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void onFailer() {
                hideLoading();
                ShowToast.show("加载失败");
            }

            @Override
            public void onEmpty() {
                // An empty response only hides the spinner, leaving the views and mFocusStr unset.
                hideLoading();
            }
        });

    }

    @OnClick({R.id.finish, R.id.user_topic, R.id.focus})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.finish:
                finish();
                break;
            case R.id.user_topic:
                Intent intent = new Intent(this, UserTopicListActivity.class);
                intent.putExtra("user_id", mUserId);
                startActivity(intent);
                break;
            case R.id.focus:
                focusPerson();
                break;
        }
    }

    /**
     * 关注
     */
    private void focusPerson() {
        // With no token the user is sent to login instead of making a request.
        if (!TextUtils.isEmpty(mSpUtil.getToken())) {
            showLoading();
            // If mFocusStr is still null because the profile has not loaded, neither branch runs
            // and the spinner shown above is hidden again.
            if ("no".equals(mFocusStr)) {
                HashMap<String, Object> setMap = new HashMap<>();
                setMap.put("token", mSpUtil.getToken());
                setMap.put("id", mUserId);
                // The action sent is the same string held in mFocusStr, so "no" asks the server to
                // unfollow.
                setMap.put("action", "no");
                MyAsyncHttp.get(this, ParamsUtils
                        .buildParams("app/user_follow/followFriend/", setMap), new MyAsyncHttp
                        .AsyncCallBackListener() {
                    @Override
                    public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resultcode, String request, String result) {
                        hideLoading();
                        if (resultcode == MyAsyncHttp.RESULTCODE.SUCCESS) {
                            ShowToast.show("取消关注成功");
                            // On success the state flips to "yes", so the next tap follows again;
                            // on failure mFocusStr and the label stay as they were.
                            mFocusStr = "yes";
                            mFocus.setText("关注");
                            Intent intent = new Intent();
                            intent.setAction(FOLLOW_FRIEND_CHANGE);
                            sendBroadcast(intent);
                        } else {
                            ShowToast.show("取消关注失败");
                        }
                    }
                });
            } else if ("yes".equals(mFocusStr)) {
                HashMap<String, Object> setMap = new HashMap<>();
                setMap.put("token", mSpUtil.getToken());
                setMap.put("id", mUserId);
                setMap.put("action", "yes");
                MyAsyncHttp.get(this, ParamsUtils
                        .buildParams("app/user_follow/followFriend/", setMap), new MyAsyncHttp
                        .AsyncCallBackListener() {
                    @Override
                    public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resultcode, String request, String result) {
                        hideLoading();
                        if (resultcode == MyAsyncHttp.RESULTCODE.SUCCESS) {
                            ShowToast.show("关注成功");
                            mFocus.setText("取消关注");
                            // Flipped to "no" so the next tap unfollows.
                            mFocusStr = "no";
                            Intent intent = new Intent();
                            intent.setAction(FOLLOW_FRIEND_CHANGE);
                            sendBroadcast(intent);
                        } else {
                            ShowToast.show("关注失败");
                        }
                    }
                });
            } else {
                hideLoading();
            }
        } else {
            gotoLogin();
        }
    }

}
