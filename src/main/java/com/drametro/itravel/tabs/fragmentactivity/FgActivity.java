/*
 * Lists all activities page by page in the base class's pull-to-refresh list and opens the detail
 * screen for a tapped row. The base class calls loadingData with the page to fetch. Page 1
 * rebuilds the list and adapter, later pages append to the same list, and the size of each reply
 * decides whether loading more stays on.
 */
package com.drametro.itravel.tabs.fragmentactivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.drametro.itravel.adapter.FgActivityAdapter;
import com.drametro.itravel.base.BaseListFragment;
import com.drametro.itravel.httputils.CallBackListListener;
import com.drametro.itravel.httputils.MyAsyncHttp;
import com.drametro.itravel.httputils.ParamsUtils;
import com.drametro.itravel.molde.IndexActivityBean;
import com.drametro.itravel.ui.activities.ActivityDetailsActivity;
import com.drametro.itravel.utils.LogUtil;

import java.util.HashMap;
import java.util.List;

public class FgActivity extends BaseListFragment {
    public static final String ARG_PAGE = "ARG_PAGE";
    private FgActivityAdapter mAdapter = null;
    private List<IndexActivityBean> mListData;
    private int mPage;

    public static FgActivity newInstance() {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, 0);
        FgActivity pageFragment = new FgActivity();
        pageFragment.setArguments(args);
        return pageFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mListView.setDividerHeight(0);
    }

    @Override
    protected void loadingData(int page) {
        final HashMap<String, Object> setMap = new HashMap<>();
        setMap.put("page", page);
        String requestUrl = ParamsUtils.buildParams("app/activity/list_all_activities/", setMap);
        MyAsyncHttp.getListModel(getActivity(), IndexActivityBean.class, requestUrl, new CallBackListListener<IndexActivityBean>() {
            @Override
            public void onSucess(List<IndexActivityBean> list) {
                hideLoading();
                // Page 1 replaces mListData and sets a new adapter; later pages append to this
                // list, so they depend on a page 1 reply having arrived first.
                if (page == 1) {
                    mListData = list;
                    mAdapter = new FgActivityAdapter(getActivity(), mListData);
                    mListView.setAdapter(mAdapter);
                    mListView.stopRefresh();
                    mListView.setPullLoadEnable(false);
                } else {
                    // Appends to the list the adapter already holds, so notifyDataSetChanged is
                    // enough to show the new rows.
                    mListData.addAll(list);
                    mAdapter.notifyDataSetChanged();
                    mListView.stopLoadMore();
                }
                // A reply shorter than 10 rows is taken as the last page: 7 rows turn load-more
                // off, 10 rows keep it on; this also decides the final state after the page 1
                // branch above.
                if (list.size() < 10) {
                    //没有更多数据
                    mListView.setPullLoadEnable(false);
                } else {
                    mListView.setPullLoadEnable(true);
                }
            }

            @Override
            public void onFailer() {
                hideLoading();
                mListView.stopRefresh();
                mListView.stopLoadMore();
                // The failed page is asked for again by the next load-more.
                if (page > 1) {
                    mLoadPage--;
                }
            }

            @Override
            public void onEmpty() {
                // An empty reply only hides loading and stops further loads; rows already shown
                // stay.
                hideLoading();
                mListView.setPullLoadEnable(false);
            }
        });
    }

    @Override
    protected void onListItemClick(int position) {
        LogUtil.e(TAG + "点击的位置为" + position);
        // Position 0 is not a data row; row n reads index n-1, so position 3 opens the item at
        // index 2.
        if (position > 0) {
            Intent intent = new Intent(getActivity(), ActivityDetailsActivity.class);
            intent.putExtra("id", mListData.get(position - 1).getId());
            getActivity().startActivity(intent);
        }
    }
}
