/*
 * The first registration screen, which collects a phone number, an SMS code and a password. The
 * send button requests a code and starts a 60-second countdown. The next button validates the
 * input and posts the registration. A successful post stores the returned id, token and IM user
 * id, sends a REGISTER_SUCCESS broadcast, clears the saved login fields and opens
 * ImproveInfoActivity. The sending flag and the timer together decide who controls the send
 * button's enabled state.
 */
package com.drametro.itravel.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.drametro.itravel.application.ActivitiesManager;
import com.drametro.itravel.application.SharePreferenceUtil;
import com.drametro.itravel.base.BaseActivity;
import com.drametro.itravel.httputils.MyAsyncHttp;
import com.drametro.itravel.httputils.NetWorkApi;
import com.drametro.itravel.httputils.NetWorkUtils;
import com.drametro.itravel.httputils.ParamsUtils;
import com.drametro.itravel.ui.personinfo.ContractActivity;
import com.drametro.itravel.utils.LogUtil;
import com.drametro.itravel.utils.ShowToast;
import com.drametro.qwalking.R;

import java.util.HashMap;

import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 功能描述：注册输入手机号界面
 */
public class RegisterActivity1 extends BaseActivity {
    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.login_username)
    EditText loginUsername;
    @BindView(R.id.login_code)
    EditText loginCode;
    @BindView(R.id.button_code)
    TextView buttonCode;
    @BindView(R.id.button_next)
    Button buttonNext;
    @BindView(R.id.code_state)
    ImageView mCodeStateIv;
    @BindView(R.id.register_password)
    EditText registerPassword;
    private String loginName; //手机号码
    /**
     * false means the password is masked. Each click on the code_state icon flips it.
     */
    private boolean mCodeState = false;
    /**
     * Set to true when a send is clicked and back to false in the timer's onFinish. While it is
     * true, the phone watcher leaves the send button alone, so typing cannot re-enable it
     * mid-countdown.
     */
    private boolean sending = false;
    /**
     * The trimmed phone text, refreshed on every edit. The send request uses it, and the
     * next-button check tests it.
     */
    private String mobile = "";
    /**
     * Set only when the send request returns errcode 0. checkInput requires the phone field to
     * equal it, so changing the number after sending blocks registration until a code is sent to
     * the new number.
     */
    private String mSendCodeMobile = "";

    public SharePreferenceUtil loginSpUtil;
    /**
     * The broadcast action sent after a successful registration. HX_NAME is the extra key that
     * carries the stored IM user id.
     */
    public static final String REGISTER_SUCCESS = "register_success";
    public static final String HX_NAME = "hx_name";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_register_1);
        // This opens the same "loginpwd" preferences name as RegisterActivity, and finishRegisted
        // clears its username and password.
        loginSpUtil = new SharePreferenceUtil(this, "loginpwd");
        loginUsername.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mobile = loginUsername.getText().toString().trim();
                if (!sending) {
                    if (TextUtils.isEmpty(mobile)) {
                        buttonCode.setEnabled(false);
                    } else {
                        buttonCode.setEnabled(true);
                    }
                }
            }
        });

        loginCode.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String loginCodeStr = loginCode.getText().toString().trim();
                // This check reruns only when the code field changes. Editing the phone field
                // alone does not update the next button.
                if (TextUtils.isEmpty(loginCodeStr) || TextUtils
                        .isEmpty(mobile)) {
                    buttonNext.setEnabled(false);
                } else {
                    buttonNext.setEnabled(true);
                }
            }
        });

    }

    @Override
    protected void onInit() {
        ActivitiesManager.getInstance().push(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivitiesManager.getInstance().pop(this);
        // Cancelling the timer stops its ticks from writing to buttonCode after the screen is
        // destroyed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @OnClick({R.id.finish, R.id.register_contract, R.id.button_code, R.id.button_next, R.id.code_state})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.finish:
                finish();
                break;
            case R.id.button_next:
                if (checkInput()) {
                    // 注册用户
                    register(loginUsername.getText().toString().trim(), registerPassword.getText()
                            .toString().trim());
                }
                break;
            case R.id.button_code:
                if (TextUtils.isEmpty(loginUsername.getText().toString().trim())) {
                    loginUsername.setError(getString(R.string.login_username_empty));
                    break;
                }
                // 置标志,发送验证码(发出后开始倒记时)
                sending = true;
                sendIdentifyingCode(mobile);
                break;
            case R.id.code_state:
                mCodeState = !mCodeState;

                if (mCodeState) {
                    mCodeStateIv.setImageResource(R.mipmap.display_code);
                    // A null transformation shows the password as plain text. Both branches then
                    // move the cursor to the end of the text after the display changes.
                    registerPassword.setTransformationMethod(null);
                    registerPassword.setSelection(registerPassword.getText().toString().length());
                } else {
                    mCodeStateIv.setImageResource(R.mipmap.hind_code);
                    registerPassword.setTransformationMethod(new PasswordTransformationMethod());
                    registerPassword.setSelection(registerPassword.getText().toString().length());
                }
                break;
            case R.id.register_contract:
                Intent intent = new Intent(RegisterActivity1.this, ContractActivity.class);
                // Passes type "register" so the contract screen is opened in its registration
                // context.
                intent.putExtra("type", "register");
                startActivity(intent);
                break;
        }
    }

    /**
     * Checks run in order and only the first failing one is reported. The length rule accepts 6 or
     * more characters: for example, "123456" passes and "12345" fails.
     */
    private boolean checkInput() {
        LogUtil.e(TAG + "11111111111");
        if (TextUtils.isEmpty(loginUsername.getText().toString().trim())) {
            ShowToast.show(this, "请输入手机号");
        } else if (TextUtils.isEmpty(loginCode.getText().toString().trim())) {
            ShowToast.show(this, "请输入验证码");
        } else if (TextUtils.isEmpty(registerPassword.getText().toString().trim())) {
            ShowToast.show(this, "请输入密码");
        } else if (!mSendCodeMobile.equals(loginUsername.getText().toString().trim())) {
            ShowToast.show(this, "请使用发送验证码的手机号");

        } else {
            String password = registerPassword.getText().toString().trim();
            if (TextUtils.isEmpty(password)) {
                registerPassword.setError("密码不能为空");
            } else if (password.length() < 6) {
                registerPassword.setError("密码必须大于六位");
            } else {
                return true;
            }
        }
        return false;
    }


    //倒计时
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {

            // The button is disabled again on every tick, which guards against other code enabling
            // it during the countdown.
            buttonCode.setEnabled(false);
            buttonCode.setText("" + millisUntilFinished / 1000 + "秒后重发");

        }

        @Override
        public void onFinish() {
            // Clearing the flag returns control of the send button to the phone watcher.
            sending = false;
            buttonCode.setEnabled(true);
            buttonCode.setText("重新获取");
        }
    };

    private void sendIdentifyingCode(final String mobile) {

        if (NetWorkUtils.isNetworkAvailable(this)) {
            // The countdown starts before the request, so it runs whether or not the code is
            // actually sent.
            timer.start();
            HashMap<String, Object> setMap = new HashMap<>();
            setMap.put("mobile", mobile);
            String requestUrl = ParamsUtils.buildParams("app/register/send_roundstr/", setMap);
            MyAsyncHttp.get(this, requestUrl, new MyAsyncHttp.AsyncCallBackListener() {
                @Override
                public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resultcode, String request, String result) {
                    try {
                        JSONObject resultAllata = new JSONObject(result);
                        int errcode = resultAllata.getInt("errcode");
                        String errdesc = resultAllata.getString("errdesc");

                        if (errcode == 0) {
                            // Records the number captured at send time, not the current field
                            // text. checkInput later compares the field against this value.
                            mSendCodeMobile = mobile;

                        } else {
                            ShowToast.showShort(RegisterActivity1.this, errdesc);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ShowToast.showShort(RegisterActivity1.this, NetWorkApi.REQUEST_FAILED);
                    }
                }
            });

        } else {
            ShowToast.showShort(this, R.string.net_break);
        }
    }

    private void register(final String mobile, final String password) {
        if (NetWorkUtils.isNetworkAvailable(this)) {

            showLoading();
            RequestParams setMap = new RequestParams();
            setMap.put("mobile", mobile);
            setMap.put("password", password);
            setMap.put("code", loginCode.getText().toString().trim());
            MyAsyncHttp.post(this, setMap, "app/register/regist_user/", new MyAsyncHttp.AsyncCallBackListener() {


                @Override
                public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resultcode, String request, String result) {
                    // Hiding the loading indicator first ensures it clears on every outcome,
                    // including the error paths.
                    hideLoading();

                    try {
                        if (resultcode == MyAsyncHttp.RESULTCODE.SUCCESS) {
                            LogUtil.e(TAG + "注册返回的结果为" + resultcode);
                            JSONObject object = new JSONObject(result);
                            JSONObject dataObject = object.getJSONObject("data");
                            // If a key such as token is missing, the values stored before it stay
                            // saved, the catch shows REQUEST_JSON_FAILED, and finishRegisted is
                            // skipped.
                            mSpUtil.setUserId(dataObject.getString("id"));
                            mSpUtil.setToken(dataObject.getString("token"));
                            mSpUtil.setImUserId(dataObject.getString("im_user_id"));
                            finishRegisted(mobile, password);

                        } else if (resultcode != MyAsyncHttp.RESULTCODE.ERROR) {
                            ShowToast.showShort(RegisterActivity1.this, NetWorkApi.REQUEST_FAILED);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ShowToast.showShort(RegisterActivity1.this, NetWorkApi.REQUEST_JSON_FAILED);
                    }
                }
            });
        } else {
            ShowToast.showShort(this, R.string.net_break);
        }
    }

    private void finishRegisted(String mobile, String password) {
        Intent intent = new Intent();
        intent.setAction(REGISTER_SUCCESS);
        // Reads back the IM user id that was just stored from the registration reply.
        intent.putExtra(HX_NAME, mSpUtil.getImUserId());
        sendBroadcast(intent);

        ShowToast.showShort(RegisterActivity1.this, "恭喜您，注册成功，请完善信息");
        // Clears the saved username and password in the "loginpwd" preferences.
        loginSpUtil.setUserName("");
        loginSpUtil.setPassword("");
        // 跳转到完善信息的页面，进行完善信息页面
        Intent improveIntent = new Intent(this, ImproveInfoActivity.class);
        startActivity(improveIntent);


        // The screen finishes after ImproveInfoActivity starts, so Back from there does not return
        // to this registration form.
        finish();
    }
}
