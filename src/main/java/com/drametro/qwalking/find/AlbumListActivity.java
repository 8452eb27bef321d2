/*
 * Shows a paged, pull-to-refresh list of photo topics and lets a signed-in user like one, open it,
 * search or publish. onInit wires up the list view and calls onRefresh, which resets page to 1.
 * loadingData then sends the request. On success, page 1 rebuilds the adapter and later pages are
 * appended to beanList. beanList is shared by the list callback, the like rollback and item
 * clicks, so its order is the adapter's row order. Publishing goes through EditAlbumActivity with
 * request code 100, and a RESULT_OK return reloads page 1.
 */
package com.drametro.qwalking.find;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.drametro.itravel.adapter.AlbumAdapter;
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

/**
 * 相册列表
 */
public class AlbumListActivity extends BaseActivity implements JXListView.IXListViewListener, AdapterView.OnItemClickListener, AlbumAdapter.AdapterListener {

    @BindView(R.id.listview)
    JXListView jxListView;
    @BindView(R.id.title)
    TextView title;
    private List<TopicBean> beanList = new ArrayList<>();
    /**
     * The page number to ask for next. onRefresh sets it to 1 and a full reply moves it on, so
     * onLoadMore just resends with the current value.
     */
    private int page = 0;
    private int requests = 0; // list requests sent: a reply to any but the last is dropped
    private AlbumAdapter adapter;
    private String baseUrl = "app/forum/get_all_list_forums/";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_list_pics);
    }


    @Override
    protected void onInit() {
        jxListView.setXListViewListener(this);
        jxListView.setPullRefreshEnable(true);
        // Load-more stays off until a reply shows that another page may exist.
        jxListView.setPullLoadEnable(false);
        jxListView.setOnItemClickListener(this);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        page = 1;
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
        // Numbering each request lets its callback tell whether a newer one was sent since. For
        // example, a refresh sent while a load-more is pending leaves the load-more with sent 1
        // while requests is 2, so its reply is ignored.
        final int sent = ++requests;
        HashMap<String, Object> setMap = new HashMap<String, Object>();
        // The token is optional for this list, so without one the request simply has no token
        // parameter.
        if (!TextUtils.isEmpty(mSpUtil.getToken())) {
            setMap.put("token", mSpUtil.getToken());   //token
        }
        setMap.put("page", page);   //显示第几页
        setMap.put("keyword", "");
        setMap.put("type", "photo");
        String requestUrl = ParamsUtils.buildParams(baseUrl, setMap);
        MyAsyncHttp.getListModel(this, TopicBean.class, requestUrl, new CallBackListListener<TopicBean>() {

            @Override
            public void onSucess(List<TopicBean> list) {
                if (sent != requests) return;
                stopLoadingView();
                // A null or empty list leaves beanList, the adapter, page and the load-more state
                // as they were.
                if (null != list && list.size() != 0) {
                    // Page 1 replaces everything and gets a new adapter over the same beanList, so
                    // a refresh also drops rows loaded from earlier pages.
                    if (page == 1) {
                        beanList.clear();
                        beanList.addAll(list);
                        if (null != adapter) {
                            adapter = null;
                        }
                        adapter = new AlbumAdapter(AlbumListActivity.this, beanList,AlbumListActivity.this);
                        jxListView.setAdapter(adapter);
                    } else {
                        beanList.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                    // More than nine items means another page may exist. A reply of 10 items on
                    // page 1 sets page to 2 and enables load-more, while 9 items turns load-more
                    // off and leaves page unchanged.
                    if (list.size() > 9) {
                        page++;
                        jxListView.setPullLoadEnable(true);
                    } else {
                        jxListView.setPullLoadEnable(false);
                    }

                }
            }

            @Override
            public void onFailer() {
                stopLoadingView();
                ShowToast.show("加载失败");

            }

            @Override
            public void onEmpty() {
                stopLoadingView();
                ShowToast.show("暂无数据");

            }
        });

    }
    @Override
    public void onPraise(int position, boolean ischeck) {
        if(ischeck){
            praiseAction(beanList.get(position).getId(),"y");
        }else {
            praiseAction(beanList.get(position).getId(),"n");
        }

    }

    private void praiseAction(final String obj_id,final String action){
        HashMap<String, Object> setMap = new HashMap<String, Object>();
        setMap.put("token", mSpUtil.getToken());
        setMap.put("id", obj_id);   //对应需要点赞的对象ID
        setMap.put("click_like", action);   //y表示点赞，n表示取消点赞
        String requestUrl = ParamsUtils.buildParams("app/forum/onclick_like/", setMap);
        MyAsyncHttp.get(this, requestUrl, new MyAsyncHttp.AsyncCallBackListener() {
            @Override
            public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resultcode, String request, String result) {
                if (resultcode != MyAsyncHttp.RESULTCODE.SUCCESS) {
                    // The row showed the new state at once; a failed request turns it back.
                    for (TopicBean b : beanList) {
                        // Only beans still showing the action that was sent are reverted, so a row
                        // toggled again since is left alone. For action y with count 5, the row
                        // goes back to n and 4. The count is stored as a string, so it is parsed,
                        // adjusted and turned back into a string.
                        if (b.getId().equals(obj_id) && action.equals(b.getIs_like())) {
                            b.setIs_like("y".equals(action) ? "n" : "y");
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
        // Opening a topic needs a token; without one the user is sent to login instead.
        if(TextUtils.isEmpty(mSpUtil.getToken())){
            gotoLogin();
            return;
        }
        Intent intent = new Intent(AlbumListActivity.this, AlbumDetailActivity.class);
        // The row position is reduced by one before indexing beanList, so position 1 opens the
        // first topic.
        intent.putExtra("topic_id",beanList.get(position-1).getId());
        intent.putExtra("detail_type","photo");
        startActivity(intent);
    }

    @OnClick({R.id.left_finish,R.id.topic_search, R.id.btn_publish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_finish:
                finish();
                break;
            case R.id.topic_search://搜索
                startActivity(new Intent(this,TopicSearchActivity.class).putExtra("searchType","photo"));
                break;
            case R.id.btn_publish://发布
                if(TextUtils.isEmpty(mSpUtil.getToken())){
                    gotoLogin();
                    return;
                }
                // Request code 100 is matched in onActivityResult so the list reloads after a
                // successful publish.
                startActivityForResult(new Intent(this, EditAlbumActivity.class).putExtra("publish_type", "photo"),100);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==100&& resultCode==RESULT_OK){
            onRefresh();
        }
    }
}
