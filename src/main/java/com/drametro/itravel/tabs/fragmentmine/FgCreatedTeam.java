/*
 * Shows, in a scrolling list, the chat groups that the ownerd_chat_groups endpoint returns for the
 * stored login token, and opens a team's detail screen when a row is tapped. loadingData builds
 * the request from the token, and its callback replaces both mListData and the adapter on every
 * success. The base class's refresh, team-created, team-exit and re-login hooks all call
 * loadingData(1). Row taps index mListData with a one-row offset, so mListData must be the same
 * list the adapter was built from.
 */
package com.drametro.itravel.tabs.fragmentmine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.drametro.itravel.adapter.FgTeamAdapter;
import com.drametro.itravel.base.BaseScrollFragment;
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

public class FgCreatedTeam extends BaseScrollFragment {

    /**
     * Bundle key under which newInstance stores the page number that onCreate reads back.
     */
    public static final String ARG_PAGE = "ARG_PAGE";
    private int mPage;
    private List<RouteVO> mTripList = new ArrayList<>();
    private FgTeamAdapter mAdapter = null;
    private List<TeamBean> mListData;

    /**
     * Stores page 1 in the arguments, which is the TAB_TEAM value used by FragmentMineFactory.
     */
    public static FgCreatedTeam newInstance(){
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, 1);
        FgCreatedTeam pageFragment = new FgCreatedTeam();
        pageFragment.setArguments(args);
        return pageFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments set through newInstance; a fragment built any other way has null
        // arguments and throws here.
        mPage = this.getArguments().getInt(ARG_PAGE);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mListView.setDividerHeight(0);
        // Load-more is turned off because the request carries no page parameter, so the whole list
        // arrives in one response.
        mListView.setPullLoadEnable(false);
    }


    @Override
    protected void loadingData(int page) {
        // Without a stored token no request is sent and only the loading indicator is hidden, so
        // the list keeps whatever adapter it already had.
        if (!TextUtils.isEmpty(mSpUtil.getToken())) {
            HashMap<String, Object> setMap = new HashMap<>();
            setMap.put("token", mSpUtil.getToken());
            String requestUrl = ParamsUtils.buildParams("app/group/ownerd_chat_groups//", setMap);
            MyAsyncHttp.getListModel(mActivity, TeamBean.class, requestUrl, new CallBackListListener<TeamBean>() {
                @Override
                public void onSucess(List<TeamBean> list) {
                    // Kept so onListItemClick can map a tapped row back to its bean; it is the
                    // same list instance handed to the adapter below.
                    mListData = list;
                    hideLoading();
                    mListView.stopRefresh();
                    mListView.setPullLoadEnable(false);
                    mAdapter = new FgTeamAdapter(getActivity(), list);
                    mAdapter.setItemType(1);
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
                    // Detaching the adapter clears rows left over from an earlier successful load
                    // when the server now has nothing.
                    mListView.setAdapter(null);
                    mListView.stopRefresh();
                    mListView.setPullLoadEnable(false);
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
        // Reloads from page 1 so the list reflects a newly created team.
        loadingData(1);
    }

    @Override
    protected void onReceiveExitTeamSucess() {
        super.onReceiveExitTeamSucess();
        LogUtil.e(TAG + "收到了退出广播");
        loadingData(1);
    }

    @Override
    protected void onReceiveReLogin() {
        super.onReceiveReLogin();
        loadingData(1);
    }

    @Override
    protected void onListItemClick(int position) {
        // Position 0 is skipped and the rest are shifted by one, treating the list's first
        // position as a header row; tapping position 3 opens the team at mListData index 2.
        if (position > 0) {
            Intent intent = new Intent(getActivity(), TeamDetailsActivity.class);
            intent.putExtra("data", mListData.get(position - 1).getId());
            startActivity(intent);
        }
    }

    @Override
    public View getScrollableView() {
        // Exposes the list as the view the base scroll handling tracks.
        return mListView;
    }
}
