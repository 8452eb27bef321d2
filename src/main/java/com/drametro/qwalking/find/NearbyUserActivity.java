/*
 * Lists users near the device in a paged, pull-to-refresh list. onInit hides the add_member button
 * and starts the base class's location lookup. alreadyConfirmPosition stores the coordinates and
 * reloads from page 1, while failedGetLocation only shows a toast. Replies are applied only when
 * they belong to the newest request: page 1 replaces the rows, later pages are appended, and a
 * reply of more than 9 items enables load-more. Tapping a row opens UserMainActivity with that
 * user's id.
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
import com.drametro.itravel.adapter.NearbyUserAdapter;
import com.drametro.itravel.base.BaseActivity;
import com.drametro.itravel.httputils.CallBackListListener;
import com.drametro.itravel.httputils.MyAsyncHttp;
import com.drametro.itravel.httputils.ParamsUtils;
import com.drametro.itravel.molde.NearbyUser;
import com.drametro.itravel.ui.personinfo.UserMainActivity;
import com.drametro.itravel.utils.ShowToast;
import com.drametro.itravel.utils.TimeMangerUtil;
import com.drametro.itravel.utils.ToastUtils;
import com.drametro.itravel.widget.pulltorefresh.JXListView;
import com.drametro.qwalking.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NearbyUserActivity extends BaseActivity implements
        JXListView.IXListViewListener, AdapterView.OnItemClickListener {
    @BindView(R.id.listview)
    JXListView jxListView;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.add_member)
    ImageButton addMember;
    private int page = 1 ;
    private int requests = 0; // list requests sent: a reply to any but the last is dropped
    private List<NearbyUser> beanList = new ArrayList<>();
    private NearbyUserAdapter adapter ;
    /**
     * Starts at 0 and stays there until alreadyConfirmPosition runs, so any earlier refresh sends
     * 0 for both coordinates.
     */
    public double mLantitude= 0;
    public double mLongtitude= 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_base_list);
    }

    @Override
    protected void onInit() {
        addMember.setVisibility(View.GONE);
        title.setText("附近徒友");
        jxListView.setXListViewListener(this);
        jxListView.setPullRefreshEnable(true);
        jxListView.setPullLoadEnable(false);
        jxListView.setOnItemClickListener(this);
        // The first load waits for alreadyConfirmPosition; nothing is requested here.
        initGaodeLocation();

    }

    @Override
    protected void alreadyConfirmPosition(AMapLocation amapLocation) {
        super.alreadyConfirmPosition(amapLocation);
        mLantitude = amapLocation.getLatitude() ;
        mLongtitude = amapLocation.getLongitude() ;
        onRefresh();
    }

    @Override
    protected void failedGetLocation() {
        super.failedGetLocation();
        ToastUtils.showShortToast("无法获取您的当前位置");
    }

    @Override
    public void onRefresh() {
        page = 1 ;
        loadingData();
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
        // The sequence number from this call lets onSucess drop a reply once a newer request has
        // been sent.
        final int sent = ++requests;
        HashMap<String, Object> setMap = new HashMap<>();
        setMap.put("token", mSpUtil.getToken()) ;
        setMap.put("page", page) ;
        setMap.put("latitude", mLantitude) ;
        setMap.put("longitude", mLongtitude) ;
        final String requestUrl = ParamsUtils.buildParams("app/user/get_users_nearby/", setMap) ;
        MyAsyncHttp.getListModel(this, NearbyUser.class,  requestUrl, new CallBackListListener<NearbyUser>() {
            @Override
            public void onSucess(List<NearbyUser> list) {
                if (sent != requests) return;
                stopLoadingView();
                if(list != null && list.size() != 0) {
                    // A page-1 reply replaces all rows and sets a fresh adapter over beanList;
                    // other pages are appended and the existing adapter is notified.
                    if (page == 1) {
                        beanList.clear();
                        beanList.addAll(list);
                        if (adapter != null) {
                            adapter = null;
                        }
                        adapter = new NearbyUserAdapter(NearbyUserActivity.this, beanList);
                        jxListView.setAdapter(adapter);
                    } else {
                        beanList.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                    // 10 or more items count as a full page: page goes up by one and load-more is
                    // enabled. A shorter page disables load-more.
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
                // An empty reply keeps the rows already listed.
                stopLoadingView();
                ShowToast.show("暂无数据");
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, UserMainActivity.class) ;
        // Position 1 maps to beanList.get(0), because row positions are one ahead of the list.
        intent.putExtra("user_id", beanList.get(position-1).getId()) ;
        startActivity(intent);

    }

    @OnClick(R.id.left_finish)
    public void onClick() {
        finish();
    }
}
