/*
 * A screen for setting a password after the phone step, reached with a "PhoneNumber" intent extra.
 * It closes itself at once if that extra is absent or empty. The confirm button is enabled only
 * while both password fields hold text. A click compares the two trimmed entries and reveals an
 * error label when they differ. dealRegist reads a JSON reply: msgId "0" closes the tracked
 * activity stack, and any other value shows msgText.
 */
package com.drametro.itravel.ui.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.drametro.itravel.application.ActivitiesManager;
import com.drametro.itravel.application.SharePreferenceUtil;
import com.drametro.itravel.base.BaseActivity;
import com.drametro.qwalking.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：使用此界面创建密码
 */
public class RegisterActivity extends BaseActivity {

    @BindView(R.id.regist_password_1)
    EditText registPassword1;//密码编辑框
    @BindView(R.id.err_text)
    TextView errText;//密码错误提示
    @BindView(R.id.regist_password_2)
    EditText registPassword2;//确认密码编辑框
    @BindView(R.id.regist_button)
    Button registButton;//确认按钮

    private String strPassword;
    private String strRePassword;
    private String strPhone_number;//手机号码

    public SharePreferenceUtil loginSpUtil;
    private boolean isShowpwd = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_register_2);

        // Only the confirm field has a listener, so an edit to the first field alone does not
        // re-check the button. For example, clearing the first field after both are filled leaves
        // the button enabled until the second field changes.
        registPassword2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(registPassword1.getText().toString()) || TextUtils.isEmpty(registPassword2
                        .getText()
                        .toString())) {
                    registButton.setEnabled(false);
                } else {
                    registButton.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onInit() {
        ActivitiesManager.getInstance().push(this);
        strPhone_number = getIntent().getStringExtra("PhoneNumber");
        // Calling finish does not stop this method, so loginSpUtil is still created even when the
        // screen is closing.
        if (strPhone_number == null || TextUtils.isEmpty(strPhone_number)) {
            finish();
        }
        loginSpUtil = new SharePreferenceUtil(this, "loginpwd");

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This removes the entry that onInit pushed, keeping the shared manager's stack in step
        // with live screens.
        ActivitiesManager.getInstance().pop(this);

    }

    /**
     * 注册操作处理，注册成功则关闭所有界面
     */
    public void dealRegist(String body) {
        try {
            JSONObject bodyJson = new JSONObject(body);
            // getString throws JSONException when msgId is missing. That exception is caught below
            // and only printed, so the user sees no message.
            if (bodyJson.getString("msgId").equals("0")) {
                setResult(RESULT_OK);
                ActivitiesManager.getInstance().popAll(true);
            } else {
                Toast.makeText(this, bodyJson.getString("msgText"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.regist_button)
    public void onClick() {
        strPassword = registPassword1.getText().toString().trim();
        strRePassword = registPassword2.getText().toString().trim();
        // The comparison uses trimmed text, so "abc123 " and "abc123" count as a match. The error
        // label is only made visible here and is never hidden again on this screen.
        if (!strRePassword.equals(strPassword)) {
            errText.setVisibility(View.VISIBLE);
        }
    }

    public void onBack(View v) {
        finish();
    }
}
