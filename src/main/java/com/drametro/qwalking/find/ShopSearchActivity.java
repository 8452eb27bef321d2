/*
 * Searches merchants by a typed key near the user's location and lists the results in pages of up
 * to 10, opening a merchant's detail screen on tap. A keyboard search action with non-blank text
 * stores the key and restarts at page 1; pull-to-refresh repeats the current key and load-more
 * fetches the next page. The location callback fills the latitude and longitude sent with each
 * request. loadingData and its callback share page, requests, beanList and adapter, and a reply to
 * any request but the newest is skipped.
 */
package com.drametro.qwalking.find;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.drametro.itravel.adapter.ShopListAdapter;
import com.drametro.itravel.base.BaseActivity;
import com.drametro.itravel.httputils.CallBackListListener;
import com.drametro.itravel.httputils.MyAsyncHttp;
import com.drametro.itravel.httputils.ParamsUtils;
import com.drametro.itravel.molde.NearbyShop;
import com.drametro.itravel.utils.ShowToast;
import com.drametro.itravel.utils.TimeMangerUtil;
import com.drametro.itravel.utils.ToastUtils;
import com.drametro.itravel.widget.pulltorefresh.JXListView;
import com.drametro.qwalking.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 商铺查找结果
 */
public class ShopSearchActivity extends BaseActivity implements JXListView.IXListViewListener, AdapterView.OnItemClickListener {

    @BindView(R.id.jxListView)
    JXListView jxListView;
    @BindView(R.id.keyEdit)
    EditText keyEdit;

    private List<NearbyShop> beanList = new ArrayList<>();
    private ShopListAdapter adapter;
    private String searchKey = "";
    private int page = 1;
    private int requests = 0; // list requests sent: a reply to any but the last is dropped

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listview_search);
    }

    @Override
    protected void onInit() {
        jxListView.setXListViewListener(this);
        jxListView.setPullRefreshEnable(true);
        jxListView.setPullLoadEnable(false);
        jxListView.setOnItemClickListener(this);

        keyEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Blank or whitespace-only input is ignored, so the previous key and results
                    // stay.
                    if (!TextUtils.isEmpty(keyEdit.getText().toString().trim())) {
                        dismissSoftKeyboard();
                        searchKey = keyEdit.getText().toString().trim();
                        onRefresh();
                    }
                }
                // Returning false lets the editor's default handling of the action run as well.
                return false;
            }
        });
        initGaodeLocation();
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadingData();
    }

    /**
     * Sent with every search; 0.0 until alreadyConfirmPosition runs, and kept from the last fix if
     * a later lookup fails.
     */
    public double mLantitude;
    public double mLongtitude;

    @Override
    protected void alreadyConfirmPosition(AMapLocation location) {
        super.alreadyConfirmPosition(location);
        mLantitude = location.getLatitude();
        mLongtitude = location.getLongitude();
    }

    @Override
    protected void failedGetLocation() {
        super.failedGetLocation();
        ToastUtils.showShortToast("无法获取您的当前位置");
    }

    @Override
    public void onLoadMore() {
        loadingData();
    }

    public void stopLoadingView() {
        jxListView.stopRefresh();
        jxListView.stopLoadMore();
        jxListView.setRefreshTime(TimeMangerUtil.getNowTime());
    }

    private void loadingData() {
        // Captures this request's number; a refresh for a new key sent while an older reply is
        // pending makes that older reply be dropped in onSucess.
        final int sent = ++requests;

        HashMap<String, Object> setMap = new HashMap<>();
        setMap.put("key", searchKey);
        setMap.put("page", page);
        setMap.put("latitude", mLantitude);
        setMap.put("longitude", mLongtitude);

        String requestUrl = ParamsUtils.buildParams("app/merchant/searchMearchWithkey/", setMap);

        MyAsyncHttp.getListModel(this, NearbyShop.class, requestUrl, new CallBackListListener<NearbyShop>() {
            @Override
            public void onSucess(List<NearbyShop> list) {
                if (sent != requests) return;
                stopLoadingView();
                if (list == null || list.size() == 0)
                    return;

                // Page 1 clears beanList and installs a new adapter over it; later pages append to
                // the same list and notify the adapter.
                if (page == 1) {
                    beanList.clear();
                    beanList.addAll(list);
                    if (adapter != null) adapter = null;
                    adapter = new ShopListAdapter(ShopSearchActivity.this,beanList);
                    jxListView.setAdapter(adapter);
                } else {
                    beanList.addAll(list);
                    adapter.notifyDataSetChanged();
                }
                // Ten or more rows count as a full page: 10 rows on page 1 sets page to 2 and
                // enables load-more, while 7 rows disables it and leaves page unchanged.
                if (list.size() > 9) {
                    page++;
                    jxListView.setPullLoadEnable(true);
                } else {
                    jxListView.setPullLoadEnable(false);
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
                // An empty first page (a new key that nothing matches) empties the list shown.
                if (sent == requests && page == 1 && adapter != null) {
                    beanList.clear();
                    adapter.notifyDataSetChanged();
                }
                ShowToast.show("暂无数据");
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this,ShopDetailActivity.class);
        // The list position is shifted by one relative to beanList, so position 1 maps to index 0.
        intent.putExtra("nearbyShop",beanList.get(position-1));
        startActivity(intent);
    }

    public void onBack(View v) {
        finish();
    }
}
