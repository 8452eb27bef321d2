/*
 * Runs a keyword search over topics and shows the results, page by page, in a pull-to-refresh
 * list. onInit reads the search type from the intent, hooks up the list and the keyboard's search
 * action, and loads the first page. Each new key or pull-down goes through onRefresh, which resets
 * page to 1, and then loadingData, which sends the request. Replies land in beanList, which the
 * adapter shows, and page moves on only after a full page arrives. The requests counter ties each
 * reply to the request that sent it, so only the newest reply changes the list.
 */
package com.drametro.qwalking.find;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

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

public class TopicSearchActivity extends BaseActivity implements JXListView.IXListViewListener,
        AdapterView.OnItemClickListener, FavoriteAdapter.AdapterListener {

    @BindView(R.id.jxListView)
    JXListView jxListView;
    /**
     * Rows shown by the adapter, replaced on the first page and appended to on later ones;
     * onPraise and onItemClick index into it.
     */
    private List<TopicBean> beanList=new ArrayList<>();
    private FavoriteAdapter adapter;

    @BindView(R.id.keyEdit)
    EditText keyEdit;
    private String searchKey="";
    /**
     * Page to ask for next; onRefresh resets it to 1 and onSucess advances it only after a full
     * page.
     */
    private int page=1;
    private int requests=0; // list requests sent: a reply to any but the last is dropped
    private String searchType="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listview_search);
    }

    @Override
    protected void onInit() {
        searchType=getIntent().getStringExtra("searchType");

        jxListView.setXListViewListener(this);
        jxListView.setPullRefreshEnable(true);
        jxListView.setPullLoadEnable(false);
        jxListView.setOnItemClickListener(this);

        keyEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override  //修改回车键功能
            public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
                // 先隐藏键盘
                if(actionId== EditorInfo.IME_ACTION_SEARCH) {
                    // A blank or all-space key starts no search and leaves searchKey as it was.
                    if (!TextUtils.isEmpty(keyEdit.getText().toString().trim())) {
                        dismissSoftKeyboard();
                        searchKey = keyEdit.getText().toString().trim();
                        onRefresh();
                    }
                }
                // Returning false lets the editor's default handling of the action run as well.
                return false;
            }
        });
        // Loads the first page at once, with searchKey still empty.
        onRefresh();
    }
    @Override
    public void onRefresh() {
        // loadingData reads page when the reply arrives, so after this reset the reply replaces
        // the list instead of adding to it.
        page=1;
        loadingData();
    }

    @Override
    public void onLoadMore() {
        // Asks for the page that onSucess last advanced to, without resetting it.
        loadingData();
    }
    
    /**
     * Ends both the pull-down and the load-more indicators, since either one may have started the
     * request.
     */
    public void stopLoadingView(){
        jxListView.stopRefresh();
        jxListView.stopLoadMore();
        jxListView.setRefreshTime(TimeMangerUtil.getNowTime());
    }

    private void loadingData(){
        // Numbers this request; e.g. if a load sends 3 and a new search then sends 4, the reply to
        // 3 finds sent 3 but requests 4 and is dropped.
        final int sent=++requests;
        HashMap<String, Object> setMap = new HashMap<>();
        // The token is sent only when one is stored.
        if(!TextUtils.isEmpty(mSpUtil.getToken())) {
            setMap.put("token", mSpUtil.getToken());
        }
        setMap.put("page",page);
        setMap.put("keyword",searchKey);
        setMap.put("type",searchType);
        final Class c= TopicBean.class;
        String requestUrl= ParamsUtils.buildParams("app/forum/get_all_list_forums/", setMap);
        MyAsyncHttp.getListModel(this, c, requestUrl,new CallBackListListener<TopicBean>() {
            @Override
            public void onSucess(List<TopicBean> list) {
                if (sent != requests) return;
                stopLoadingView();
                // A null or empty list changes nothing here; onEmpty empties an empty first page.
                if (list != null && list.size() != 0) {
                    if (page == 1) {
                        beanList.clear();
                        beanList.addAll(list);
                        if (adapter != null) {
                            adapter = null;
                        }
                        // The new adapter wraps beanList itself, so later pages appended to it
                        // show after notifyDataSetChanged.
                        adapter = new FavoriteAdapter(TopicSearchActivity.this,beanList,TopicSearchActivity.this);
                        jxListView.setAdapter(adapter);
                    } else {
                        beanList.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                    // Ten or more rows means more may follow: e.g. 10 rows on page 1 set page to 2
                    // and enable load-more, while 7 rows leave page at 1 and disable it.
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
                // The indicators stop and the toast shows even for a reply that is no longer the
                // newest.
                stopLoadingView();
                // An empty first page (a new key that nothing matches) empties the list shown.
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
        // The adapter's position indexes beanList directly, unlike onItemClick's; a checked state
        // sends y, an unchecked one n.
        if(ischeck) {
            praiseAction(beanList.get(position).getId(), "y");
        } else {
            praiseAction(beanList.get(position).getId(), "n");
        }
    }


    private void praiseAction(final String obj_id,final String action){
        HashMap<String, Object> setMap = new HashMap<>();
        setMap.put("token",mSpUtil.getToken());
        setMap.put("id",obj_id);
        setMap.put("click_like",action);
        String requestUrl= ParamsUtils.buildParams("app/forum/onclick_like/",setMap);
        MyAsyncHttp.get(this, requestUrl, new MyAsyncHttp.AsyncCallBackListener() {
            @Override
            public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resultcode, String request, String result) {
                if (resultcode != MyAsyncHttp.RESULTCODE.SUCCESS) {
                    // The row showed the new state at once; a failed request turns it back.
                    for (TopicBean b : beanList) {
                        // Only rows whose state still equals the sent action are flipped back:
                        // e.g. a failed y on a row showing y with count 5 becomes n with 4.
                        // like_count must hold decimal digits, or parseInt throws
                        // NumberFormatException.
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
        Intent intent=new Intent(this, AlbumDetailActivity.class);
        // Positions from the list run one higher than indexes into beanList, so position 1 opens
        // beanList's first row.
        intent.putExtra("topic_id",beanList.get(position-1).getId());
        intent.putExtra("detail_type",beanList.get(position-1).getType());
        startActivity(intent);
    }
    public void onBack(View v){
        finish();
    }
}
