/*
 * Lists the users who liked the item whose id comes in the "id" extra, using the paging and list
 * view supplied by BaseListActivity. The base class calls loadingData with a page number, and each
 * reply either starts a new adapter (page 1) or is appended to it. Each page's items are also
 * handed to reSetListView. The adapter's detail callback opens that user's main page, while the
 * cancel callback and row clicks do nothing.
 */
package com.drametro.qwalking.find;

import android.view.View;

import com.drametro.itravel.adapter.PraseTopicAdapter;
import com.drametro.itravel.base.BaseListActivity;
import com.drametro.itravel.httputils.CallBackListListener;
import com.drametro.itravel.httputils.MyAsyncHttp;
import com.drametro.itravel.httputils.ParamsUtils;
import com.drametro.itravel.molde.SimpleUser;
import com.drametro.itravel.utils.ShowToast;

import java.util.HashMap;
import java.util.List;

/**
 * 点赞列表
 */
public class PraseAllActivity extends BaseListActivity {

    private List<SimpleUser> mListData ;
    private PraseTopicAdapter mAdapter = null ;
    private String mId ;
    @Override
    protected void onInit() {
        super.onInit();
        mTitle.setText("点赞列表");
        mRightBtn.setVisibility(View.GONE);
        // getStringExtra returns null when the extra is missing, and mId is then put into the
        // request as it is.
        mId = getIntent().getStringExtra("id") ;
    }

    @Override
    protected void onListItemClick(View parent, int position, long id) {

    }

    @Override
    protected void loadingData(final int page) {
        HashMap<String, Object> setMap = new HashMap<>();
        setMap.put("token", mSpUtil.getToken()) ;
        setMap.put("page", page) ;
        setMap.put("id", mId) ;
        final String requestUrl = ParamsUtils.buildParams("app/forum/get_likes_list/", setMap) ;
        MyAsyncHttp.getListModel(this, SimpleUser.class,  requestUrl, new CallBackListListener<SimpleUser>() {
            @Override
            public void onSucess(List<SimpleUser> list) {
                stopLoadingView();
                // On page 1 mListData becomes the reply list object itself, so later pages are
                // appended into that same list.
                if(page == 1) {
                    mListData = list ;
                    mAdapter = new PraseTopicAdapter(PraseAllActivity.this, mListData );
                    mAdapter.setOnCancelClickListener(new PraseTopicAdapter.OnCancelClickListener() {
                        @Override
                        public void onDetailPerson(int position) {
                            // position is used as a direct index into mListData.
                            goToUserMain(mListData.get(position).getUser_id());
                        }

                        @Override
                        public void onCancelPerson(int position) {
                        }
                    });
                    mListView.setAdapter(mAdapter);
                }else {
                    mListData.addAll(list) ;
                    mAdapter.notifyDataSetChanged();
                }
                // Gets only this reply's items, not the whole accumulated list.
                reSetListView(list);
            }

            @Override
            public void onFailer() {
                stopLoadingView();
                ShowToast.show("加载失败");
            }

            // An empty reply keeps any rows already shown.
            @Override
            public void onEmpty() {
                stopLoadingView();
            }
        });
    }
}
