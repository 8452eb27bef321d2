/*
 * Reuses the team-creation screen to edit an existing team. It relabels the inherited form, hides
 * the mCntract view and clears isCreate, then fills the fields from a TeamDetailBean passed as the
 * "data" extra. Submitting goes through the overridden createTeam, which posts the edited fields
 * to the modify endpoint. If a new picture was chosen (mTeamPics non-empty), it then uploads that
 * picture against the group id the server returns. Otherwise it broadcasts "create_new_team" and
 * closes.
 */
package com.drametro.itravel.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.loopj.android.http.RequestParams;
import com.drametro.itravel.httputils.MyAsyncHttp;
import com.drametro.itravel.httputils.NetWorkUtils;
import com.drametro.itravel.molde.TeamDetailBean;
import com.drametro.itravel.utils.ShowToast;
import com.drametro.itravel.utils.UIUtils;
import com.drametro.qwalking.R;

import org.json.JSONObject;

public class ModifyTeamActivity extends CreateTeamActivity implements View.OnClickListener {

    private TeamDetailBean mData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTeamCreate.setText("提交");
        mTitle.setText("修改团队信息");
        isCreate = false;
        mCntract.setVisibility(View.GONE);
    }

    @Override
    protected void onInit() {
        super.onInit();
        mData = (TeamDetailBean) getIntent().getSerializableExtra("data");
        // Without the extra, the form is left as the parent set it up.
        if (mData != null) {
            UIUtils.inflateImageDefault(mData.getPic(), mImage, R.mipmap.drawer_user_bg);
            mTeamId.setText(mData.getUnique_id());
            mTeamName.setText(mData.getGroup_name());
            mTeamRequire.setText(mData.getGroup_claim());
            mTeamSlogan.setText(mData.getGroup_announce());
            mTeamRemarkers.setText(mData.getGroup_remark());
        }
    }

    @Override
    protected void createTeam() {
        // Offline, only a toast is shown and no request is made.
        if (NetWorkUtils.isNetworkAvailable(this)) {
            showLoading();
            RequestParams setMap = new RequestParams();
            setMap.put("token", mSpUtil.getToken());
            // The group is identified by mData's server id, while unique_id below is the editable
            // value taken from mTeamId.
            setMap.put("group_id", mData.getId());
            // Every field is trimmed, so leading and trailing spaces never reach the server.
            setMap.put("group_name", this.mTeamName.getText().toString().trim());
            setMap.put("unique_id", this.mTeamId.getText().toString().trim());
            setMap.put("group_claim", this.mTeamRequire.getText().toString().trim());
            setMap.put("group_announce", this.mTeamSlogan.getText().toString().trim());
            setMap.put("group_remark", this.mTeamRemarkers.getText().toString().trim());

            MyAsyncHttp.post(this, setMap, "app/group/modify_group", new MyAsyncHttp.AsyncCallBackListener() {
                @Override
                public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resultcode,
                                            String request, String result) {
                    try {
                        if (resultcode == MyAsyncHttp.RESULTCODE.SUCCESS) {
                            // With no new picture, the edit is complete here, so loading is
                            // cleared, the broadcast is sent and the screen closes.
                            if (TextUtils.isEmpty(mTeamPics)) {
                                hideLoading();
                                ShowToast.show(mContext, "修改团队成功");
                                Intent intent = new Intent();
                                intent.setAction("create_new_team");
                                sendBroadcast(intent);
                                finish();
                            } else {
                                // The picture upload needs the group id from the response body's
                                // data object; a missing key throws and lands in the catch block,
                                // which hides loading and shows a toast.
                                JSONObject data = new JSONObject(result).getJSONObject("data");
                                upLoadTeamPic(data.getString("group_id"));
                            }
                        } else {
                            // A non-success result only clears the loading view, leaving the form
                            // open for another try.
                            hideLoading();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        hideLoading();
                        ShowToast.show(mContext, "创建团队失败");
                    }
                }
            });
        } else {
            ShowToast.showShort(this, R.string.net_break);
        }
    }
}
