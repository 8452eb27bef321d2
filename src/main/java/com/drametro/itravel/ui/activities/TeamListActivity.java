/*
 * Shows the current user's teams in one of three modes picked by the intent's "type" extra, and
 * applies an action to a tapped team. onInit reads "type" and "id" and shows the loading state.
 * loadingData then fetches the whole list for that mode with one GET and installs a fresh
 * FgTeamAdapter. onListItemClick asks for confirmation, then sends that mode's request for the
 * tapped team and closes the screen on success. mType and mId are shared by all three methods, and
 * mListData must hold the last loaded list for a click to resolve a team.
 */
package com.drametro.itravel.ui.activities;

import android.view.View;

import com.loopj.android.http.RequestParams;
import com.drametro.itravel.adapter.FgTeamAdapter;
import com.drametro.itravel.base.BaseListActivity;
import com.drametro.itravel.httputils.CallBackListListener;
import com.drametro.itravel.httputils.MyAsyncHttp;
import com.drametro.itravel.httputils.ParamsUtils;
import com.drametro.itravel.molde.TeamBean;
import com.drametro.itravel.utils.IConfirm;
import com.drametro.itravel.utils.ShowToast;
import com.drametro.itravel.utils.UIUtils;

import java.util.HashMap;
import java.util.List;

public class TeamListActivity extends BaseListActivity {
    /**
     * Last list delivered by a successful load; clicks index into it, so it has to match what the
     * adapter shows.
     */
    private List<TeamBean> mListData;
    private FgTeamAdapter mAdapter;
    /**
     * Mode string from the intent: "activity", "activity_start" or "activity_end". Any other
     * value, including a missing extra, makes loadingData send nothing and makes clicks do
     * nothing.
     */
    private String mType;
    /**
     * Activity id from the intent, sent as activity_id in every request except the "activity"
     * listing.
     */
    private String mId;
    @Override
    protected void onInit() {
        super.onInit();
        // The zero divider and the hidden right button apply in every mode; showLoading stays up
        // until one of the load callbacks calls hideLoading.
        mListView.setDividerHeight(0);
        mRightBtn.setVisibility(View.GONE);
        showLoading();
        mType = getIntent().getStringExtra("type");
        mId = getIntent().getStringExtra("id");
        mTitle.setText("团队列表");
    }

    @Override
    protected void loadingData(int page) {
        // "activity" mode lists groups from the list_owner_groups_no_activity endpoint; only the
        // token is sent, not the activity id.
        if ("activity".equals(mType)){
            HashMap<String, Object> setMap = new HashMap<>();
            setMap.put("token", mSpUtil.getToken());
            String requestUrl = ParamsUtils.buildParams("app/activity/list_owner_groups_no_activity/", setMap);
            MyAsyncHttp.getListModel(TeamListActivity.this, TeamBean.class,requestUrl, new CallBackListListener<TeamBean>() {
                @Override
                public void onSucess(List<TeamBean> data) {
                    // Load-more is disabled because the response is treated as the entire list.
                    // stopRefresh ends any pull-to-refresh in progress, and a new adapter replaces
                    // the old one rather than updating it.
                    mListView.setPullLoadEnable(false);
                    mListData = data;
                    hideLoading();
                    mListView.stopRefresh();
                    mAdapter = new FgTeamAdapter(TeamListActivity.this, data);
                    mListView.setAdapter(mAdapter);
                }
                // Failure and empty results both stop the loading state and the refresh and show a
                // toast, but they leave mListData and the adapter as an earlier load set them.
                @Override
                public void onFailer() {
                    hideLoading();
                    mListView.stopRefresh();
                    ShowToast.show("加载失败");
                }
                @Override
                public void onEmpty() {
                    hideLoading();
                    mListView.stopRefresh();
                    ShowToast.show("暂无数据");
                }
            });
        }else if ("activity_start".equals(mType)){
            HashMap<String, Object> setMap = new HashMap<>();
            setMap.put("token", mSpUtil.getToken());
            setMap.put("activity_id",mId);
            setMap.put("st","start");
            String requestUrl = ParamsUtils.buildParams("app/activity/list_activity_owner_groups/", setMap);
            MyAsyncHttp.getListModel(TeamListActivity.this, TeamBean.class,requestUrl, new CallBackListListener<TeamBean>() {
                @Override
                public void onSucess(List<TeamBean> data) {
                    mListView.setPullLoadEnable(false);
                    mListData = data;
                    hideLoading();
                    mListView.stopRefresh();
                    mAdapter = new FgTeamAdapter(TeamListActivity.this, data);
                    mListView.setAdapter(mAdapter);
                }
                @Override
                public void onFailer() {
                    hideLoading();
                    mListView.stopRefresh();
                    ShowToast.show("加载失败");
                }
                @Override
                public void onEmpty() {
                    hideLoading();
                    mListView.stopRefresh();
                    ShowToast.show("暂无数据");
                }
            });
        }else if ("activity_end".equals(mType)){
            HashMap<String, Object> setMap = new HashMap<>();
            setMap.put("token", mSpUtil.getToken());
            setMap.put("activity_id",mId);
            setMap.put("st","end");
            String requestUrl = ParamsUtils.buildParams("app/activity/list_activity_owner_groups/", setMap);
            MyAsyncHttp.getListModel(TeamListActivity.this, TeamBean.class,requestUrl, new CallBackListListener<TeamBean>() {
                @Override
                public void onSucess(List<TeamBean> data) {
                    mListView.setPullLoadEnable(false);
                    mListData = data;
                    hideLoading();
                    mListView.stopRefresh();
                    mAdapter = new FgTeamAdapter(TeamListActivity.this, data);
                    mListView.setAdapter(mAdapter);
                }
                @Override
                public void onFailer() {
                    hideLoading();
                    mListView.stopRefresh();
                    ShowToast.show("加载失败");
                }
                @Override
                public void onEmpty() {
                    hideLoading();
                    mListView.stopRefresh();
                    ShowToast.show("暂无数据");
                }
            });
        }
    }

