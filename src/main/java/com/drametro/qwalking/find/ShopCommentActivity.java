/*
 * Lets the user rate and review a merchant passed in the "nearbyShop" extra. The rating bar's
 * listener keeps the latest star count in rating. Submitting requires non-blank text and then
 * posts the comment with the rating and the merchant's id. On success the keyboard is hidden,
 * RESULT_OK is set and the screen closes. Any other result leaves the screen open with the text
 * still in place.
 */
package com.drametro.qwalking.find;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.xlhratingbar_lib.XLHRatingBar;
import com.loopj.android.http.RequestParams;
import com.drametro.itravel.base.BaseActivity;
import com.drametro.itravel.httputils.MyAsyncHttp;
import com.drametro.itravel.molde.NearbyShop;
import com.drametro.itravel.utils.ToastUtils;
import com.drametro.qwalking.R;

public class ShopCommentActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.ratingBar)
    XLHRatingBar ratingBar;
    @BindView(R.id.contentEdt)
    EditText contentEdt;

    private NearbyShop nearbyShop ;
    /**
     * Stays 0 until the user touches the rating bar, so a comment sent without touching it carries
     * a rating of 0.
     */
    private int rating = 0 ;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.aty_shop_comment);
    }

    @Override
    protected void onInit() {
        nearbyShop = (NearbyShop) getIntent().getSerializableExtra("nearbyShop") ;
        // The else branch keeps the rest of setup from reading a missing shop when the screen is
        // closing.
        if(nearbyShop == null) {
            finish();
        }else {
            title.setText(nearbyShop.getName());
            ratingBar.setOnRatingChangeListener(new XLHRatingBar.OnRatingChangeListener() {
                @Override
                public void onChange(int countSelected) {
                    // Only the latest count is kept; publishComment reads it when the comment is
                    // sent.
                    rating = countSelected ;
                }
            });
        }
    }

    @OnClick({R.id.finish, R.id.button_sure})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.finish :
                finish();
                break;
            case R.id.button_sure :
                // A field empty after trimming is rejected here, as the trimmed text is what is sent.
                if(TextUtils.isEmpty(contentEdt.getText().toString().trim())) {
                    ToastUtils.showShortToast("请输入内容");
                }else {
                    publishComment();
                }
                break;
        }
    }

    private void publishComment() {
        RequestParams params = new RequestParams() ;
        params.put("token", mSpUtil.getToken()) ;
        params.put("content", contentEdt.getText().toString().trim()) ;
        params.put("rating", rating) ;
        params.put("object_type", "merchant") ;
        // nearbyShop is non-null here, because onInit finishes the screen when the extra is
        // missing.
        params.put("object_id", nearbyShop.getId()) ;
        params.put("reply_to_user_id", "0") ;
        params.put("reply_to_comment_id", "0") ;
        MyAsyncHttp.post(this, params, "app/comment/add_comment", new MyAsyncHttp.AsyncCallBackListener() {
            @Override
            public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resultcode, String request, String result) {
                // Only success is handled: on any other result code the screen stays open with the
                // text intact, so the user can send again.
                if(resultcode == MyAsyncHttp.RESULTCODE.SUCCESS) {
                    dismissSoftKeyboard();
                    // RESULT_OK tells the screen that opened this one that a comment was added.
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }
}
