/*
 * Shows a paged list of information items and opens a detail screen for the tapped one. Each
 * loadingData call builds a GET URL for the page held in mLoadPage. The success callback either
 * starts a fresh list and adapter on page 1 or appends to the shared list on later pages. Every
 * outcome goes through hideLoadingView, so the list's refresh and load-more indicators are
 * stopped.
 */
package com.drametro.itravel.ui.information;

import android.content.Intent;
import android.view.View;

import com.drametro.itravel.adapter.InformationAdapter;
import com.drametro.itravel.base.BaseListActivity;
import com.drametro.itravel.httputils.CallBackListListener;
import com.drametro.itravel.httputils.MyAsyncHttp;
import com.drametro.itravel.httputils.ParamsUtils;
import com.drametro.itravel.molde.IndexInformationBean;
import com.drametro.itravel.utils.ShowToast;

import java.util.HashMap;
import java.util.List;

public class AllInformationActivity extends BaseListActivity {
    private InformationAdapter mAdapter = null;
    private List<IndexInformationBean> mInfoListData;
    @Override
    protected void onInit() {
        super.onInit();
        mTitle.setText("资讯");
        mRightBtn.setVisibility(View.GONE);
        showLoading();
    }
    @Override
    protected void loadingData(int index) {
        // The index argument is not used; the page comes from mLoadPage, and is_quality is always
        // sent as "n".
        HashMap<String, Object> setMap = new HashMap<String, Object>();
        setMap.put("page", mLoadPage);
        setMap.put("is_quality", "n");
        String requestUrl = ParamsUtils.buildParams("app/information/list_informations/", setMap);
        MyAsyncHttp.getListModel(this, IndexInformationBean.class, requestUrl, new CallBackListListener<IndexInformationBean>() {
            @Override
            public void onSucess(List<IndexInformationBean> listModel) {
                hideLoadingView();
                // Page 1 replaces both the list and the adapter, so a refresh drops earlier pages.
                // Later pages add to the same list object the adapter holds, which is why
                // notifyDataSetChanged is enough.
                if (mLoadPage == 1) {
                    mInfoListData = listModel;
                    mAdapter = new InformationAdapter(AllInformationActivity.this, mInfoListData);
                    mListView.setAdapter(mAdapter);
                } else {
                    mInfoListData.addAll(listModel);
                    mAdapter.notifyDataSetChanged();
                }
                // Only the newly fetched page is passed on, not the whole accumulated list.
                reSetListView(listModel);
            }

            @Override
            public void onFailer() {
                hideLoadingView();
                ShowToast.show(AllInformationActivity.this, "加载失败");
            }

            @Override
            public void onEmpty() {
                hideLoadingView();
                ShowToast.show(AllInformationActivity.this, "暂无资讯");
            }
        });
    }

    /**
     * Stops both the pull-refresh and load-more states whichever one started the request.
     */
    private void hideLoadingView() {
        hideLoading();
        mListView.stopRefresh();
        mListView.stopLoadMore();
    }

    @Override
    protected void onListItemClick(View view, int position, long id) {
        // Position 0 is not a data row, so row n maps to list index n-1; tapping position 3 opens
        // the item at index 2.
        if(position>0){
            Intent intent=new Intent(this,InformationDetailActivity.class);
            intent.putExtra("id",mInfoListData.get(position-1).getId());
            startActivity(intent);
        }
    }
}
