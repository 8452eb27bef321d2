/*
 * Collects feedback text and an email and posts them, with the user's id and nickname, to the
 * feedback endpoint. onCreate keeps a live character counter and onInit loads the nickname from
 * stored user info. The send button checks the text before calling sendFeedBack, and the screen
 * closes only after a successful reply.
 */
package com.drametro.qwalking.find;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.drametro.itravel.base.BaseActivity;
import com.drametro.itravel.httputils.MyAsyncHttp;
import com.drametro.itravel.httputils.NetWorkUtils;
import com.drametro.itravel.molde.UserInfo;
import com.drametro.itravel.utils.CustomerUtil;
import com.drametro.itravel.utils.ToastUtils;
import com.drametro.qwalking.R;

public class FeedBackActivity extends BaseActivity {
    @BindView(R.id.editText)
    EditText editText;
    @BindView(R.id.textNumber)
    TextView textNumber;
    @BindView(R.id.editEmail)
    EditText editEmail;
    private UserInfo userinfo = null;
    /**
     * Stays empty when no stored user info is found, and is sent as is.
     */
    private String nick_name = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_feedback);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 500, for example 12/500; the watcher itself
                // only displays the count.
                textNumber.setText(s.length() + "/500");
            }
        });
    }


    @Override
    protected void onInit() {
        userinfo = CustomerUtil.getUserInfo(this);
        if (userinfo != null) {
            nick_name = userinfo.getNickname();
        }
    }

    public void sendFeedBack() {
        // With no network the method returns without sending anything or telling the user.
        if (!NetWorkUtils.isNetworkAvailable(this))
            return;

        RequestParams params = new RequestParams();
        params.put("content", editText.getText().toString().trim());
        params.put("user_id", mSpUtil.getUserId());
        params.put("email", editEmail.getText().toString().trim());
        params.put("nickname", nick_name);
        MyAsyncHttp.postWithProgress(this, params, "app/common/feed_back", new MyAsyncHttp.AsyncWithProgressListener() {

            @Override
            public void onProgress(int bytesWritten, int totalSize) {
            }

            @Override
            public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode, String request,
                                        String result) {
                // Only success shows a message and closes the screen. On any other result the
                // screen stays open with the text kept, so the user can send again.
                if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
                    ToastUtils.showShortToast("感谢，我们已收到您的反馈！");
                    finish();
                }

            }
        });
    }

    @OnClick({R.id.left_finish, R.id.button_send})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_finish:
                finish();
                break;
            case R.id.button_send:
                // Content of only spaces counts as empty because it is trimmed first, and the
                // email field is not checked.
                if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                    ToastUtils.showShortToast("内容不能为空！");
                } else {
                    sendFeedBack();
                }

                break;
        }
    }
}
