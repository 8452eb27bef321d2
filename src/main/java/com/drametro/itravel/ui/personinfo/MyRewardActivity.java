/*
 * Shows the user's red packets as a paged list. The base list activity calls loadingData with a
 * page number, and the request carries that page and the stored token. mLoadPage then decides how
 * the result is used. Page 1 replaces the data and creates a new adapter, while later pages append
 * to the same list and refresh the adapter. Failure or an empty reply on page 1 turns off
 * pull-to-load and shows a toast.
 */
package com.drametro.itravel.ui.personinfo;

import android.view.View;

import com.drametro.itravel.adapter.MyRewardAdapter;
import com.drametro.itravel.base.BaseListActivity;
import com.drametro.itravel.httputils.CallBackListListener;
import com.drametro.itravel.httputils.MyAsyncHttp;
import com.drametro.itravel.httputils.ParamsUtils;
import com.drametro.itravel.molde.MyRewardBean;
import com.drametro.itravel.utils.ShowToast;

import java.util.HashMap;
import java.util.List;

/**
 * 我的红包
 */

public class MyRewardActivity extends BaseListActivity {


    /**
     * The adapter shows this list. It stays null until the first page succeeds, and later pages
     * append into it.
     */
    private List<MyRewardBean> mListData;
    private MyRewardAdapter mAdapter = null;

    @Override
    protected void onInit() {
        super.onInit();
        mTitle.setText("我的红包");
        mRightBtn.setVisibility(View.GONE);

    }

    @Override
    protected void loadingData(int page) {
        HashMap<String, Object> setMap = new HashMap<>();
        setMap.put("page", page);
        setMap.put("token", mSpUtil.getToken());
        String requestUrl = ParamsUtils.buildParams("app/user/list_my_red_packets/", setMap);
        MyAsyncHttp.getListModel(this, MyRewardBean.class, requestUrl, new CallBackListListener<MyRewardBean>() {
            @Override
            public void onSucess(List<MyRewardBean> t) {
                // The branch uses mLoadPage, not the page argument. For example, on page 2 the new
                // items are added to mListData and the adapter is only notified, so the scroll
                // position is kept.
                if (mLoadPage == 1) {
                    mListData = t;
                    hideLoading();
                    mListView.stopRefresh();
                    mAdapter = new MyRewardAdapter(MyRewardActivity.this, mListData);
                    mListView.setAdapter(mAdapter);
                } else {
                    mListData.addAll(t);
                    mAdapter.notifyDataSetChanged();
                }
                // Only this page's items are passed, so the base class can judge from this batch
                // alone whether more pages follow.
                reSetListView(t);
            }

            @Override
            public void onFailer() {

                // A failure on a later page does nothing, and the items already shown stay in
                // place.
                if (mLoadPage == 1) {
                    hideLoading();
                    mListView.stopRefresh();
                    mListView.setPullLoadEnable(false);
                    ShowToast.show(MyRewardActivity.this, "加载失败");
                }
            }

            @Override
            public void onEmpty() {

                if (mLoadPage == 1) {
                    hideLoading();
                    mListView.stopRefresh();
                    mListView.setPullLoadEnable(false);
                    ShowToast.show(MyRewardActivity.this, "暂无红包");
                } else {
                    // An empty later page means the end of the list has been reached.
                    ShowToast.show("无更多数据");
                }
            }
        });
    }

    /**
     * Rows do nothing when tapped.
     */
    @Override
    protected void onListItemClick(View v, int position, long id) {

    }

}
