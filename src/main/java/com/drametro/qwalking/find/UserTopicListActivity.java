/*
 * Lists the articles of one user, given by the user_id extra, in a pull-to-refresh list loaded
 * page by page, with a request counter that drops stale replies. When user_id matches the stored
 * user id, the publish button shows and a long press offers to delete an article, which leaves
 * beanList once the server agrees. The search button opens TopicSearchActivity limited to
 * articles. Publishing opens EditAlbumActivity with request code 100, and a RESULT_OK reply
 * reloads the first page.
 */
package com.drametro.qwalking.find;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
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

// 号主已发文章列表
public class UserTopicListActivity extends BaseActivity implements JXListView.IXListViewListener,
        AdapterView.OnItemClickListener,TopicAdapter.AdapterListener,AdapterView.OnItemLongClickListener {

    @BindView(R.id.listview)
    JXListView jxListView;

    @BindView(R.id.btn_publish)
    ImageButton btnPublish;
    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.topic_search)
    ImageButton topicSearch;

    private List<TopicBean> beanList=new ArrayList<>();
    private TopicAdapter adapter;
    private int page=1;
    private int requests=0; // list requests sent: a reply to any but the last is dropped
    /**
     * List endpoint; loadingData adds page, user, type and token to it.
     */
    private String baseUrl="app/forum/list_my_forums/";
    private String user_id="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_list_topic);
        // Binding must follow setContentView, since the views are looked up in the layout it sets.
        ButterKnife.bind(this);
    }

    @Override
    protected void onInit() {
        // The caller must pass user_id: the comparison below calls equals on it, and a missing
        // extra gives null.
        user_id=getIntent().getStringExtra("user_id");
        title.setText("话题");
        btnPublish.setVisibility(View.GONE);
        jxListView.setXListViewListener(this);
        jxListView.setPullRefreshEnable(true);
        jxListView.setPullLoadEnable(false);
        jxListView.setOnItemClickListener(this);
        // Publishing and deleting are offered only on the viewer's own list.
        if(user_id.equals(mSpUtil.getUserId())) {
            btnPublish.setVisibility(View.VISIBLE);
            jxListView.setOnItemLongClickListener(this);
        }
        onRefresh();
    }
    @Override
    public void onRefresh() {
        // Resets to the first page, so the reply replaces beanList rather than adding to it.
        page=1;
        loadingData();
    }

    @Override
    public void onLoadMore() {
        loadingData();
    }

    public void stopLoadingView(){
        jxListView.stopRefresh();
        jxListView.stopLoadMore();
        jxListView.setRefreshTime(TimeMangerUtil.getNowTime());
    }

    private void loadingData(){
        // Numbers this request; onSucess drops a reply whose number is no longer the latest, so a
        // slow earlier page cannot overwrite a newer one.
        final int sent=++requests;
        HashMap<String, Object> setMap = new HashMap<>();
        setMap.put("page",page);
        setMap.put("user_id",user_id);
        // Only articles are asked for, matching the detail_type set in onItemClick.
        setMap.put("type","article");
        // The token is sent even when empty, unlike in the topic search.
        setMap.put("token",mSpUtil.getToken());
        final Class c= TopicBean.class;
        String requestUrl= ParamsUtils.buildParams(baseUrl, setMap);
        MyAsyncHttp.getListModel(this, c, requestUrl,new CallBackListListener<TopicBean>() {
            @Override
            public void onSucess(List<TopicBean> list) {
                if (sent != requests) return;
                stopLoadingView();
                if (list != null && list.size() != 0) {
                    if (page == 1) {
                        beanList.clear();
                        beanList.addAll(list);
                        if (adapter != null) {
                            adapter = null;
                        }
                        // The adapter wraps beanList, so later appends show after
                        // notifyDataSetChanged.
                        adapter = new TopicAdapter(UserTopicListActivity.this,beanList,UserTopicListActivity.this);
                        jxListView.setAdapter(adapter);
                    } else {
                        beanList.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                    // A reply of 10 or more rows moves page on and enables load-more; e.g. 12 rows
                    // on page 2 make the next load ask for page 3, while 4 rows stop further
                    // loading.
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
                // Stops the indicators and shows a toast but leaves beanList and the adapter as
                // they are, so an empty first page keeps the rows already shown.
                stopLoadingView();
                ShowToast.show("暂无数据");
            }
        });
    }

    @Override
    public void onPraise(int position,boolean ischeck) {
        // Adapter positions index beanList directly; checked sends y and unchecked n.
        if(ischeck) {
            praiseAction(beanList.get(position).getId(), "y");
        } else {
            praiseAction(beanList.get(position).getId(), "n");
        }
    }

    /**
     * On success nothing follows; on failure the row's like, already shown, is turned back.
     */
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
                        // Only rows still showing the sent state are flipped back; e.g. a failed n
                        // on a row showing n with 3 likes returns it to y with 4.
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

    // 删除我的话题
    private void deleteAction(final int position, String obj_id){
        // position is a beanList index, already lowered by one in onItemLongClick.
        HashMap<String, Object> setMap = new HashMap<>();
        setMap.put("token",mSpUtil.getToken());
        setMap.put("id",obj_id);
        String requestUrl= ParamsUtils.buildParams("app/forum/delete_my_forum/",setMap);
        MyAsyncHttp.get(this, requestUrl, new MyAsyncHttp.AsyncCallBackListener() {
            @Override
            public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resultcode, String request, String result) {
                if(resultcode == MyAsyncHttp.RESULTCODE.SUCCESS){
                    // The row leaves the list only after the server reports success; on failure
                    // nothing changes and no message shows.
                    beanList.remove(position);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent=new Intent(this, AlbumDetailActivity.class);
        // The list reports positions one higher than beanList indexes, so one is subtracted; e.g.
        // position 1 opens beanList[0].
        intent.putExtra("topic_id",beanList.get(position-1).getId());
        intent.putExtra("detail_type","article");
        startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        // setCancelable(false) means only the two buttons close the dialog.
        dialogBuilder.setTitle(getString(R.string.prompt)).setMessage("确认删除该条话题嘛？")
                .setPositiveButton(getString(R.string.ok),new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        deleteAction(position-1,beanList.get(position-1).getId());
                    }
                }).setNegativeButton(getString(R.string.cancel),new DialogInterface.OnClickListener() {
            // Cancel only closes the dialog; nothing is sent.
            public void onClick(DialogInterface dialog, int which) {
            }
        }).setCancelable(false).create().show();
        // The long press is consumed, so no item click follows it.
        return true;
    }

    @OnClick({R.id.left_finish, R.id.btn_publish,R.id.topic_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_finish:
                finish();
                break;
            case R.id.topic_search:
                startActivity(new Intent(this,TopicSearchActivity.class).putExtra("searchType","article"));
                break;
            case R.id.btn_publish:
                // Publishing needs a stored token; without one the user is sent to log in and
                // nothing is published.
                if(TextUtils.isEmpty(mSpUtil.getToken())) {
                    gotoLogin();
                    break;
                }
                // Request code 100 is matched in onActivityResult to reload after a publish.
                startActivityForResult(new Intent(this,EditAlbumActivity.class).putExtra("publish_type","article"),100);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a publish that returned RESULT_OK reloads; other results leave the list as it is.
        if(requestCode==100 &&  resultCode == Activity.RESULT_OK){
            onRefresh();
        }
    }
}
