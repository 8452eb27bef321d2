/*
 * Shows one activity's details, taking its id either from the activity_id query of a VIEW intent
 * or from the "id" extra. loadData fetches the detail bean, fills the views and sets the sign-up
 * button's text and background, while a WebView loads a page for the same id. Button clicks other
 * than finish are ignored until that bean has arrived. Signing up sends sign_up_activity with the
 * token and then reloads through loadData, so the button state and member tags refresh.
 */
package com.drametro.itravel.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.drametro.itravel.adapter.SignAdapter;
import com.drametro.itravel.base.BaseActivity;
import com.drametro.itravel.httputils.CallBackListener;
import com.drametro.itravel.httputils.MyAsyncHttp;
import com.drametro.itravel.httputils.ParamsUtils;
import com.drametro.itravel.molde.ActivityDetailBean;
import com.drametro.itravel.utils.ShowToast;
import com.drametro.itravel.utils.TimeUtils;
import com.drametro.itravel.utils.UIUtils;
import com.drametro.qwalking.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.HashMap;
import java.util.List;

public class ActivityDetailsActivity extends BaseActivity {
    @BindView(R.id.sign)
    TextView sign;
    @BindView(R.id.activity_image)
    ImageView activityImage;
    @BindView(R.id.activity_title)
    TextView activityTitle;
    @BindView(R.id.gather_time)
    TextView gatherTime;
    @BindView(R.id.distance)
    TextView distance;
    @BindView(R.id.gather_address)
    TextView gatherAddress;
    @BindView(R.id.content)
    WebView webView;
    @BindView(R.id.activity_content)
    TextView activityContent;
    @BindView(R.id.sign_count)
    TextView signCount;
    @BindView(R.id.sign_person)
    TagFlowLayout signPerson;
    @BindView(R.id.medal_pic)
    ImageView medalPic;
    private String mActivityId;
    private ActivityDetailBean mDetailData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_activities_details);
    }

    @Override
    protected void onInit() {
        showLoading();
        String action = getIntent().getAction();
        // A VIEW intent comes from a link and carries the id in the URI. If that URI is null,
        // mActivityId stays null and both requests go out without an id.
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                mActivityId = uri.getQueryParameter("activity_id");
            }
        } else {
            mActivityId = getIntent().getStringExtra("id");
        }
        // The request is asynchronous, so the WebView setup below runs before any detail data has
        // arrived.
        loadData();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        // The id is URI-encoded before being appended as a path segment.
        webView.loadUrl("http://app-server.example/qwalking/index.php/app/activity/detail_activity_page/" + Uri.encode(mActivityId));
    }

    /**
     * 加载网络数据
     */
    private void loadData() {
        HashMap<String,Object> setMap = new HashMap<>();
        // The token is optional here: without it only the id is sent, and the view still loads.
        if (!TextUtils.isEmpty(mSpUtil.getToken())) {
            setMap.put("token", mSpUtil.getToken());
        }
        setMap.put("id",mActivityId);
        String requestUrl = "app/activity/detail_activity/";
        requestUrl = ParamsUtils.buildParams(requestUrl,setMap);
        MyAsyncHttp.getModel(this, ActivityDetailBean.class, requestUrl, new CallBackListener<ActivityDetailBean>() {
            @Override
            public void onSucess(ActivityDetailBean activityDetailBean) {
                // Set before the views are filled; onClick uses a non-null mDetailData as the
                // signal that details have loaded.
                mDetailData = activityDetailBean;
                hideLoading();
                UIUtils.inflateImageDefault(activityDetailBean.getPic(),activityImage,R.mipmap.drawer_user_bg);
                activityTitle.setText(activityDetailBean.getName());
                gatherTime.setText(TimeUtils.formatDate(activityDetailBean.getStart_date()));
                distance.setText(activityDetailBean.getTrip_distance());
                gatherAddress.setText(activityDetailBean.getAddress());
                activityContent.setText(activityDetailBean.getIntroduce());
                signCount.setText("报名人数（"+activityDetailBean.getMember_num()+"）");
                // The medal image is shown only when the bean has a non-empty medal picture URL;
                // otherwise it is hidden.
                if (mDetailData.getMedal_pic() != null && !TextUtils.isEmpty(mDetailData.getMedal_pic())){
                    medalPic.setVisibility(View.VISIBLE);
                    UIUtils.inflateImageView(mDetailData.getMedal_pic(),medalPic);
                } else {
                    medalPic.setVisibility(View.GONE);
                }
                // Button state comes from two fields. With is_joined "y" the button shows as
                // already registered on a grey background. Otherwise it invites sign-up and is
                // grey unless st is "signing"; for example st "closed" with is_joined "n" gives
                // the sign-up text on grey.
                if ("y".equals(mDetailData.getIs_joined())){
                    sign.setText("团队已报名");
                    sign.setBackgroundResource(R.mipmap.activity_grey_bg);
                } else {
                    sign.setText("我要报名");
                    sign.setBackgroundResource(R.mipmap.bg_button);
                    if (!"signing".equals(mDetailData.getSt())) {
                        sign.setBackgroundResource(R.mipmap.activity_grey_bg);
                    }
                }
                // Declared final so the tag listener can capture it. The tag position indexes
                // members directly.
                final List<ActivityDetailBean.MembersBean> members = activityDetailBean.getMembers();
                SignAdapter signAdapter = new SignAdapter(members);
                signPerson.setAdapter(signAdapter);
                signPerson.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                    @Override
                    public boolean onTagClick(View view, int position, FlowLayout parent) {
                        goToUserMain(members.get(position).getId());
                        return true;
                    }
                });
            }
            @Override
            public void onFailer() {
                hideLoading();
                ShowToast.show(ActivityDetailsActivity.this,"加载失败");
            }

            @Override
            public void onEmpty() {
                hideLoading();
                ShowToast.show(ActivityDetailsActivity.this,"暂无数据");
            }
        });
    }

    @OnClick({R.id.activity_info, R.id.activity_all_member,R.id.finish, R.id.sign})
    public void onClick(View view) {
        // Finish works even before details load; every other button needs mDetailData.
        if (mDetailData == null && view.getId() != R.id.finish) {
            return;
        }
        switch (view.getId()){
            case R.id.finish:
                finish();
                break;
            case R.id.activity_info:
                Intent intent = new Intent(ActivityDetailsActivity.this,ActivityInfoActivity.class);
                intent.putExtra("id",mDetailData.getId());
                // is_owner is true when the activity's owner id equals the stored user id; the
                // call is made on the owner id, so a null owner id throws.
                intent.putExtra("is_owner",mDetailData.getOwner_id().equals(mSpUtil.getUserId()));
                startActivity(intent);
                break;
            case R.id.activity_all_member:
                intent = new Intent(ActivityDetailsActivity.this,ActivityAllTeamActivity.class);
                intent.putExtra("id",mDetailData.getId());
                startActivity(intent);
                break;
            case R.id.sign:
                // Sign-up requires both st "signing" and is_joined exactly "n". Any other value,
                // such as null, leaves the tap doing nothing.
                if ("signing".equals(mDetailData.getSt()) && "n".equals(mDetailData.getIs_joined())){
                    signThisActivity(mDetailData.getId());
                }
                break;
        }
    }

    private void signThisActivity(String activityId) {
        // With no token the user is sent to log in and no request is made.
        if (TextUtils.isEmpty(mSpUtil.getToken())){
            gotoLogin();
        } else {
            showLoading();
            HashMap<String,Object> setMap = new HashMap<>();
            setMap.put("token",mSpUtil.getToken());
            setMap.put("activity_id",activityId);
            String requestUrl = "app/activity/sign_up_activity/";
            requestUrl = ParamsUtils.buildParams(requestUrl,setMap);
            MyAsyncHttp.get(this, requestUrl, new MyAsyncHttp.AsyncCallBackListener() {
                @Override
                public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resultcode, String request, String result) {
                    // The loading view is hidden for every result code, but only a success shows
                    // the toast and reloads; other results give no message here.
                    hideLoading();
                    if (resultcode == MyAsyncHttp.RESULTCODE.SUCCESS) {
                        ShowToast.show(mContext, "报名成功");
                        // Reloading fetches the detail again so the button switches to its joined
                        // state and the member tags update.
                        loadData();
                    }
                }
            });
        }
    }


}
