/*
 * Signs a user in either with a typed mobile number and password or through WEIXIN authorization
 * via UMShareAPI. Both paths call the same user_login endpoint, each with its own type value. A
 * parsed UserInfo has its token and ids stored in mSpUtil, and the user is then routed. A missing
 * mobile leads to ImprovePhoneActivity and a missing ID card number leads to ImproveInfoActivity.
 * Otherwise the EMClient chat login runs, after which MenuActivity is started or told by broadcast
 * to log in again. Typed credentials are remembered in a separate "loginpwd" preference store, and
 * reopening this screen with a stored token logs the chat client out and clears mSpUtil.
 */
package com.drametro.itravel.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.OnClick;

import com.hyphenate.EMCallBack;
import com.loopj.android.http.RequestParams;
import com.hyphenate.chat.EMClient;
import com.drametro.itravel.application.ActivitiesStack;
import com.drametro.itravel.application.SharePreferenceUtil;
import com.drametro.itravel.base.BaseActivity;
import com.drametro.itravel.httputils.MyAsyncHttp;
import com.drametro.itravel.httputils.NetWorkUtils;
import com.drametro.itravel.httputils.ParamsUtils;
import com.drametro.itravel.httputils.ResponseUtil;
import com.drametro.itravel.im3.EMHelper;
import com.drametro.itravel.molde.UserInfo;
import com.drametro.itravel.utils.CustomerUtil;
import com.drametro.itravel.utils.LogUtil;
import com.drametro.itravel.utils.ShowToast;
import com.drametro.itravel.utils.ToastUtils;
import com.drametro.qwalking.MenuActivity;
import com.drametro.qwalking.R;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Sent instead of starting MenuActivity when its static instance already exists.
     */
    public static final String RSET_LOGIN = "rset_login";  // 重新开始登录广播
    private static final String WEIXIN_APPID = "YOUR_WEIXIN_APPID";  // 应用的appid
    private static final String WEIXIN_APPSECRET = "YOUR_WEIXIN_APPSECRET"; // 应用的app secret
    private EditText username;
    private EditText password;
    private Button btn_login, btn_regist;
    private Button find_pwd;
    private String loginName;
    private String loginPassword;
    /**
     * Preference store named "loginpwd" that holds the last typed username, password and login
     * type, separate from mSpUtil, which holds the session token and ids.
     */
    public  SharePreferenceUtil loginSpUtil;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_login);
    }

    @Override
    protected void onInit() {
        username = (EditText) findViewById(R.id.login_username);
        password = (EditText) findViewById(R.id.login_password);
        btn_login = (Button) findViewById(R.id.login_btn);
        btn_regist = (Button) findViewById(R.id.login_regist_btn);
        loginSpUtil = new SharePreferenceUtil(LoginActivity.this,"loginpwd");
        // Both fields are prefilled only when both saved values are non-empty, and the cursor is
        // placed after the username.
        if (!TextUtils.isEmpty(loginSpUtil.getUserName()) && !TextUtils.isEmpty(loginSpUtil.getPassword())) {
            username.setText(loginSpUtil.getUserName());
            username.setSelection(loginSpUtil.getUserName().length());
            password.setText(loginSpUtil.getPassword());
        }
        // 已经登录成功后，用户再进入登录页签
        if (!TextUtils.isEmpty(mSpUtil.getToken())) {
            errLoginToexitApp();
        }
    }


    /**
     * 已经登录成功后，再次进入登录界面时退出环信并清除数据
     */
    private void errLoginToexitApp() {
        // Preferences are cleared only in the logout success callback. If the chat client is not
        // logged in, or logout fails, the old token stays in mSpUtil.
        if (EMHelper.getInstance() != null && EMHelper.getInstance().isLoggedIn()){
            // 环信退出
            EMHelper.getInstance().logout(true, new EMCallBack() {
                @Override
                public void onSuccess() {
                    resetAppDatas();
                }

                @Override
                public void onProgress(int i, String s) {

                }

                @Override
                public void onError(int i, String s) {

                }
            });
        }
    }

    /**
     * 重置SharePreference的数据
     */
    private void resetAppDatas() {
        mSpUtil.clearSharedPreferences();
    }

    @Override
    @OnClick({R.id.login_btn, R.id.login_regist_btn, R.id.wx_regist_btn, R.id.forget_password})
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.login_btn:// 登录
                // The login work itself is done in the hasExternalPerssion override below, not
                // here.
                checkExternalPerssions();
                break;
            case R.id.login_regist_btn:// 注册
                // 去注册
                startActivityForResult(new Intent(LoginActivity.this, RegisterActivity1.class), 1000);
                break;
            case R.id.wx_regist_btn:
                wxLogin();
                break;
            case R.id.forget_password:
                // 忘记密码
                startActivity(new Intent(LoginActivity.this, FindPwdActivity.class));
                break;
        }
    }

    /**
     * 使用微信授权登录流程
     */
    private void wxLogin() {
        showLoading();
        // onComplete passes the map's "uid" entry to loginWx. If the map has no such entry,
        // loginWx receives null.
        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                LogUtil.e(TAG + "开始了");
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                hideLoading();
                loginWx(map.get("uid"));
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                LogUtil.e(TAG + "出错了");
                ShowToast.show("出错了");
                hideLoading();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                LogUtil.e(TAG + "取消了");
                ShowToast.show("取消了");
                hideLoading();
            }
        });
    }


    @Override
    protected void hasExternalPerssion() {
        super.hasExternalPerssion();
        // The trimmed values are saved to loginSpUtil before checkInput runs, so even empty
        // entries overwrite the remembered credentials.
        loginName = username.getText().toString().trim();
        username.setSelection(loginName.length());
        loginPassword = password.getText().toString().trim();
        loginSpUtil.setUserName(loginName);
        loginSpUtil.setPassword(loginPassword);
        loginSpUtil.setLoginType("mobile");
        if(checkInput()){
            dismissSoftKeyboard();
            userLogin();
        }
    }

    /**
     * 使用用户输入的账号和密码登录
     */
    private void userLogin() {
        if (NetWorkUtils.isNetworkAvailable(this)) {
                showLoading();
                RequestParams setMap = new RequestParams();
                setMap.put("username", loginName);
                setMap.put("password", loginPassword);
                setMap.put("type", "mobile");
                // This path sends a POST with a RequestParams body, unlike loginWx, which builds a
                // GET URL with ParamsUtils.
                MyAsyncHttp.post(this, setMap, "app/login/user_login/", new MyAsyncHttp.AsyncCallBackListener() {
                    @Override
                    public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resultcode, String request, String result) {
                        hideLoading();
                        try {
                            if (resultcode == MyAsyncHttp.RESULTCODE.SUCCESS) {
                                try {
                                    JSONObject resultAllata = new JSONObject(result);
                                    // A body without "data", or one ResponseUtil cannot parse,
                                    // throws into the inner catch and is reported as a wrong
                                    // username or password.
                                    loginSeviceOk(ResponseUtil.getLoginInfo(resultAllata.getString("data")));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    hideLoading();
                                    notLogin(e.toString());
                                }
                            } else {
                                hidingSVloading();
                                hideLoading();
                                notLogin(result);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
        } else {
            ShowToast.showShort(this, R.string.net_break);
        }
    }


    /**
     * 登录成功，存储用户信息
     *
     * @param userInfo 用户信息对象
     */
    private void loginSeviceOk(UserInfo userInfo) {
        // A null result from ResponseUtil is reported as a parse error, and nothing is stored.
        if (userInfo != null) {
            // Session values are stored before routing, so ImprovePhoneActivity and
            // ImproveInfoActivity can already use the token. The full UserInfo is saved only in
            // the last branch.
            mSpUtil.setToken(userInfo.getToken());
            mSpUtil.setUserId(userInfo.getUserId());
            mSpUtil.setUserName(userInfo.getNickname());
            mSpUtil.setImUserId(userInfo.getHxUsername());
            // 先验证手机号
            if (TextUtils.isEmpty(userInfo.getMobile())) {
                ShowToast.show("请先验证手机号");
                Intent intent = new Intent(this, ImprovePhoneActivity.class);
                startActivity(intent);
                // 完善个人信息
            } else if (TextUtils.isEmpty(userInfo.getIdCardNo())) {
                ShowToast.show("请完善个人信息");
                Intent intent = new Intent(this, ImproveInfoActivity.class);
                startActivity(intent);
            } else {
                CustomerUtil.saveUserInfo(this, userInfo);
                loginHxConfigs(userInfo);
            }
        } else {
            ShowToast.showShort(this, "数据解析错误");
        }
    }

    /**
     * 执行环信登录逻辑
     *
     * @param userInfos 用户信息对象
     */
    protected void loginHxConfigs(UserInfo userInfos) {
        // An empty chat username stops here with a toast, and no chat login is attempted.
        if (TextUtils.isEmpty(userInfos.getHxUsername())) {
            ShowToast.showLong(this, "登录获取信息有误,请重试");
        } else {
            loginEMChat(userInfos);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        UMShareAPI.get(this).onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is also forwarded to UMShareAPI, which needs it to finish the WEIXIN
        // authorization flow.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            onInit();
        }
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 环信登录逻辑
     *
     * @param appUserVO 用户信息对象
     */
    private void loginEMChat(final UserInfo appUserVO) {
        showSweetProgress("正在登录...", false);
        // The chat login uses the app token returned by the server as its password.
        EMClient.getInstance().login(appUserVO.getHxUsername(), appUserVO.getToken(), new EMCallBack() {
            @Override
            public void onSuccess() {
                // Both callbacks hand their work to runOnUiThread because they change views and
                // start activities.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hidingSweetProgress();
                        // Groups and conversations are loaded, and the current user, listeners and
                        // profile are set, before MenuActivity opens or is notified.
                        EMClient.getInstance().groupManager().loadAllGroups();
                        EMClient.getInstance().chatManager().loadAllConversations();
                        EMHelper.getInstance().setCurrentUserName(appUserVO.getHxUsername());
                        EMHelper.getInstance().registerGroupAndContactListener();
                        EMHelper.getInstance().getUserProfileManager().setCurrentUserAvatar(appUserVO.getHeadicon());
                        EMHelper.getInstance().getUserProfileManager().setCurrentUserNick(appUserVO.getNickname());
                        EMHelper.getInstance().asyncFetchContactsFromServer(null);
                        hidingSweetProgress();
                        // 主界面未启动时打开主界面，否则通知其重新登录
                        if (MenuActivity.instance == null) {
                            startActivity(MenuActivity.class);
                        } else {
                            sendBroadcast(new Intent(RSET_LOGIN));
                        }
                        finish();
                    }
                });
            }

            @Override
            public void onError(final int errCode, final String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.e(TAG + "失败码为" + errCode + "，，，，失败信息为" + message);
                        showToast("登录失败，请重试");
                        hidingSweetProgress();
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
    }

    /**
     * 用户名或密码错误处理
     *
     * @param msg 错误信息
     */
    public void notLogin(String msg) {
        // Every failed login path ends here, so server errors and parse errors all show the same
        // wrong-credentials toast, whatever msg holds.
        ToastUtils.showShortToast("用户名或密码错误");
        btn_login.setEnabled(true);
    }

    /**
     * 检查用户输入是否符合要求
     */
    private boolean checkInput() {
        // Returns true only when both trimmed values are non-empty; the first empty field gets an
        // inline error.
        if (TextUtils.isEmpty(loginName)) {
            username.setError(getString(R.string.login_username_empty));
        } else if (TextUtils.isEmpty(loginPassword)) {
            password.setError(getString(R.string.login_password_empty));
        } else {
            return true;
        }
        return false;
    }

    /**
     * 点击关闭当前页面
     */
    public void finish(View v) {
        finish();
    }

    long mExitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press with no key repeat is consumed. If more than 2000 ms have passed since
        // mExitTime this screen finishes, otherwise ActivitiesStack.exit is called. Repeated key
        // events fall through to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            if ((System.currentTimeMillis() - mExitTime) > 2000) {

                finish();
            } else {
                ActivitiesStack.getInstance().exit(this);
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 根据微信返回的uid执行登录逻辑
     *
     * @param uid 微信用户的uid
     */
    private void loginWx(String uid) {
        showLoading();
        HashMap<String, Object> setMap = new HashMap<>();
        setMap.put("username", uid);
        // The WEIXIN uid is sent as the username with an empty password and type "youmeng". The
        // reply is handled like the password login, except that a non-success reply also shows a
        // retry toast.
        setMap.put("password", "");
        setMap.put("type", "youmeng");
        String requestUrl = ParamsUtils.buildParams("app/login/user_login/", setMap);
        MyAsyncHttp.get(this, requestUrl, new MyAsyncHttp.AsyncCallBackListener() {
            @Override
            public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resultcode, String request, String result) {
                hideLoading();
                try {
                    if (resultcode == MyAsyncHttp.RESULTCODE.SUCCESS) {
                        try {
                            JSONObject resultAllata = new JSONObject(result);
                            loginSeviceOk(ResponseUtil.getLoginInfo(resultAllata.getString("data")));
                        } catch (Exception e) {
                            e.printStackTrace();
                            hideLoading();
                            notLogin(e.toString());
                        }
                    } else {
                        ShowToast.show("登录失败，请重试");
                        hidingSVloading();
                        hideLoading();
                        notLogin(result);
                    }
                } catch (Exception e) {
                    // Any exception escaping the handlers above hides the loading indicator and
                    // shows the retry toast.
                    hideLoading();
                    ShowToast.show("登录失败，请重试");
                    e.printStackTrace();
                }
            }
        });
    }
}
