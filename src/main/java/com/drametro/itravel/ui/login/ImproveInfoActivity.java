/*
 * Collects a real name and an 18-character ID number and sends them with the stored token. A text
 * watcher on the ID field filters input as it is typed, and chectInput checks both fields and the
 * length. upLoadInfo then sends a GET request, or routes to login when no token is stored. A
 * success result shows a message asking the user to log in and closes the screen.
 */
package com.drametro.itravel.ui.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.drametro.itravel.base.BaseActivity;
import com.drametro.itravel.httputils.MyAsyncHttp;
import com.drametro.itravel.httputils.ParamsUtils;
import com.drametro.itravel.utils.LogUtil;
import com.drametro.itravel.utils.ShowToast;
import com.drametro.qwalking.R;

import java.util.HashMap;

public class ImproveInfoActivity extends BaseActivity {


    @BindView(R.id.finish)
    ImageButton finish;
    @BindView(R.id.idcard_num)
    EditText idcardNum;
    @BindView(R.id.idcard_name)
    EditText idcardName;
    @BindView(R.id.button_ok)
    Button buttonOk;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_improve_info);
    }

    @Override
    protected void onInit() {
        //只能输入身份证号
        idcardNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable edt) {
                // Each pass removes at most one character; the deletion itself triggers the
                // watcher again, so further bad characters are removed on later passes.
                try {
                    String temp = edt.toString();
                    // Past 18 characters the last one is dropped, so pasting 20 characters is
                    // trimmed to 18 one character per pass.
                    if (temp.length() > 18) {
                        edt.delete(temp.length() - 1, temp.length());
                    } else {
                        int at = 0;
                        while (at < temp.length() - 1 && ((temp.charAt(at) <= '9' && temp.charAt(at) >= '0') || temp.charAt(at) == 'X')) at++;
                        // For empty text substring(0, 1) throws, and the empty catch ignores it.
                        int ch = temp.substring(at, at + 1).toCharArray()[0];
                        // A lower-case 'x' is removed like any other letter.
                        if (!(ch <= '9' && ch >= '0') && ch != 'X') {
                            edt.delete(at, at + 1);
                        }
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    @OnClick({R.id.finish, R.id.button_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.finish:
                finish();
                break;
            case R.id.button_ok:
                if (chectInput()) {
                    upLoadInfo();
                }
                break;
        }
    }

    private void upLoadInfo() {
        //检测token 用户没有登录 跳转至登录界面
        if (!TextUtils.isEmpty(mSpUtil.getToken())) {
            showLoading();
            HashMap<String, Object> setMap = new HashMap<String, Object>();
            setMap.put("token", mSpUtil.getToken());
            setMap.put("user_name", idcardName.getText().toString().trim());
            setMap.put("idnum", idcardNum.getText().toString().trim());
            String requestUrl = ParamsUtils.buildParams("app/register/change_name_id_card/", setMap);
            MyAsyncHttp.get(this, requestUrl, new MyAsyncHttp.AsyncCallBackListener() {
                @Override
                public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resultcode, String request, String result) {
                    hideLoading();
                    try {
                        // Any result code other than SUCCESS ends silently after hiding the
                        // loading view. The failure message appears only if the callback body
                        // throws.
                        if (resultcode == MyAsyncHttp.RESULTCODE.SUCCESS) {
                            ShowToast.show("填写成功，请登录");
                            finish();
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

    private boolean chectInput() {
        boolean flag = false;
        if (TextUtils.isEmpty(idcardNum.getText().toString().trim())) {
            ShowToast.show(this, "请输入身份证号");
        } else if (TextUtils.isEmpty(idcardName.getText().toString().trim())) {
            ShowToast.show(this, "请输入真实姓名");
        } else if (idcardNum.getText().toString().length() != 18) {
            ShowToast.show(this, "请输入18位身份证号");
        } else {
            flag = true;
        }
        return flag;
    }
}
