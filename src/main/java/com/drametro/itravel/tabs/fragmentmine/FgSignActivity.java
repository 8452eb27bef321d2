/*
 * Lists the activities the logged-in user has applied for, fetched with the stored token, and
 * opens a different detail screen depending on each entry's type. loadingData issues one unpaged
 * request and rebuilds the adapter on success. The hike-completed and re-login hooks both trigger
 * a fresh loadingData(1). Taps map list positions to mListData with a one-row header offset, and
 * route on the entry's type string.
 */
package com.drametro.itravel.tabs.fragmentmine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.drametro.itravel.adapter.FgSignActivityAdapter;
import com.drametro.itravel.base.BaseScrollFragment;
import com.drametro.itravel.httputils.CallBackListListener;
import com.drametro.itravel.httputils.MyAsyncHttp;
import com.drametro.itravel.httputils.ParamsUtils;
import com.drametro.itravel.molde.SignActivityBean;
import com.drametro.itravel.molde.travel.RouteVO;
import com.drametro.itravel.ui.activities.ActivityDetailsActivity;
import com.drametro.itravel.ui.activities.ActivityFinishDetailsActivity;
import com.drametro.itravel.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FgSignActivity extends BaseScrollFragment {

    /**
     * Bundle key under which newInstance stores the page number that onCreate reads back.
     */
    public static final String ARG_PAGE = "ARG_PAGE";
    private int mPage;
    private List<RouteVO> mTripList = new ArrayList<>();
    private FgSignActivityAdapter mAdapter = null;
    private List<SignActivityBean> mListData;

    public static FgSignActivity newInstance(){
        Bundle args = new Bundle();
        // Stores page 0, the TAB_ACTIVITY value used by FragmentMineFactory.
        args.putInt(ARG_PAGE,0);
        FgSignActivity pageFragment = new FgSignActivity();
        pageFragment.setArguments(args);
        return pageFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments set through newInstance, otherwise getArguments is null and this
        // throws.
        mPage = this.getArguments().getInt(ARG_PAGE);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mListView.setDividerHeight(0);
    }


    @Override
    protected void onReceiveHikeOk() {
        super.onReceiveHikeOk();
        // Reloads after the hike-completed hook so finished activities show their new state.
        loadingData(1);
    }

    @Override
    protected void loadingData(int page) {
        // Without a token nothing is requested; only the loading indicator is hidden.
        if (!TextUtils.isEmpty(mSpUtil.getToken())) {
            HashMap<String, Object> setMap = new HashMap<>();
            setMap.put("token", mSpUtil.getToken());
            String requestUrl = ParamsUtils.buildParams("app/activity/list_user_applied_activities_v1/", setMap);
            MyAsyncHttp.getListModel(getActivity(), SignActivityBean.class, requestUrl, new CallBackListListener<SignActivityBean>() {
                @Override
                public void onSucess(List<SignActivityBean> list) {
                    mListData = list;
                    hideLoading();
                    // A new adapter is built on every success rather than updating the old one, so
                    // the list always shows exactly the latest response.
                    mAdapter = new FgSignActivityAdapter(getActivity(), list);
                    mAdapter.setItemType(1);
                    mListView.setAdapter(mAdapter);
                    mListView.stopRefresh();
                    // Load-more stays off because the whole list comes back in one unpaged
                    // response.
                    mListView.setPullLoadEnable(false);
                }

                @Override
                public void onFailer() {
                    hideLoading();
                    // On failure only the indicators stop; the previous adapter and mListData
                    // remain and no message is shown.
                    mListView.stopRefresh();
                }

                @Override
                public void onEmpty() {
                    hideLoading();
                    mListView.stopRefresh();
                    mListView.setPullLoadEnable(false);
                    // Detaching the adapter clears rows from an earlier load when the server
                    // returns nothing.
                    mListView.setAdapter(null);
                }
            });
        } else {
            hideLoading();
        }
    }


    @Override
    protected void onReceiveReLogin() {
        super.onReceiveReLogin();
        loadingData(1);
    }

    @Override
    protected void onListItemClick(int position) {
        LogUtil.e(TAG+"点击的位置为"+position);
        // Position 0 is the list header; row position 2 maps to mListData index 1.
        if (position > 0) {
            // The entry's type picks the destination: "applied" opens the activity details with
            // the activity id, "finish" opens the finished-activity screen with the user_walk_id.
            // Any other type, including null, does nothing, because equals is called on the
            // literal.
            if ("applied".equals(mListData.get(position - 1).getType())) {
                Intent intent = new Intent(getActivity(), ActivityDetailsActivity.class);
                intent.putExtra("id", mListData.get(position-1).getId());
                getActivity().startActivity(intent);
            } else if ("finish".equals(mListData.get(position - 1).getType())) {
                Intent intent = new Intent(getActivity(), ActivityFinishDetailsActivity.class);
                intent.putExtra("id", mListData.get(position-1).getUser_walk_id());
                getActivity().startActivity(intent);
            }

        }
    }

    @Override
    public View getScrollableView() {
        // Exposes the list as the view the base scroll handling tracks.
        return mListView;
    }
}
