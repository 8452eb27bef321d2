/*
 * Resets a forgotten password in two steps: a verification code is requested for the typed mobile
 * number, then the number, code and new password are posted. Text watchers keep the code and next
 * buttons enabled only when their inputs are filled. The sending flag stops the username watcher
 * from re-enabling the code button while the 60-second countdown runs. A successful code request
 * records the number in mSendCodeMobile, and checkInput refuses to submit unless the field still
 * holds that same number.
 */
package com.drametro.itravel.ui.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.drametro.itravel.base.BaseActivity;
import com.drametro.itravel.httputils.MyAsyncHttp;
import com.drametro.itravel.httputils.NetWorkApi;
import com.drametro.itravel.httputils.NetWorkUtils;
import com.drametro.itravel.httputils.ParamsUtils;
import com.drametro.itravel.utils.LogUtil;
import com.drametro.itravel.utils.ShowToast;
import com.drametro.qwalking.R;

import java.util.HashMap;

import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class FindPwdActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.login_username)
    EditText loginUsername;
    @BindView(R.id.login_code)
    EditText loginCode;
    @BindView(R.id.button_code)
    TextView buttonCode;
    @BindView(R.id.register_password)
    EditText registerPassword;
    @BindView(R.id.button_next)
    Button buttonNext;
    /**
     * True from a code-button click until the countdown finishes; while true, the username watcher
     * leaves the code button's state alone.
     */
    private boolean sending = false;
    /**
     * Trimmed username text, refreshed on every edit; used as the number for the code request and
     * checked by the code watcher.
     */
    private String mobile = "";
    /**
     * Set only when the server answers a code request with errcode 0. It is empty until then, so
     * checkInput fails until one code request succeeds.
     */
    private String mSendCodeMobile = "";
    /**
     * Runs 60 seconds with a tick each second; the label shows whole seconds left by integer
     * division, so 45300 ms shows 45.
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long l) {
            // The button is disabled on every tick rather than once at start.
            buttonCode.setEnabled(false);
            buttonCode.setText(l / 1000 + "秒后重发");
        }

        @Override
        public void onFinish() {
            //单次 用户点击之后 只能点击一次 单次时间为60s
            sending = false;
           buttonCode.setEnabled(true);
            buttonCode.setText("重新获取");
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置布局
        setContentView(R.layout.aty_find_pwd);
        loginUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Stored even while sending, so a later code request uses the latest number.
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
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String code = loginCode.getText().toString().trim();
                // Next is enabled only when both the code and the last seen mobile value are
                // non-empty.
                if (TextUtils.isEmpty(code) || TextUtils.isEmpty(mobile)) {
                    buttonNext.setEnabled(false);
                } else {
                    buttonNext.setEnabled(true);
                }
            }
        });
    }

    @Override
    protected void onInit() {

    }

    @OnClick({R.id.finish, R.id.button_next, R.id.button_code})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.finish:
                finish();
                break;
            case R.id.button_next:
                if (checkInput()) {
                    String user_name=loginUsername.getText().toString().trim();
                    String pwd=registerPassword.getText().toString().trim();
                    resetPassword(user_name, pwd);
                }
                break;
            case R.id.button_code:
                // Reads the field directly, so a blank entry is caught before the flag is raised.
                if (TextUtils.isEmpty(loginUsername.getText().toString().trim())) {
                    loginUsername.setError(getString(R.string.login_username_empty));
                    break;
                }
                // Set before the request so that username edits during the countdown cannot
                // re-enable the button.
                sending = true;
                //发送验证码
                sendIdentifyingCode(mobile);
                break;
        }
    }

    private boolean checkInput() {
        boolean flag = false;
        LogUtil.e(TAG+"11111111111");
        if (TextUtils.isEmpty(loginUsername.getText().toString().trim())) {
            ShowToast.show(this, "请输入手机号");
        } else if (TextUtils.isEmpty(loginCode.getText().toString().trim())) {
            ShowToast.show(this, "请输入验证码");
        } else if (TextUtils.isEmpty(registerPassword.getText().toString().trim())) {
            ShowToast.show(this, "请输入密码");
        }  else if (!mSendCodeMobile.equals(loginUsername.getText().toString().trim())){
            ShowToast.show(this, "请使用发送验证码的手机号");
        } else {
            String pwd = registerPassword.getText().toString().trim();
            if (TextUtils.isEmpty(pwd)) {
                registerPassword.setError("密码不能为空");
            } else if (pwd.length() < 6) {
                registerPassword.setError("密码必须大于六位");
            } else {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * 向手机发送验证码
     */
    private void sendIdentifyingCode(final String mobile) {
        if (NetWorkUtils.isNetworkAvailable(this)) {
            // The countdown starts before the reply arrives, so the button stays locked for 60
            // seconds even if the server rejects the request.
            timer.start();
            HashMap<String, Object> setMap = new HashMap<String, Object>();
            setMap.put("mobile", mobile);
            String requestUrl = ParamsUtils.buildParams("app/register/send_roundstr/", setMap);
            MyAsyncHttp.get(this, requestUrl, new MyAsyncHttp.AsyncCallBackListener() {
                @Override
                public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resultcode, String request, String result) {
                    // The result code is not checked here; the body is parsed directly. Any parse
                    // failure or missing key shows the generic request-failed message.
                    try {
                        JSONObject resultAllata = new JSONObject(result);
                        int errcode = resultAllata.getInt("errcode");
                        String errdesc = resultAllata.getString("errdesc");
                        if (errcode == 0) {
                            // Records the number captured when the request was sent, not the
                            // field's current text.
                            mSendCodeMobile = mobile;
                        } else {
                            ShowToast.showShort(FindPwdActivity.this, errdesc);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ShowToast.showShort(FindPwdActivity.this, NetWorkApi.REQUEST_FAILED);
                    }
                }
            });
        }else{
            ShowToast.showShort(this, R.string.net_break);
        }
    }

    /**
     * 提交新密码 成功后关闭当前界面
     */
    private void resetPassword(final String mobile, final String password) {
        if (NetWorkUtils.isNetworkAvailable(this)) {
            showLoading();
            RequestParams setMap = new RequestParams();
            setMap.put("mobile", mobile);
            setMap.put("newpassword", password);
            // The code is read from its field at submit time, trimmed like the other values.
            setMap.put("code", loginCode.getText().toString().trim());
            MyAsyncHttp.post(this, setMap, "app/register/reset_password/", new MyAsyncHttp.AsyncCallBackListener() {
                @Override
                public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resultcode, String request, String result) {
                    // Hidden before parsing, so the loading view goes away on every outcome,
                    // including a thrown exception.
                    hideLoading();
                    try {
                        if (resultcode == MyAsyncHttp.RESULTCODE.SUCCESS) {
                            LogUtil.e(TAG + "注册返回的结果为" + result);
                            JSONObject resultAllata = new JSONObject(result);
                            int errcode = resultAllata.getInt("errcode");
                            String errdesc = resultAllata.getString("errdesc");
                            if (errcode == 0) {
                                ShowToast.show(mContext, "密码修改成功");
                                finish();
                            } else {
                                ShowToast.showShort(FindPwdActivity.this, errdesc);
                            }
                        } else {
                            // On a non-success result code, the raw result text is shown as the
                            // message.
                            ShowToast.showShort(FindPwdActivity.this, result);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }else {
            ShowToast.showShort(this, R.string.net_break);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from touching buttonCode after the screen is destroyed.
        if (timer != null){
            timer.cancel();
            timer =null;
        }
    }


}
