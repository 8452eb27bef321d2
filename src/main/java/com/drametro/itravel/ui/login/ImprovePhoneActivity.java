/*
 * Lets a user bind or change a mobile number by first requesting a verification code for the typed
 * number and then submitting the number and code together with the stored token. A one-minute
 * CountDownTimer locks the code button after each request. mSendCodeMobile records the number the
 * server last accepted a code request for, and chectInput refuses to submit any other number. When
 * the intent extra "source" is "person", success updates the cached UserInfo, broadcasts
 * CHANGE_PHONE with the new number and closes the screen. Otherwise it opens ImproveInfoActivity
 * to continue registration.
 */
package com.drametro.itravel.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.drametro.itravel.base.BaseActivity;
import com.drametro.itravel.httputils.MyAsyncHttp;
import com.drametro.itravel.httputils.NetWorkApi;
import com.drametro.itravel.httputils.NetWorkUtils;
import com.drametro.itravel.httputils.ParamsUtils;
import com.drametro.itravel.molde.UserInfo;
import com.drametro.itravel.utils.CustomerUtil;
import com.drametro.itravel.utils.LogUtil;
import com.drametro.itravel.utils.ShowToast;
import com.drametro.qwalking.R;

import java.util.HashMap;

import org.json.JSONObject;

public class ImprovePhoneActivity extends BaseActivity {

