/*
 * Shows the user's collected forum topics in a pull-to-refresh list that pages through the
 * server's collect endpoint. onInit sets up the list and calls onRefresh, which resets page to 1
 * before loadingData, while onLoadMore requests the current page. Each request takes a sequence
 * number, and a successful reply only changes beanList, page and the adapter if it belongs to the
 * newest request. Like toggles from the adapter go to praiseAction, which undoes the row if the
 * request fails. Item clicks open AlbumDetailActivity, and a result for request code 100 with
 * RESULT_OK reloads the list.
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

import com.drametro.itravel.adapter.FavoriteAdapter;
import com.drametro.itravel.base.BaseActivity;
import com.drametro.itravel.httputils.CallBackListListener;
import com.drametro.itravel.httputils.MyAsyncHttp;
import com.drametro.itravel.httputils.ParamsUtils;
import com.drametro.itravel.molde.TopicBean;
import com.drametro.itravel.utils.ShowToast;
import com.drametro.itravel.utils.TimeMangerUtil;
import com.drametro.itravel.widget.pulltorefresh.JXListView;
import com.drametro.qwalking.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyFavoriteListActivity extends BaseActivity implements
JXListView.IXListViewListener, AdapterView.OnItemClickListener ,
FavoriteAdapter.AdapterListener {

    @BindView(R.id.listview)
    JXListView jxListView;
    @BindView(R.id.btn_publish)
    ImageButton btnPublish;
    @BindView(R.id.title)
    TextView title;

    private FavoriteAdapter adapter;
    private List<TopicBean> beanList = new ArrayList<>();
    /**
     * Next page to request: onRefresh sets it back to 1, and it only advances after a reply with
     * more than 9 items.
     */
    private int page = 1;
    private int requests = 0; // list requests sent: a reply to any but the last is dropped
    private String baseUrl = "app/forum/get_all_list_forums/";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_list_topic);
    }

    @Override
    protected void onInit() {
        title.setText("我的收藏");
        // Replaces the field's starting value before the first request, so every list request from
        // this screen goes to the collect endpoint.
        baseUrl = "app/forum/getMycollect/" ;
        btnPublish.setVisibility(View.GONE);
        jxListView.setXListViewListener(this);
        jxListView.setPullRefreshEnable(true);
        // Load-more stays off until a reply with more than 9 items turns it on.
        jxListView.setPullLoadEnable(false);
        jxListView.setOnItemClickListener(this);
        onRefresh();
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
        // Stamps this request. For example, a refresh sends 1 and a quick load-more sends 2. If
        // reply 1 arrives after reply 2, its sent value of 1 no longer equals requests and it is
        // ignored.
        final int sent = ++requests;
        HashMap<String, Object> setMap = new HashMap<>();
        setMap.put("token", mSpUtil.getToken()) ;
        setMap.put("page", page) ;
        setMap.put("type", "") ;
        final String requestUrl = ParamsUtils.buildParams(baseUrl, setMap) ;
        MyAsyncHttp.getListModel(this, TopicBean.class,  requestUrl, new CallBackListListener<TopicBean>() {
            @Override
            public void onSucess(List<TopicBean> list) {
                // A stale reply returns before stopping the loading view; the newest request's
                // reply does that instead.
                if (sent != requests) return;
                stopLoadingView();
                if(list != null&& list.size() != 0) {
                    // Page 1 means a refresh: the rows are replaced and a new adapter is built on
                    // the same beanList.
                    if(page == 1) {
                        beanList.clear();
                        beanList.addAll(list);
                        if(adapter != null) {
                            adapter = null ;
                        }
                        adapter = new FavoriteAdapter(MyFavoriteListActivity.this, beanList,MyFavoriteListActivity.this );
                        jxListView.setAdapter(adapter);
                    }else {
                        // The adapter holds beanList itself, so appending and notifying is enough
                        // for later pages.
                        beanList.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                    // More than 9 items counts as a full page. For example, 10 items on page 1
                    // make page 2 and enable load-more, while 7 items leave page at 1 and disable
                    // it.
                    if(list.size() > 9) {
                        page++ ;
                        jxListView.setPullLoadEnable(true);
                    }else {
                        jxListView.setPullLoadEnable(false);
                    }

                }
            }

            @Override
            public void onFailer() {
                // A failure leaves beanList and page as they were, so pulling again repeats the
                // same page.
                stopLoadingView();
                ShowToast.show("加载失败");
            }

            @Override
            public void onEmpty() {
                stopLoadingView();
                // An empty first page (every favourite removed) empties the list shown.
                if (sent == requests && page == 1 && adapter != null) {
                    beanList.clear();
                    adapter.notifyDataSetChanged();
                }
                ShowToast.show("暂无数据");
            }
        });
    }

    @Override
    public void onPraise(int position, boolean ischeck) {
        // The adapter's position indexes beanList directly here, with no offset; the checked state
        // maps to "y" and the unchecked state to "n".
        if(ischeck) {
            praiseAction(beanList.get(position).getId(),  "y") ;
        }else {
            praiseAction(beanList.get(position).getId(),  "n") ;
        }
    }

    /**
     * Sends a like or unlike for one topic. Only a failed result is acted on; on success the row
     * keeps the state the adapter already shows.
     */
    private void praiseAction(final String obj_id, final String action) {
        HashMap<String, Object> setMap = new HashMap<>();
        setMap.put("token", mSpUtil.getToken()) ;
        setMap.put("id", obj_id ) ;
        setMap.put("click_like", action) ;
        final String requestUrl = ParamsUtils.buildParams("app/forum/onclick_like/", setMap) ;
        MyAsyncHttp.get(this, requestUrl, new MyAsyncHttp.AsyncCallBackListener() {
            @Override
            public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resultcode, String request, String result) {
                if (resultcode != MyAsyncHttp.RESULTCODE.SUCCESS) {
                    // The row showed the new state at once; a failed request turns it back.
                    for (TopicBean b : beanList) {
                        // Only rows still showing the state this request set are turned back. For
                        // example, a failed "y" on a row with is_like "y" and like_count "5"
                        // leaves it with "n" and "4".
                        if (b.getId().equals(obj_id) && action.equals(b.getIs_like())) {
                            b.setIs_like("y".equals(action) ? "n" : "y");
                            // like_count must hold a decimal integer string, or Integer.parseInt
                            // throws NumberFormatException.
                            b.setLike_count(Integer.parseInt(b.getLike_count()) + ("y".equals(action) ? -1 : 1) + "");
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, AlbumDetailActivity.class ) ;
        // List positions are one ahead of beanList indices: position 1 opens beanList.get(0).
        intent.putExtra("topic_id", beanList.get(position -1).getId()) ;
        intent.putExtra("detail_type", beanList.get(position - 1).getType()) ;
        startActivity(intent);
    }


    /**
     * The title and btn_publish cases do nothing, and btnPublish is hidden in onInit anyway.
     */
    @OnClick({R.id.left_finish, R.id.title, R.id.btn_publish})
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.left_finish:
                finish();
                break;

            case R.id.title:
                break;

            case R.id.btn_publish:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 100 with RESULT_OK reloads the list from page 1.
        if(requestCode ==  100 && resultCode == RESULT_OK) {
            onRefresh();
        }
    }
}
