/*
 * Lists forum articles in pages of up to 10: all of them, or, when the "activity_type" extra is 2,
 * the featured ones with the publish button hidden. Tapping a row opens its detail after a login
 * check, the publish button opens the editor, and a successful return reloads from page 1. Like
 * toggles from the adapter go through praiseAction, and a failed request reverts the row's like
 * state and count. As in the other lists, page and requests are shared between loadingData and its
 * callback so that only the newest reply is applied.
 */
package com.drametro.qwalking.find;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.drametro.itravel.adapter.TopicAdapter;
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

public class TopicListActivity extends BaseActivity implements JXListView.IXListViewListener, AdapterView.OnItemClickListener, TopicAdapter.AdapterListener {

    @BindView(R.id.listview)
    JXListView jxListView;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.btn_publish)
    ImageButton btnPublish;

    private List<TopicBean> beanList = new ArrayList<>();
    private TopicAdapter adapter;
    private int page = 1;
    private int requests = 0; // list requests sent: a reply to any but the last is dropped
    /**
     * Endpoint for the full list; onInit swaps it for the featured endpoint before the first
     * request.
     */
    private String baseUrl = "app/forum/get_all_list_forums/";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_list_topic);
    }

    @Override
    protected void onInit() {
        // A missing extra reads as 1, which keeps the full list, its title and the publish button.
        if (getIntent().getIntExtra("activity_type", 1) == 2) {
            title.setText("精选");
            baseUrl = "app/forum/get_top_list_forums/";
            btnPublish.setVisibility(View.GONE);
        }
        jxListView.setXListViewListener(this);
        jxListView.setPullRefreshEnable(true);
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
        final int sent = ++requests;
        HashMap<String, Object> setMap = new HashMap<>();
        // The token is sent only when logged in, so the list also loads for guests.
        if (!TextUtils.isEmpty(mSpUtil.getToken())) {
            setMap.put("token", mSpUtil.getToken());
        }
        setMap.put("page", page);
        setMap.put("keyword", "");
        setMap.put("type", "article");
        String requestUrl = ParamsUtils.buildParams(baseUrl, setMap);

        MyAsyncHttp.getListModel(this, TopicBean.class, requestUrl, new CallBackListListener<TopicBean>() {
            @Override
            public void onSucess(List<TopicBean> list) {
                // Replies to superseded requests are skipped: a refresh sent while page 3 is
                // loading makes that page 3 reply stale.
                if (sent != requests) return;
                stopLoadingView();
                if (list == null || list.size() == 0)
                    return;

                // Page 1 replaces beanList and builds a new adapter; later pages append and notify
                // the existing one.
                if (page == 1) {
                    beanList.clear();
                    beanList.addAll(list);
                    if (adapter != null) adapter = null;
                    adapter = new TopicAdapter(TopicListActivity.this, beanList, TopicListActivity.this);
                    jxListView.setAdapter(adapter);
                } else {
                    beanList.addAll(list);
                    adapter.notifyDataSetChanged();
                }
                // Ten or more rows advance page and enable load-more; e.g. 10 rows on page 2 set
                // page to 3, while 4 rows end paging.
                if (list.size() > 9) {
                    page++;
                    jxListView.setPullLoadEnable(true);
                } else {
                    jxListView.setPullLoadEnable(false);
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

    /**
     * A checked toggle sends "y" and an unchecked one "n"; position indexes beanList directly,
     * with no header offset.
     */
    @Override
    public void onPraise(int position, boolean ischeck) {
        if (ischeck) {
            praiseAction(beanList.get(position).getId(),"y");
        } else {
            praiseAction(beanList.get(position).getId(),"n");
        }
    }

    private void praiseAction(final String obj_id, final String action) {
        HashMap<String, Object> setMap = new HashMap<>();
        setMap.put("token", mSpUtil.getToken());
        setMap.put("id", obj_id);
        setMap.put("click_like", action);//点赞行为y  表示点赞 ， n表示取消点赞
        String requestUrl = ParamsUtils.buildParams("app/forum/onclick_like/", setMap);

        MyAsyncHttp.get(this, requestUrl, new MyAsyncHttp.AsyncCallBackListener() {
            @Override
            public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resultcode, String request, String result) {
                if (resultcode != MyAsyncHttp.RESULTCODE.SUCCESS) {
                    // The row showed the new state at once; a failed request turns it back.
                    for (TopicBean b : beanList) {
                        // Only rows that still show the requested state are reverted, so a later
                        // toggle back is not undone twice; e.g. a failed "y" on a row with is_like
                        // "y" and like_count "5" becomes "n" and "4".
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
        // Opening a detail needs a login token; guests are sent to log in instead.
        if (TextUtils.isEmpty(mSpUtil.getToken())) {
            gotoLogin();
        } else {
            Intent intent = new Intent(this, AlbumDetailActivity.class);
            // The list position is one ahead of beanList, so position 1 maps to index 0.
            intent.putExtra("topic_id", beanList.get(position - 1).getId());
            intent.putExtra("detail_type", "article");
            startActivity(intent);
        }
    }

    @OnClick({R.id.left_finish, R.id.topic_search, R.id.btn_publish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_finish:
                finish();
                break;
            case R.id.topic_search:
                startActivity(new Intent(this, TopicSearchActivity.class).putExtra("searchType","article"));
                break;
            case R.id.btn_publish:
                if (TextUtils.isEmpty(mSpUtil.getToken())) {
                    gotoLogin();
                } else {
                    // Request code 100 is what onActivityResult checks before reloading from page
                    // 1.
                    startActivityForResult(new Intent(this, EditAlbumActivity.class).putExtra("publish_type", "article"), 100);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK) {
            onRefresh();
        }
    }
}
