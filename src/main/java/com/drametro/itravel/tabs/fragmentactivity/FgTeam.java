/*
 * Shows the teams the signed-in user has joined as a single unpaged list and opens a team's detail
 * screen on tap. loadingData and the team-change, member-change and new-team broadcast hooks all
 * call loadTeamData, which fetches the whole list with the stored token and replaces the adapter.
 * Load-more is switched off when the view is created and again after each load, since the request
 * carries no page number.
 */
package com.drametro.itravel.tabs.fragmentactivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.drametro.itravel.adapter.FgTeamAdapter;
import com.drametro.itravel.base.BaseListFragment;
import com.drametro.itravel.httputils.CallBackListListener;
import com.drametro.itravel.httputils.MyAsyncHttp;
import com.drametro.itravel.httputils.ParamsUtils;
import com.drametro.itravel.molde.TeamBean;
import com.drametro.itravel.molde.travel.RouteVO;
import com.drametro.itravel.ui.activities.TeamDetailsActivity;
import com.drametro.itravel.utils.LogUtil;
import com.drametro.itravel.utils.ShowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FgTeam extends BaseListFragment {
    public static final String ARG_PAGE = "ARG_PAGE";
    private FgTeamAdapter mAdapter = null;
    private List<TeamBean> mListData;
    private List<RouteVO> mTripList = new ArrayList<RouteVO>();
    private int mPage;

    public FgTeam() {

    }

    public static FgTeam newInstance() {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, 1);
        FgTeam pageFragment = new FgTeam();
        pageFragment.setArguments(args);
        return pageFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads back the value newInstance stored, which is 1 for this fragment.
        mPage = getArguments().getInt(ARG_PAGE);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mListView.setDividerHeight(0);
        mListView.setPullLoadEnable(false);
    }

    @Override
    protected void onReceiveTeamChange() {
        super.onReceiveTeamChange();
        loadTeamData();
    }

    @Override
    protected void onReceiveTeamMemChange() {
        super.onReceiveTeamMemChange();
        LogUtil.e(TAG + "222222222222222222222");
        loadTeamData();
    }

    @Override
    protected void loadingData(int page) {
        loadTeamData();
        mListView.setPullLoadEnable(false);
    }

    private void loadTeamData() {
        // Without a token no request is made; the else branch only hides the loading indicator.
        if (!TextUtils.isEmpty(mSpUtil.getToken())) {
            showLoading();
            HashMap<String, Object> setMap = new HashMap<>();
            setMap.put("token", mSpUtil.getToken());
            String requestUrl = ParamsUtils.buildParams("app/group/joined_chatgroups/", setMap);
            MyAsyncHttp.getListModel(mActivity, TeamBean.class, requestUrl, new CallBackListListener<TeamBean>() {
                @Override
                public void onSucess(List<TeamBean> list) {
                    // mListData must be the same list the adapter shows, because onListItemClick
                    // indexes into it.
                    mListData = list;
                    hideLoading();
                    mListView.stopRefresh();
                    // A new adapter on each reply, so a reload replaces all rows instead of
                    // appending.
                    mAdapter = new FgTeamAdapter(getActivity(), list);
                    mListView.setAdapter(mAdapter);
                }

                @Override
                public void onFailer() {
                    hideLoading();
                    mListView.stopRefresh();
                    ShowToast.show(mActivity, "加载失败");
                }

                @Override
                public void onEmpty() {
                    hideLoading();
                    mListView.stopRefresh();
                    // Clearing the adapter removes rows from an earlier load when the server now
                    // returns none.
                    mListView.setAdapter(null);
                    ShowToast.show(mActivity, "暂无数据");
                }
            });
        } else {
            hideLoading();
        }
    }

    @Override
    protected void onReceiveNewTeam() {
        super.onReceiveNewTeam();
        LogUtil.e(TAG + "收到了刷新广播");
        loadTeamData();
    }

    @Override
    protected void onReceiveAddMem() {
        // Runs only the base behaviour; an added member does not reload the list here.
        super.onReceiveAddMem();
    }

    @Override
    protected void onListItemClick(int position) {
        // Position 0 is not a data row; position n opens the team at index n-1, whose id goes in
        // the "data" extra.
        if (position > 0) {
            Intent intent = new Intent(getActivity(), TeamDetailsActivity.class);
            intent.putExtra("data", mListData.get(position - 1).getId());
            startActivity(intent);
        }
    }
}
