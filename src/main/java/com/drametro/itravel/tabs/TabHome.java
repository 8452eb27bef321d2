/*
 * Shows a pull-to-refresh list of routes and opens a route's details when one is tapped.
 * onViewCreated fills the list with four locally built routes, and the same list instance backs
 * the TripAdapter. Refreshing only resets page to 0 and load-more is switched off with an empty
 * callback, so the data stays as it was after setup.
 */
package com.drametro.itravel.tabs;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drametro.itravel.adapter.TripAdapter;
import com.drametro.itravel.base.BaseFragment;
import com.drametro.itravel.molde.travel.RouteVO;
import com.drametro.itravel.ui.travel.RouteDetailActivity;
import com.drametro.itravel.utils.TimeMangerUtil;
import com.drametro.itravel.widget.pulltorefresh.JXListView;
import com.drametro.qwalking.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页Tab
 */
public class TabHome extends BaseFragment implements JXListView.IXListViewListener, AdapterView.OnItemClickListener {

    @BindView(R.id.jxListView)
    JXListView jxListView;

    /**
     * Paging position, put back to 0 by onRefresh.
     */
    private int page = 0;
    private int pageSize = 10;
    private TripAdapter adapter = null;
    /**
     * Backing list shared with the adapter and read by position in onItemClick.
     */
    private List<RouteVO> tripList = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View parentView = inflater.inflate(R.layout.tab_fragment_home, null);
        ButterKnife.bind(this, parentView);
        jxListView.setXListViewListener(this);
        jxListView.setPullRefreshEnable(true);
        jxListView.setPullLoadEnable(false);
        jxListView.setOnItemClickListener(this);
        return parentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // i runs from 1 to 4, giving four routes with ids 1 to 4 and names numbered the same way.
        for (int i = 1; i < 5; i++) {
            RouteVO routeVO = new RouteVO();
            routeVO.setId("" + i);
            routeVO.setName("泰国" + i + "日游");
            routeVO.setDescription("曼谷，泼水节，萨瓦迪卡");
            routeVO.setBeginDate("03-08");
            routeVO.setEndDate("04-15");
            tripList.add(routeVO);
        }


        adapter = new TripAdapter(getActivity(), tripList);
        jxListView.setAdapter(adapter);

    }



    @Override
    public void onRefresh() {
        page = 0;
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * Ends both the refresh and load-more indicators and stamps the refresh time with the current
     * time.
     */
    public void stopLoadingView() {
        jxListView.stopRefresh();
        jxListView.stopLoadMore();
        jxListView.setRefreshTime(TimeMangerUtil.getNowTime());
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent(getActivity(), RouteDetailActivity.class);
        // The code treats position 1 as the first route, tripList index 0, so one row is expected
        // above the data. The whole RouteVO is passed, so it must be Serializable or Parcelable
        // for putExtra to accept it.
        intent.putExtra("app_route_id", tripList.get(i - 1));
        startActivity(intent);
    }
}
