/*
 * Lists every member of a team and, depending on the viewer's role, lets them invite, remove or
 * promote members. The identity extra sets mUserType and whether the add button shows. Each load
 * fetches the full member list, stamps that role onto every bean, rebuilds mAllMemId and installs
 * a new adapter whose callbacks open confirmation dialogs. Confirmed actions call
 * viceCaptionMember or deleteMember, which patch mListData in place on success rather than
 * reloading. The add button opens InvitationMemberActivity with the group id and the current
 * member ids, and onReceiveAddMem triggers a full reload.
 */
package com.drametro.itravel.ui.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.drametro.itravel.adapter.AllMemberAdapter;
import com.drametro.itravel.base.BaseListActivity;
import com.drametro.itravel.httputils.CallBackListListener;
import com.drametro.itravel.httputils.MyAsyncHttp;
import com.drametro.itravel.httputils.ParamsUtils;
import com.drametro.itravel.molde.MemberBean;
import com.drametro.itravel.utils.IConfirm;
import com.drametro.itravel.utils.LogUtil;
import com.drametro.itravel.utils.ShowToast;
import com.drametro.itravel.utils.UIUtils;
import com.drametro.qwalking.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//所有成员  团队
public class TeamAllMemberActivity extends BaseListActivity {


    private List<MemberBean> mListData;
    private AllMemberAdapter mAdapter = null;
    /**
     * Ids of the members currently shown; cleared and refilled after each load and each deletion
     * so the invite screen receives an up-to-date list.
     */
    private ArrayList<String> mAllMemId = new ArrayList<>();

    private String mId;
    private String mIdentity;
    /**
     * Viewer role code: 0 for owner, 1 for manager, 2 for user. The default of 2 means a missing
     * or unknown identity is treated as a plain user with the add button hidden.
     */
    private int mUserType = 2;

    @Override
    protected void onInit() {
        super.onInit();
        showLoading();
        mId = getIntent().getStringExtra("id");
        mIdentity = getIntent().getStringExtra("identity");
        mListView.setPullLoadEnable(false);
        mRightBtn.setImageResource(R.mipmap.add_mem_icon);
        mRightBtn.setVisibility(View.GONE);
        if ("user".equals(mIdentity)) {
            mUserType = 2;
        } else if ("manager".equals(mIdentity)) {
            mUserType = 1;
            mRightBtn.setVisibility(View.VISIBLE);
        } else if ("owner".equals(mIdentity)) {
            mUserType = 0;
            mRightBtn.setVisibility(View.VISIBLE);
        }
    }

    // 广播更新数据
    @Override
    protected void onReceiveAddMem() {
        super.onReceiveAddMem();
        // Refetches the list, which also rebuilds mAllMemId and the adapter, so members added on
        // the invite screen appear.
        loadingData(1);
    }

