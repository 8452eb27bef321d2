/*
 * Lists merchants near the device in a paged, pull-to-refresh list. onInit starts the base class's
 * location lookup, and the first load comes from alreadyConfirmPosition, which stores the
 * coordinates and calls onRefresh. If the location fails, the only action here is a toast. Loading
 * uses the same sequence-number check and the same rule that a reply of more than 9 items is a
 * full page. Tapping a row passes the chosen NearbyShop to ShopDetailActivity, and the add_member
 * button opens ShopSearchActivity.
 */
package com.drametro.qwalking.find;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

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

public class NearbyShopActivity extends BaseActivity implements
        JXListView.IXListViewListener, AdapterView.OnItemClickListener {
    @BindView(R.id.listview)
    JXListView jxListView;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.add_member)
    ImageButton addMember;

    private int page = 1 ;
    private int requests = 0; // list requests sent: a reply to any but the last is dropped
    private List<NearbyShop> beanList = new ArrayList<>();
    private ShopListAdapter adapter ;
    /**
     * Both coordinates stay at 0.0 until a position is confirmed, so a pull refresh before then
     * sends 0.0, 0.0.
     */
    public double mLantitude ;
    public double mLongtitude ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_base_list);
    }

    @Override
    protected void onInit() {
        title.setText("附近商家");
        jxListView.setXListViewListener(this);
        jxListView.setPullRefreshEnable(true);
        jxListView.setPullLoadEnable(false);
        jxListView.setOnItemClickListener(this);
        // No request is made here; the list first loads once alreadyConfirmPosition runs.
        initGaodeLocation();
    }

    @Override
    public void onRefresh() {
        page = 1 ;
        loadingData();
    }

    @Override
    protected void alreadyConfirmPosition(AMapLocation amapLocation) {
        super.alreadyConfirmPosition(amapLocation);
        mLantitude = amapLocation.getLatitude() ;
        mLongtitude = amapLocation.getLongitude() ;
        // Each confirmed position reloads from page 1 with the new coordinates.
        onRefresh();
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
        // Only the reply to the latest request is applied in onSucess. For example, a refresh
        // started after a load-more makes the load-more's reply stale.
        final int sent = ++requests;
        HashMap<String, Object> setMap = new HashMap<>();
        setMap.put("token", mSpUtil.getToken()) ;
        setMap.put("distance", "") ;
        setMap.put("scope", "") ;
        setMap.put("page", page) ;
        setMap.put("latitude", mLantitude) ;
        setMap.put("longitude", mLongtitude) ;
        final String requestUrl = ParamsUtils.buildParams("app/merchant/get_mch_nearby/", setMap) ;
        MyAsyncHttp.getListModel(this, NearbyShop.class,  requestUrl, new CallBackListListener<NearbyShop>() {
            @Override
            public void onSucess(List<NearbyShop> list) {
                if (sent != requests) return;
                stopLoadingView();
                if(list != null && list.size() != 0) {
                    // Page 1 replaces all rows and binds a new adapter; later pages are appended
                    // to the same beanList.
                    if (page == 1) {
                        beanList.clear();
                        beanList.addAll(list);
                        if (adapter != null) {
                            adapter = null;
                        }
                        adapter = new ShopListAdapter(NearbyShopActivity.this, beanList);
                        jxListView.setAdapter(adapter);
                    } else {
                        beanList.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                    // A reply of 10 or more items moves page ahead and turns load-more on; fewer
                    // items turn it off and leave page unchanged.
                    if (list.size() > 9) {
                        page++;
                        jxListView.setPullLoadEnable(true);
                    } else {
                        jxListView.setPullLoadEnable(false);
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
                // An empty reply keeps the rows already shown and only stops the loading view.
                stopLoadingView();
                ShowToast.show("暂无数据");
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ShopDetailActivity.class) ;
        // Row positions are one more than beanList indices, so position 1 passes beanList.get(0).
        intent.putExtra("nearbyShop", beanList.get(position -1 )) ;
        startActivity(intent);
    }

    @OnClick({R.id.left_finish, R.id.add_member})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_finish :
                finish();
                break;
            case R.id.add_member :
                startActivity(ShopSearchActivity.class);
                break;
        }
    }
}
