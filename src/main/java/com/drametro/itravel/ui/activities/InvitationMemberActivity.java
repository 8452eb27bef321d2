/*
 * Lets a team member pick friends to invite into a group, then submits the picks. On start it
 * reads the group id from the intent. loadingData then fetches the invitable people for that group
 * in one request and shows them with check boxes. Each tick, whether from the row click or from
 * the box itself, is written to the bean's selected flag in mListData, and the confirm button
 * later scans those flags. Confirming sends the chosen ids in one request: on success it
 * broadcasts TEAM_MEMBER_CHANGE and closes, and on failure it re-enables the button.
 */
package com.drametro.itravel.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.drametro.itravel.adapter.InvitMemberAdapter;
import com.drametro.itravel.base.BaseListActivity;
import com.drametro.itravel.httputils.CallBackListListener;
import com.drametro.itravel.httputils.MyAsyncHttp;
import com.drametro.itravel.httputils.ParamsUtils;
import com.drametro.itravel.molde.InvitePersonBean;
import com.drametro.itravel.utils.LogUtil;
import com.drametro.itravel.utils.ShowToast;
import com.drametro.qwalking.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InvitationMemberActivity extends BaseListActivity {


    /**
     * Null until a load succeeds; the selected flags on these beans are what onRightBtnClick reads
     * to build the invite list.
     */
    private List<InvitePersonBean> mListData;
    private InvitMemberAdapter mAdapter = null;


    private ArrayList<String> mAllMemId;
    private String mId;

    /**
     * Broadcast action sent after members are added; TeamAllMemberActivity sends the same literal
     * after deleting a member.
     */
    public static final String TEAM_MEMBER_CHANGE = "add_team_member";

    @Override
    protected void onInit() {
        super.onInit();
        mTitle.setText("邀请队员");
        mRightBtn.setImageResource(R.mipmap.icon_confirm);
        showLoading();

        // TeamAllMemberActivity's add button passes both extras: the group id, and the ids of the
        // current members under "allId".
        mId = getIntent().getStringExtra("group_id");
        mAllMemId = getIntent().getStringArrayListExtra("allId");
    }

    @Override
    protected void loadingData(int page) {
        // Load-more stays off because the page argument is never sent, so one request returns the
        // whole list.
        mListView.setPullLoadEnable(false);
        HashMap<String, Object> setMap = new HashMap<>();
        setMap.put("token", mSpUtil.getToken());
        setMap.put("group_id", mId);
        String requestUrl = ParamsUtils.buildParams(
                "app/group/list_can_invite_friend/", setMap);
        MyAsyncHttp.getListModel(this, InvitePersonBean.class, requestUrl,
                new CallBackListListener<InvitePersonBean>() {
                    @Override
                    public void onSucess(List<InvitePersonBean> list) {
                        // Each success replaces the list and builds a fresh adapter over it, so
                        // ticks made before a reload are dropped.
                        mListData = list;

                        hideLoading();
                        mListView.setPullLoadEnable(false);
                        mListView.stopRefresh();

                        mAdapter = new InvitMemberAdapter(InvitationMemberActivity.this, mListData);
                        mAdapter.setOnItemCheckBoxClickListener(new InvitMemberAdapter.OnItemCheckBoxClickListener() {
                            @Override
                            public void onItemBoxClick(int position, boolean isCheck) {
                                // The box callback's position is used as a mListData index
                                // directly, unlike onListItemClick, which has to subtract one for
                                // the header.
                                mListData.get(position).setSelected(isCheck);
                            }
                        });
                        mListView.setAdapter(mAdapter);

                    }

                    @Override
                    public void onFailer() {
                        hideLoading();
                        mListView.stopRefresh();
                        mListView.setPullLoadEnable(false);
                        ShowToast.show(InvitationMemberActivity.this, "加载失败");
                    }

                    @Override
                    public void onEmpty() {
                        hideLoading();
                        mListView.stopRefresh();
                        mListView.setPullLoadEnable(false);
                        ShowToast.show(InvitationMemberActivity.this, "暂无成员");
                    }
                });
    }


    @Override
    protected void onListItemClick(View view, int position, long id) {
        //position  是从头布局开始算起来的  这里 1.就是 0   5.就是4
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
        // Only enabled boxes toggle, so a row whose box is disabled can never be marked selected
        // from a row click.
        if (checkBox.isEnabled()) {
            checkBox.toggle();
            LogUtil.e(TAG + "此时点击的为" + position + ",,,,,,,,," + checkBox.isChecked());
            // The box state is read after the toggle and stored on the bean, which keeps the bean
            // and the box in step.
            mListData.get(position - 1).setSelected(checkBox.isChecked());
        }

    }

    @Override
    protected void onRightBtnClick(View view) {
        super.onRightBtnClick(view);

        // Collects the ids of every selected bean; if nothing has loaded yet, mListData is null
        // and the list stays empty, so the user gets the prompt instead of a request.
        List<String> mem = new ArrayList<>();

        if (mListData != null) {
            for (InvitePersonBean data : mListData) {
                if (data.isSelected()) {
                    LogUtil.e(TAG + "选中了" + data.getNickname());
                    mem.add(data.getId());
                }
            }
        }

        if (mem.size() > 0) {
            addMemberToTeam(mem);
        } else {
            ShowToast.show(getApplicationContext(), "请选择队员");
        }

    }

    private void addMemberToTeam(List<String> mem) {
        // Disabled while the request runs so repeated taps cannot submit the same members twice;
        // only the failure branch turns it back on, since success closes the screen.
        mRightBtn.setEnabled(false);
        showLoading();
        LogUtil.e(TAG + "团队成员为" + mem.toString());
        HashMap<String, Object> setMap = new HashMap<String, Object>();
        setMap.put("token", mSpUtil.getToken());
        setMap.put("group_id", mId);
        // The whole id list goes in as a single members parameter, and ParamsUtils builds it into
        // the request URL.
        setMap.put("members", mem);
        String requestUrl = ParamsUtils.buildParams(
                "app/group/add_groupusers/", setMap);
        MyAsyncHttp.get(this, requestUrl, new MyAsyncHttp.AsyncCallBackListener() {
            @Override
            public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resultcode, String request, String result) {
                if (resultcode == MyAsyncHttp.RESULTCODE.SUCCESS) {
                    ShowToast.show(mContext, "添加成功");
                    Intent intent = new Intent(TEAM_MEMBER_CHANGE);
                    // Listeners are notified of the member change before the screen finishes.
                    sendBroadcast(intent);
                    finish();
                } else {
                    hideLoading();
                    mRightBtn.setEnabled(true);
                }
            }
        });
    }

}