    @Override
    protected void onListItemClick(View view, final int position, long id) {
        if ("activity".equals(mType)){
            // Nothing is sent until the user confirms the dialog; declining leaves the screen
            // unchanged.
            UIUtils.showWarningDialog(TeamListActivity.this, "确定将此团队和活动关联?", new IConfirm() {
                @Override
                public void onConfirm() {
                    HashMap<String, Object> setMap = new HashMap<>();
                    setMap.put("token", mSpUtil.getToken());
                    setMap.put("activity_id", mId);
                    // position is final so the dialog callback, which runs later, can read it. The
                    // team id is looked up when confirm is tapped, from whatever mListData holds
                    // at that moment.
                    setMap.put("group_id", mListData.get(position - 1).getId());
                    String requestUrl = ParamsUtils.buildParams("app/group/relate_activity/", setMap);
                    // Linking is sent as a GET with the parameters built into the URL, unlike
                    // start and end, which POST a RequestParams body.
                    MyAsyncHttp.get(TeamListActivity.this, requestUrl, new MyAsyncHttp.AsyncCallBackListener() {
                        @Override
                        public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resultCode, String request, String result) {
                            // Only SUCCESS closes the screen; any other result code leaves it open
                            // so the user can tap the team again to retry.
                            if (resultCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
                                ShowToast.show("关联成功");
                                finish();
                            } else {
                                ShowToast.show("关联失败，请重试");
                            }
                        }
                    });
                }
            });
        }else if ("activity_start".equals(mType)){
            UIUtils.showWarningDialog(TeamListActivity.this, "确定此团队开始活动？", new IConfirm() {
                @Override
                public void onConfirm() {
                    RequestParams setMap = new RequestParams();
                    setMap.put("token", mSpUtil.getToken());
                    setMap.put("activity_id", mId);
                    setMap.put("group_id", mListData.get(position - 1).getId());
                    setMap.put("st","start");
                    // Start and end post to the same group_start_activity path; the st value,
                    // start here and end in the branch below, is what distinguishes the two
                    // requests.
                    MyAsyncHttp.post(TeamListActivity.this, setMap, "app/activity/group_start_activity", new MyAsyncHttp.AsyncCallBackListener() {
                        @Override
                        public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resultCode, String request, String result) {
                            if (resultCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
                                ShowToast.show("开始成功");
                                finish();
                            } else {
                                ShowToast.show("开始失败，请重试");
                            }
                        }
                    });
                }
            });
        }else if ("activity_end".equals(mType)){
            UIUtils.showWarningDialog(TeamListActivity.this, "确定此团队结束活动", new IConfirm() {
                @Override
                public void onConfirm() {
                    RequestParams setMap = new RequestParams();
                    setMap.put("token", mSpUtil.getToken());
                    setMap.put("activity_id", mId);
                    setMap.put("group_id", mListData.get(position - 1).getId());
                    setMap.put("st","end");
                    MyAsyncHttp.post(TeamListActivity.this, setMap, "app/activity/group_start_activity", new MyAsyncHttp.AsyncCallBackListener() {
                        @Override
                        public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resultCode, String request, String result) {
                            if (resultCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
                                ShowToast.show("结束成功");
                                finish();
                            } else {
                                ShowToast.show("结束失败，请重试");
                            }
                        }
                    });
                }
            });
        }
    }
}
