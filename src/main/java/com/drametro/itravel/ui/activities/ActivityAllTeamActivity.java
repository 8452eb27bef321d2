/*
 * Pages through the teams of one activity, whose id arrives in the "id" extra, using the
 * all_activity_groups endpoint. loadingData sends the requested page. Each callback checks the
 * base class's mLoadPage to decide whether to replace the list (page 1) or append to it. After
 * each success the list is handed to reSetListView, and tapped rows open that team's details.
 */
package com.drametro.itravel.ui.activities;

import android.content.Intent;
import android.view.View;

import com.drametro.itravel.adapter.FgTeamAdapter;
import com.drametro.itravel.base.BaseListActivity;
import com.drametro.itravel.httputils.CallBackListListener;
import com.drametro.itravel.httputils.MyAsyncHttp;
import com.drametro.itravel.httputils.ParamsUtils;
import com.drametro.itravel.molde.TeamBean;
import com.drametro.itravel.utils.ShowToast;

import java.util.HashMap;
import java.util.List;

public class ActivityAllTeamActivity extends BaseListActivity {
    private List<TeamBean> mListData;
    private FgTeamAdapter mAdapter = null;
    private String mId;

    @Override
    protected void onInit() {
        super.onInit();
        mTitle.setText("全部团队");
        mRightBtn.setVisibility(View.GONE);
        mId = getIntent().getStringExtra("id");
        mListView.setDividerHeight(0);
        // The loading view is shown up front, and the first-page callbacks clear it with
        // stopLoadingView.
        showLoading();
    }

    @Override
    protected void onRightBtnClick(View view) {
        super.onRightBtnClick(view);
    }

    @Override
    protected void loadingData(int page) {
        HashMap<String, Object> setMap = new HashMap<>();
        // The page number comes from the base list handling; the activity id limits results to
        // that activity's teams.
        setMap.put("page", page);
        setMap.put("activity_id",mId);
        String requestUrl = "app/activity/all_activity_groups/";
        requestUrl = ParamsUtils.buildParams(requestUrl, setMap);
        MyAsyncHttp.getListModel(this, TeamBean.class, requestUrl, new CallBackListListener<TeamBean>() {
            @Override
            public void onSucess(List<TeamBean> list) {
                // Page 1 builds a new adapter over the returned list. Later pages append into that
                // same mListData, which the adapter holds, so notifyDataSetChanged is enough.
                if (mLoadPage == 1) {
                    mListData = list;
                    stopLoadingView();
                    mAdapter = new FgTeamAdapter(ActivityAllTeamActivity.this,mListData);
                    mListView.setAdapter(mAdapter);
                } else {
                    // Relies on an earlier page-1 success having set mListData and mAdapter.
                    mListData.addAll(list);
                    mAdapter.notifyDataSetChanged();
                }
                reSetListView(list);
            }

            @Override
            public void onFailer() {
                // Only a first-page failure clears the loading view and tells the user; a failed
                // later page is silent.
                if (mLoadPage == 1) {
                    stopLoadingView();
                    mListView.setPullLoadEnable(false);
                    ShowToast.show(ActivityAllTeamActivity.this, "加载失败");
                }
            }

            @Override
            public void onEmpty() {
                if (mLoadPage == 1) {
                    stopLoadingView();
                    mListView.setPullLoadEnable(false);
                    ShowToast.show(ActivityAllTeamActivity.this, "暂无团队");
                } else {
                    // An empty later page means the end of the data, so only a "no more data"
                    // toast is shown.
                    ShowToast.show(ActivityAllTeamActivity.this, "无更多数据");
                }
            }
        });
    }

    @Override
    protected void onListItemClick(View view, int position, long id) {
        // Position 0 is a header row; position 1 opens the team at mListData index 0.
        if (position > 0) {
            Intent intent = new Intent(ActivityAllTeamActivity.this, TeamDetailsActivity.class);
            intent.putExtra("data", mListData.get(position - 1).getId());
            startActivity(intent);
        }
    }
}