    @Override
    protected void loadingData(int page) {
        HashMap<String, Object> setMap = new HashMap<>();
        setMap.put("token", mSpUtil.getToken());
        setMap.put("group_id", mId);
        String requestUrl = ParamsUtils.buildParams(
                "app/group/group_users/", setMap);
        MyAsyncHttp.getListModel(this, MemberBean.class, requestUrl,
                new CallBackListListener<MemberBean>() {
                    @Override
                    public void onSucess(List<MemberBean> list) {
                        mListData = list;
                        hideLoading();
                        mListView.setPullLoadEnable(false);
                        mListView.stopRefresh();
                        mAllMemId.clear();
                        for (MemberBean bean : mListData) {
                            // Every bean carries the viewer's role code, not the member's own, for
                            // the adapter to use.
                            bean.setAppType(mUserType);
                            mAllMemId.add(bean.getId());
                        }
                        // A new adapter is created on every load, so the listener below is set
                        // again each time, and it reads mListData at click time.
                        mAdapter = new AllMemberAdapter(TeamAllMemberActivity.this, mListData);
                        mListView.setAdapter(mAdapter);

                        mAdapter.setOnRightItemClickListener(new AllMemberAdapter.OnRightItemClickListener() {
                            @Override
                            public void onViceCaptionClick(int positon, String identity) {
                                String hint = "";
                                String iden = "";
                                // Only manager and user toggle: a manager is demoted to user and a
                                // user is promoted to manager; any other identity leaves hint
                                // empty, so no dialog opens.
                                if (identity.equals("manager")) {
                                    hint = "是否取消副队长身份？";
                                    iden = "user";
                                } else if (identity.equals("user")) {
                                    hint = "是否确定指定为副队长？";
                                    iden = "manager";
                                }

                                if (!TextUtils.isEmpty(hint)) {
                                    // Copied into a variable that is assigned once, because the
                                    // anonymous IConfirm can only capture effectively final locals
                                    // and iden is reassigned above.
                                    String finalIden = iden;
                                    UIUtils.showWarningDialog(TeamAllMemberActivity.this, hint, new IConfirm() {
                                        @Override
                                        public void onConfirm() {
                                            // Uses the position captured when the row's button was
                                            // tapped, looking the bean up again when the dialog is
                                            // confirmed.
                                            viceCaptionMember(mListData.get(positon), positon, finalIden);
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onDeleteClick(int positon) {

                                UIUtils.showWarningDialog(TeamAllMemberActivity.this, "是否确定删除？", new IConfirm() {
                                    @Override
                                    public void onConfirm() {
                                        deleteMember(mListData.get(positon), positon);
                                    }
                                });
                            }

                            @Override
                            public void onAvatarClick(int position) {
                                goToUserMain(mListData.get(position).getId());
                            }
                        });

                    }

                    @Override
                    public void onFailer() {
                        hideLoading();
                        mListView.stopRefresh();
                        mListView.setPullLoadEnable(false);
                        ShowToast.show(TeamAllMemberActivity.this, "加载失败");
                    }

                    @Override
                    public void onEmpty() {
                        hideLoading();
                        mListView.stopRefresh();
                        mListView.setPullLoadEnable(false);
                        ShowToast.show(TeamAllMemberActivity.this, "暂无成员");
                    }
                });
    }

    //指定副队长  取消副队长   i:点击的位置  identity  要设置的身份
    private void viceCaptionMember(MemberBean bean, int i, String identity) {
        HashMap<String, Object> setMap = new HashMap<>();
        setMap.put("token", mSpUtil.getToken());
        setMap.put("group_id", mId);
        setMap.put("user_id", bean.getId());
        setMap.put("user_type", identity);
        String requestUrl = ParamsUtils.buildParams("app/group/set_groupusersadmin/", setMap);
        MyAsyncHttp.get(this, requestUrl, new MyAsyncHttp.AsyncCallBackListener() {
            @Override
            public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resultcode, String request, String result) {
                if (resultcode == MyAsyncHttp.RESULTCODE.SUCCESS) {
                    // On success only the local bean's type changes and the adapter redraws; the
                    // list is not refetched.
                    mListData.get(i).setUser_type(identity);
                    mAdapter.notifyDataSetChanged();
                } else {
                    // Every non-success result shows this same message.
                    ShowToast.show("只能指定一个副队长");
                }
            }
        });
    }

    private void deleteMember(MemberBean memberBean, int position) {
        // Like the add call, the delete call takes a members list, here holding one id.
        ArrayList<String> mem = new ArrayList<>();
        mem.add(memberBean.getId());
        HashMap<String, Object> setMap = new HashMap<>();
        setMap.put("token", mSpUtil.getToken());
        setMap.put("group_id", mId);
        setMap.put("members", mem);
        String requestUrl = ParamsUtils.buildParams("app/group/delete_groupusers/", setMap);
        MyAsyncHttp.get(this, requestUrl, new MyAsyncHttp.AsyncCallBackListener() {
            @Override
            public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resultcode, String request, String result) {
                if (resultcode == MyAsyncHttp.RESULTCODE.SUCCESS) {
                    LogUtil.e(TAG + "删除的位置为" + position);
                    // Removes the bean by the tapped position, then rebuilds mAllMemId and
                    // restamps the role so the id list matches the shortened data.
                    mListData.remove(position);
                    mAdapter.notifyDataSetChanged();
                    mAllMemId.clear();
                    for (MemberBean bean : mListData) {
                        bean.setAppType(mUserType);
                        mAllMemId.add(bean.getId());
                    }
                    // Same action string as InvitationMemberActivity.TEAM_MEMBER_CHANGE, so any
                    // receiver of member changes hears about deletions too.
                    Intent intent = new Intent("add_team_member");
                    sendBroadcast(intent);
                } else {
                    ShowToast.show(mContext, "删除失败");
                }
            }
        });

    }


    /**
     * Row taps do nothing; member actions come only through the adapter's buttons.
     */
    @Override
    protected void onListItemClick(View view, int position, long id) {
    }


    @Override
    protected void onRightBtnClick(View view) {
        super.onRightBtnClick(view);
        Intent intent = new Intent(TeamAllMemberActivity.this, InvitationMemberActivity.class);
        intent.putExtra("group_id", mId);
        // Passes the current member ids, which InvitationMemberActivity reads as the "allId"
        // extra.
        intent.putStringArrayListExtra("allId", mAllMemId);
        startActivity(intent);
    }
}