    @BindView(R.id.finish)
    ImageButton finish;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.phone)
    EditText phone;
    @BindView(R.id.login_code)
    EditText loginCode;
    @BindView(R.id.button_code)
    TextView buttonCode;
    @BindView(R.id.button_ok)
    Button buttonOk;
    private String mSource;
    private boolean sending = false;
    /**
     * Broadcast action sent after a successful number change; receivers read the new number from
     * the "phone" extra.
     */
    public static final String CHANGE_PHONE = "change_phone";
    /**
     * Starts empty and is set only when the server answers errcode 0. Until then chectInput
     * rejects every number, because an empty field is caught earlier and any non-empty number
     * differs from "".
     */
    private String mSendCodeMobile = "";
    /**
     * 60 000 ms in total with a 1000 ms tick, so the label counts down from about 60 to 1 seconds
     * before onFinish re-enables the button.
     */
    private CountDownTimer timer = new CountDownTimer(1 * 60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Disabling the button on every tick keeps it locked for the whole minute, so no
            // second request can be made in that window.
            buttonCode.setEnabled(false);
            buttonCode.setText((millisUntilFinished / 1000) + "秒后重发");
        }

        @Override
        public void onFinish() {
            sending = false;
            buttonCode.setEnabled(true);
            buttonCode.setText("重新获取");
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_improve_phone);
    }

    @Override
    protected void onInit() {
        mSource = getIntent().getStringExtra("source");
        // Only the "person" source changes the title and button text; any other or missing source
        // keeps the layout's own wording.
        if ("person".equals(mSource)) {
            mTitle.setText("更换手机号");
            buttonOk.setText("完成");
        }
    }

    @OnClick({R.id.finish, R.id.button_code, R.id.button_ok})
    public void onViewClicked(View view) {
        dismissSoftKeyboard();
        switch (view.getId()) {
            case R.id.finish:
                finish();
                break;
            case R.id.button_code:
                // Only emptiness is checked here; the number's format is left to the server.
                if (TextUtils.isEmpty(phone.getText().toString().trim())) {
                    phone.setError(getString(R.string.login_username_empty));
                } else {
                    sending = true;
                    sendIdentifyingCode(phone.getText().toString().trim());
                }
                break;
            case R.id.button_ok:
                if (chectInput()) {
                    upLoadInfo();
                }
                break;
        }
    }

    /**
     * 请求验证码
     */
    private void sendIdentifyingCode(String mobile) {
        if (NetWorkUtils.isNetworkAvailable(this)) {
            // The countdown starts before any response arrives, so the button stays locked for the
            // full minute whatever the request returns.
            timer.start();
            HashMap<String, Object> setMap = new HashMap<>();
            setMap.put("mobile", mobile);
            setMap.put("type", "change_mobile");
            String requestUrl = ParamsUtils.buildParams("app/register/send_roundstr_new/", setMap);
            MyAsyncHttp.get(this, requestUrl, new MyAsyncHttp.AsyncCallBackListener() {
                @Override
                public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resultcode, String request, String result) {
                    try {
                        JSONObject resultAllata = new JSONObject(result);
                        // An unparsable body or a missing errcode throws into the catch, which
                        // shows the request-failed toast. A non-zero errcode leaves
                        // mSendCodeMobile unchanged and shows nothing.
                        int errcode = resultAllata.getInt("errcode");
                        resultAllata.getString("errdesc");
                        if (errcode == 0) {
                            // mobile is the trimmed number captured at click time, so the field
                            // must still hold exactly that number when the user submits.
                            mSendCodeMobile = mobile;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ShowToast.showShort(ImprovePhoneActivity.this, NetWorkApi.REQUEST_FAILED);
                    }
                }
            });
        } else {
            ShowToast.showShort(this, R.string.net_break);
        }
    }

    /**
     * 更新验证手机信息
     */
    private void upLoadInfo() {
        // With no stored token, the user is sent to the login screen and no request is made.
        if (!TextUtils.isEmpty(mSpUtil.getToken())) {
            showLoading();
            HashMap<String, Object> setMap = new HashMap<>();
            setMap.put("token", mSpUtil.getToken());
            setMap.put("mobile", phone.getText().toString().trim());
            setMap.put("code", loginCode.getText().toString().trim());
            String requestUrl = ParamsUtils.buildParams("app/register/modify_mobile/", setMap);
            MyAsyncHttp.get(this, requestUrl, new MyAsyncHttp.AsyncCallBackListener() {
                @Override
                public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resultcode, String request, String result) {
                    hideLoading();
                    try {
                        // Only the transport result code is checked here. On any other code the
                        // loading indicator is hidden and nothing else happens.
                        if (resultcode == MyAsyncHttp.RESULTCODE.SUCCESS) {
                            // 更换手机号
                            if ("person".equals(mSource)) {
                                UserInfo userinfo = CustomerUtil.getUserInfo(ImprovePhoneActivity.this);
                                // With no cached UserInfo the screen simply closes, without saving
                                // anything or sending the broadcast.
                                if (userinfo == null) {
                                    finish();
                                } else {
                                    userinfo.setMobile(phone.getText().toString().trim());
                                    CustomerUtil.saveUserInfo(mContext, userinfo);
                                    Intent intent = new Intent(CHANGE_PHONE);
                                    intent.putExtra("phone", phone.getText().toString().trim());
                                    sendBroadcast(intent);
                                    finish();
                                }
                            } else { //完成登录注册
                                ShowToast.show("验证成功，请完善个人信息");
                                startActivity(new Intent(ImprovePhoneActivity.this, ImproveInfoActivity.class));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.e(TAG + "更改信息失败");
                        ShowToast.show("填写失败，请重试");
                    }
                }
            });
        } else {
            gotoLogin();
        }
    }

    /**
     * 验证用户输入数据的合法性
     */
    private boolean chectInput() {
        // Checks run in order and only the first failure is shown. For example, phone "138" with
        // an empty code reports the missing code. Phone "139" with a code, after a code was sent
        // to "138", reports the number mismatch.
        boolean valid = false;
        if (TextUtils.isEmpty(phone.getText().toString().trim())) {
            ShowToast.show(this, "请输入手机号");
        } else if (TextUtils.isEmpty(loginCode.getText().toString().trim())) {
            ShowToast.show(this, "请输入验证码");
        } else if (!mSendCodeMobile.equals(phone.getText().toString().trim())) {
            ShowToast.show(this, "请使用发送验证码的手机号");
        } else {
            valid = true;
        }
        return valid;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling and nulling the timer stops further ticks from touching the views after
        // destroy; the null check covers a repeated call.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
