/*
 * Shows one merchant passed in the "nearbyShop" intent extra: a list header holds its cover, name,
 * contact details, comment count, rating and a web view of its detail page, and the rows below are
 * its comments, loaded page by page. onInit fills the header from the extra, then fetches the
 * merchant detail only to replace the cover image, and calls onRefresh to load the first comment
 * page. loadingData shares page, requests and comments with its callback, which rebuilds the
 * adapter on page 1 and appends on later pages. Coming back with RESULT_OK from the comment screen
 * reloads the comments from page 1.
 */
package com.drametro.qwalking.find;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.example.xlhratingbar_lib.XLHRatingBar;
import com.drametro.itravel.adapter.CommentAdapter;
import com.drametro.itravel.base.BaseActivity;
import com.drametro.itravel.httputils.CallBackListListener;
import com.drametro.itravel.httputils.CallBackListener;
import com.drametro.itravel.httputils.MyAsyncHttp;
import com.drametro.itravel.httputils.ParamsUtils;
import com.drametro.itravel.molde.MerchantDetailBean;
import com.drametro.itravel.molde.NearbyShop;
import com.drametro.itravel.molde.UserComment;
import com.drametro.itravel.utils.LogUtil;
import com.drametro.itravel.utils.ShowToast;
import com.drametro.itravel.utils.TimeMangerUtil;
import com.drametro.itravel.widget.pulltorefresh.JXListView;
import com.drametro.qwalking.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShopDetailActivity extends BaseActivity implements JXListView.IXListViewListener, CommentAdapter.AvatarClickListener {

    private String reply_to_user_id = "0";
    private CommentAdapter mAdapter;
    /**
     * Rows shown by the adapter; on page 1 this field is pointed at the reply's own list, and
     * later pages are appended to that list.
     */
    private List<UserComment> comments = new ArrayList<>();
    /**
     * Next comment page to request; reset to 1 by onRefresh and advanced only after a full page of
     * 10 arrives.
     */
    private int page = 1;
    private int requests = 0; // list requests sent: a reply to any but the last is dropped
    private NearbyShop nearbyShop;
    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_shop_detail);
    }

    @BindView(R.id.listview)
    JXListView jxListView;

    @Override
    protected void onInit() {
        // Every later step reads nearbyShop, so without the extra the screen closes before
        // touching any view.
        nearbyShop = (NearbyShop) getIntent().getSerializableExtra("nearbyShop");
        if(nearbyShop == null){
            finish();
            return;
        }
        jxListView.setXListViewListener(this);
        // Pull-to-refresh stays off on this screen; load-more is switched on only once a full page
        // of comments has arrived.
        jxListView.setPullRefreshEnable(false);
        jxListView.setPullLoadEnable(false);
        View headererView = LayoutInflater.from(this).inflate(R.layout.header_of_shop, null);
        shopCover = (ImageView) headererView.findViewById(R.id.shop_cover);
        shopName = (TextView) headererView.findViewById(R.id.shop_name);
        shopDesc = (TextView) headererView.findViewById(R.id.shop_desc);
        shopTel = (TextView) headererView.findViewById(R.id.shop_tel);
        shopAddress = (TextView) headererView.findViewById(R.id.shop_address);
        commentCount = (TextView) headererView.findViewById(R.id.comment_count);
        xlhRatingBar = (XLHRatingBar) headererView.findViewById(R.id.ratingBar);
        webView = (WebView) headererView.findViewById(R.id.content);
        Glide.with(mContext)
                .load(nearbyShop.getMerchant_pic())
                .dontAnimate()
                .placeholder(R.mipmap.drawer_user_bg)
                .into(shopCover);
        shopName.setText(nearbyShop.getName());
        shopDesc.setText(nearbyShop.getDesc());
        shopTel.setText(nearbyShop.getTel());
        shopAddress.setText(nearbyShop.getAddress());
        commentCount.setText("评论 (" + nearbyShop.getComment().getComment_num() + ")");
        // The average rating string is parsed and truncated toward zero, so "3.7" shows 3 selected
        // stars.
        xlhRatingBar.setCountSelected((int) Float.parseFloat(nearbyShop.getComment().getAvg_rating()));

        // The header is added first and a null adapter set, so the list carries the header before
        // showCommentsView installs a CommentAdapter.
        jxListView.addHeaderView(headererView);
        jxListView.setAdapter(null);

        // Runs in parallel with the comment request below; neither waits for the other.
        loadHeaderData();

        //加载网页
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl("http://api.example/qwalking/index.php/app/merchant/detail_merchantInfo_field_web/" + nearbyShop.getId());
        LogUtil.e(TAG + "网址为http://api.example/qwalking/index.php/app/merchant/detail_merchantInfo_field_web/" + nearbyShop.getId());

        // Loads comment page 1 through the same path a later refresh uses.
        onRefresh();
    }

    ImageView shopCover;
    TextView shopName, shopDesc, shopTel, shopAddress, commentCount;
    XLHRatingBar xlhRatingBar;

    /**
     * Fetches the merchant detail by id, but only its picture is used, replacing the cover loaded
     * from the extra; on failure or an empty reply the extra's cover stays.
     */
    private void loadHeaderData() {
        HashMap<String, Object> sginMap = new HashMap<>();
        sginMap.put("id", nearbyShop.getId());
        String requestApi = ParamsUtils.buildParams("app/merchant/get_care_mch_detail/", sginMap);
        MyAsyncHttp.getModel(this, MerchantDetailBean.class, requestApi, new CallBackListener<MerchantDetailBean>() {
            @Override
            public void onSucess(MerchantDetailBean modelObj) {
                Glide.with(mContext)
                        .load(modelObj.getMerchant_pic())
                        .dontAnimate()
                        .placeholder(R.mipmap.drawer_user_bg)
                        .into(shopCover);

            }

            @Override
            public void onFailer() {

            }

            @Override
            public void onEmpty() {

            }
        });
    }

    @Override
    public void onRefresh() {
        // Restarting at page 1 makes the reply replace the list instead of appending to it.
        page = 1;
        loadingData();
    }

    @Override
    public void onLoadMore() {
        // Requests the page already advanced by the last full reply.
        loadingData();
    }

    /**
     * 初始化评论
     */
    private void loadingData() {
        // Numbers this request so its reply can be matched with the newest one: if a refresh is
        // sent while page 2 is loading, the page 2 reply carries sent 2 against requests 3 and is
        // ignored.
        final int sent = ++requests;
        HashMap<String, Object> sginMap = new HashMap<>();
        sginMap.put("type", "merchant");
        sginMap.put("page", page);
        sginMap.put("id", nearbyShop.getId());
        String requestUrl = ParamsUtils.buildParams("app/comment/list_comment/", sginMap);

        MyAsyncHttp.getListModel(this, UserComment.class, requestUrl, new CallBackListListener<UserComment>() {
            @Override
            public void onSucess(List<UserComment> getList) {
                if (sent != requests) return;
                stopLoadingView();
                // An empty list stops the indicators but leaves the shown comments and page
                // unchanged.
                if (getList == null || getList.size() == 0) {
                    return;
                }
                if (getList != null && getList.size() > 0) {
                    // Page 1 replaces the data and builds a fresh adapter; later pages append and
                    // only notify the existing adapter.
                    if (page == 1) {
                        comments.clear();
                        comments = getList;
                        showCommentsView();
                    } else {
                        for (UserComment user : getList) {
                            comments.add(user);
                        }
                        if (mAdapter != null) mAdapter.notifyDataSetChanged();
                    }
                    // Fewer than 10 rows marks the last page: 10 rows on page 1 enables load-more
                    // and sets page to 2, while 6 rows disables it and leaves page as is.
                    if (getList.size() < 10) {
                        jxListView.setPullLoadEnable(false);
                    } else {
                        jxListView.setPullLoadEnable(true);
                        page += 1;
                    }
                }
            }

            @Override
            public void onFailer() {
                stopLoadingView();
                ShowToast.show("加载失败");
            }

            @Override
            public void onEmpty() {
                stopLoadingView();
                ShowToast.show("暂无评论");
            }
        });
    }

    /**
     * Builds a new CommentAdapter over the current comments list and installs it; page 1 needs
     * this because comments then refers to a different list object than any older adapter holds.
     */
    public void showCommentsView() {
        if (mAdapter != null)
            mAdapter = null;
        mAdapter = new CommentAdapter(this, comments, this, true);
        jxListView.setAdapter(mAdapter);
    }

    /**
     * Ends both pull indicators, whichever one is running, and stamps the refresh time.
     */
    public void stopLoadingView() {
        jxListView.stopRefresh();
        jxListView.stopLoadMore();
        jxListView.setRefreshTime(TimeMangerUtil.getNowTime());
    }

    @Override
    public void onAvatarClick(int position) {

    }

    @OnClick({R.id.finish, R.id.to_comment})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.finish:
                finish();
                break;
            case R.id.to_comment:
                // Commenting needs a login token; without one the user is sent to log in and the
                // comment screen is not opened.
                if (TextUtils.isEmpty(mSpUtil.getToken())) {
                    gotoLogin();
                    return;
                }
                Intent intent = new Intent(ShopDetailActivity.this, ShopCommentActivity.class);
                intent.putExtra("nearbyShop", nearbyShop);
                // Request code 100 is the one onActivityResult checks to reload comments.
                startActivityForResult(intent, 100);

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK) {
            onRefresh();
        }
    }
}
