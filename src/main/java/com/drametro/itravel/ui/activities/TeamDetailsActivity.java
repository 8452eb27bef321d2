/*
 * Shows one team's details fetched from the server by a group id, taken either from the "groupid"
 * query parameter of a VIEW intent or from the "data" extra. onInit resolves the id and calls
 * loadData, whose success callback fills the header views, keeps the bean in mDetailData and uses
 * the is_joined role to set the sign button label and what the scan_qrcode row does (mThreeType).
 * Joining or leaving calls the server and broadcasts TEAM_CHANGE, plus EXIT_TEAM_SUCESS on
 * leaving. The owner's scan path goes through the camera-permission hook to a capture screen,
 * whose result relates an activity to the team. The sign label text doubles as state: signThisTeam
 * picks join or exit by reading it.
 */
package com.drametro.itravel.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.hyphenate.easeui.domain.EaseUser;
import com.joooonho.SelectableRoundedImageView;
import com.drametro.itravel.base.BaseShareWxActivity;
import com.drametro.itravel.httputils.CallBackListener;
import com.drametro.itravel.httputils.MyAsyncHttp;
import com.drametro.itravel.httputils.ParamsUtils;
import com.drametro.itravel.molde.TeamDetailBean;
import com.drametro.itravel.ui.common.CaptureActivity;
import com.drametro.itravel.ui.personinfo.ContractActivity;
import com.drametro.itravel.utils.IConfirm;
import com.drametro.itravel.utils.LogUtil;
import com.drametro.itravel.utils.ShowToast;
import com.drametro.itravel.utils.UIUtils;
import com.drametro.qwalking.MenuActivity;
import com.drametro.qwalking.R;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 团队详情
 */
public class TeamDetailsActivity extends BaseShareWxActivity implements View.OnClickListener {

    /**
     * Action of the broadcast sent after a successful join or exit.
     */
    public static final String TEAM_CHANGE = "team_change";//团队变化广播
    /**
     * Sent only after an exit succeeds, just before this screen finishes.
     */
    public static final String EXIT_TEAM_SUCESS = "exit_team_sucess";//退出团队成功广播
    @BindView(R.id.sign)
    TextView signLabel;
    @BindView(R.id.contract)
    TextView contract;
    @BindView(R.id.contract_ll)
    LinearLayout contractLl;
    @BindView(R.id.sign_ll)
    LinearLayout signLl;

    @BindView(R.id.scroll)
    ScrollView scroll;
    @BindView(R.id.team_require)
    TextView teamRequire;
    @BindView(R.id.team_slogan)
    TextView teamSlogan;
    @BindView(R.id.team_remarkers)
    TextView teamRemarkers;
    @BindView(R.id.modify)
    RelativeLayout modify;
    @BindView(R.id.image)
    SelectableRoundedImageView image;
    @BindView(R.id.team_name)
    TextView teamName;
    @BindView(R.id.team_caption)
    TextView teamCaption;
    @BindView(R.id.image_s)
    SelectableRoundedImageView imageS;
    @BindView(R.id.team_name_s)
    TextView teamNameS;
    @BindView(R.id.team_caption_s)
    TextView teamCaptionS;
    @BindView(R.id.team_person_num)
    TextView teamPersonNum;
    @BindView(R.id.team_id)
    TextView teamId;

    @BindView(R.id.all_member)
    RelativeLayout allMember;
    @BindView(R.id.three_tv)
    TextView threeTv;
    @BindView(R.id.already_add)
    TextView alreadyAdd;
    @BindView(R.id.scan_qrcode)
    RelativeLayout scanQrcode;
    @BindView(R.id.qrcode_image)
    ImageView qrcodeImage;
    @BindView(R.id.team_qrcode)
    RelativeLayout teamQrcode;
    @BindView(R.id.share)
    ImageButton shareBtn;

    private String mId;
    private TeamDetailBean mDetailData;
    /**
     * Decides what a click on the scan_qrcode row does. It starts as QRCODE_TYPE and becomes
     * ACTIVITY_TYPE once the team has a related activity, either from the loaded details or after
     * a successful scan.
     */
    private int mThreeType = 0;//0：扫描 1：活动
    /**
     * Id of the activity related to the team. It is set from the detail response or after relating
     * a scanned code, and ACTIVITY_TYPE clicks are ignored while it is empty.
     */
    private String mContrantActivityId;
    private final static int QRCODE_TYPE = 0;//扫描二维码
    private final static int ACTIVITY_TYPE = 1;//活动详情
    /**
     * Handed to shareRideLinePic; this class never adds to it.
     */
    protected List<EaseUser> mFansList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_team_details);
    }

    /**
     * Re-fetches the details so that the member count and role reflect the added member.
     */
    @Override
    protected void onReceiveAddMem() {
        super.onReceiveAddMem();
        loadData();
    }

    @Override
    protected void onInit() {
        // Every path through loadData ends in hideLoading, including the one where mId stays null.
        showLoading();
        String action = getIntent().getAction();
        // For a deep link the id comes from the URI. A URI without "groupid" leaves mId null, so
        // loadData only hides the loading view.
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                mId = uri.getQueryParameter("groupid");
            }
        } else {
            //跳转而来
            mId = getIntent().getStringExtra("data");
        }
        loadData();
    }

    private void loadData() {
        // Without an id nothing is requested and the views keep their layout defaults.
        if (mId != null) {
            HashMap<String, Object> setMap = new HashMap<>();
            setMap.put("token", mSpUtil.getToken());
            setMap.put("group_id", mId);
            String requestUrl = ParamsUtils.buildParams("app/group/get_groupdetail/", setMap);
            // The request carries token and group_id, and the callback receives the response
            // parsed into TeamDetailBean.
            MyAsyncHttp.getModel(this, TeamDetailBean.class, requestUrl, new CallBackListener<TeamDetailBean>() {
                @Override
                public void onSucess(TeamDetailBean teamDetailBean) {
                    hideLoading();
                    mDetailData = teamDetailBean;

                    // The same picture, name and captain go into both a large and a small header,
                    // so both stay in step.
                    UIUtils.inflateImageDefault(teamDetailBean.getPic(), image, R.mipmap.drawer_user_bg);
                    UIUtils.inflateImageDefault(teamDetailBean.getPic(), imageS, R.mipmap.drawer_user_bg);
                    teamName.setText(teamDetailBean.getGroup_name());
                    teamNameS.setText(teamDetailBean.getGroup_name());
                    teamCaption.setText("队长：" + teamDetailBean.getOwner_info().getNickname());
                    teamCaptionS.setText("队长：" + teamDetailBean.getOwner_info().getNickname());
                    teamRequire.setText(teamDetailBean.getGroup_claim());
                    teamSlogan.setText(teamDetailBean.getGroup_announce());
                    teamRemarkers.setText(teamDetailBean.getGroup_remark());
                    // For example, a member_num of 12 shows as "12人".
                    teamPersonNum.setText(teamDetailBean.getMember_num() + "人");
                    teamId.setText(teamDetailBean.getUnique_id());
                    // Hidden first and shown again only in the owner branch, so a reload after a
                    // role change cannot leave the edit entry visible.
                    modify.setVisibility(View.GONE);

                    // is_joined is one of "user", "manager", "owner" or "n". The member and
                    // manager branches act the same: exit label, contact row hidden, and the
                    // activity row shown only when activity_id is not "0".
                    if ("user".equals(teamDetailBean.getIs_joined())) {
                        //成员
                        signLabel.setText("退出团队");
                        contractLl.setVisibility(View.GONE);

                        // "0" means no related activity. For example, "0" hides the row, while any
                        // other id turns it into an "activity details" entry pointing at that id.
                        if (!"0".equals(mDetailData.getActivity_id())) {
                            scanQrcode.setVisibility(View.VISIBLE);
                            threeTv.setText("活动详情");
                            mThreeType = ACTIVITY_TYPE;
                            mContrantActivityId = mDetailData.getActivity_id();
                            alreadyAdd.setVisibility(View.VISIBLE);
                        } else {
                            scanQrcode.setVisibility(View.GONE);
                        }
                    } else if ("manager".equals(teamDetailBean.getIs_joined())) {
                        //管理者
                        signLabel.setText("退出团队");
                        contractLl.setVisibility(View.GONE);

                        if (!"0".equals(mDetailData.getActivity_id())) {
                            scanQrcode.setVisibility(View.VISIBLE);
                            threeTv.setText("活动详情");
                            mThreeType = ACTIVITY_TYPE;
                            mContrantActivityId = mDetailData.getActivity_id();
                            alreadyAdd.setVisibility(View.VISIBLE);
                        } else {
                            scanQrcode.setVisibility(View.GONE);
                        }
                    } else if ("owner".equals(teamDetailBean.getIs_joined())) {
                        //主人
                        modify.setVisibility(View.VISIBLE);
                        signLabel.setText("退出团队");
                        contractLl.setVisibility(View.GONE);

                        if (!"0".equals(mDetailData.getActivity_id())) {
                            scanQrcode.setVisibility(View.VISIBLE);
                            threeTv.setText("活动详情");
                            mThreeType = ACTIVITY_TYPE;
                            mContrantActivityId = mDetailData.getActivity_id();
                            alreadyAdd.setVisibility(View.VISIBLE);
                        } else {
                            scanQrcode.setVisibility(View.VISIBLE);
                            threeTv.setText("扫描加入活动");
                            mThreeType = QRCODE_TYPE;
                        }
                    } else if ("n".equals(teamDetailBean.getIs_joined())) {
                        // Not joined: the row is hidden and the label becomes "join team", which
                        // signThisTeam reads to choose the join request.
                        scanQrcode.setVisibility(View.GONE);
                        signLabel.setText("加入团队");
                    }
                    // The team QR image encodes a fixed team-page prefix followed by mId, drawn
                    // 150dp square, for every role.
                    qrcodeImage.setImageBitmap(CodeUtils.createImage("http://server.example/qwalking/index.php/app/activity/activity_group_detail/" + mId, UIUtils.dip2px(150), UIUtils.dip2px(150), null));

                }

                @Override
                public void onFailer() {
                    hideLoading();
                    ShowToast.show(TeamDetailsActivity.this, "加载失败");
                }

                @Override
                public void onEmpty() {
                    hideLoading();
                    ShowToast.show(TeamDetailsActivity.this, "暂无数据");
                }
            });
        } else {
            hideLoading();
        }
    }

    @OnClick({R.id.finish, R.id.contract, R.id.sign, R.id.share, R.id.modify, R.id.scan_qrcode,
            R.id.all_member, R.id.team_qrcode})
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.finish:
                //返回
                this.finish();
                break;
            // Ignored until the details have loaded, because signThisTeam reads the team id from
            // mDetailData.
            case R.id.sign:
                //加入或退出团队
                if (mDetailData == null) {
                    break;
                }
                signThisTeam();
                break;
            case R.id.contract:
                //联系我们
                intent = new Intent(this, ContractActivity.class);
                intent.putExtra("type", "team");
                startActivity(intent);
                break;
            case R.id.share:
                //分享
                shareRideLinePic(shareBtn, mFansList);
                break;
            case R.id.modify:
                //修改团队
                Intent intentm = new Intent(this, ModifyTeamActivity.class);
                // Passes the whole loaded bean as the "data" extra to the edit screen.
                intentm.putExtra("data", mDetailData);
                startActivity(intentm);
                break;
            case R.id.all_member:
                //查看所有团队成员
                if (mDetailData != null && !"n".equals(mDetailData.getIs_joined())) {
                    intent = new Intent(this, TeamAllMemberActivity.class);
                    intent.putExtra("id", mDetailData.getId());
                    intent.putExtra("identity", mDetailData.getIs_joined());//owner：所有者  manager：管理员  user：普通成员
                    startActivity(intent);
                } else {
                    ShowToast.show(this, "请先加入团队");
                }
                break;
            case R.id.team_qrcode:
                //团队二维码
                if (mDetailData == null) {
                    break;
                }
                Intent intent2 = new Intent(this, QrCodeCardActivity.class);
                // Builds a JSON payload with type "group" and an ext object holding the team id;
                // for id 8 the ext is {"id": 8} in whatever form getId returns.
                HashMap<String, Object> group = new HashMap<>();
                HashMap<String, Object> ext = new HashMap<>();
                ext.put("id", mDetailData.getId());
                group.put("type", "group");
                group.put("ext", ext);
                String data = JSON.toJSONString(group);
                intent2.putExtra("qr_code_type", "group");
                intent2.putExtra("data", data);
                LogUtil.e(TAG + "团队二维码信息为" + data);
                startActivity(intent2);
                break;
            case R.id.scan_qrcode:
                //扫描二维码或查看关联的活动详情
                if (mThreeType == ACTIVITY_TYPE) {
                    if (!TextUtils.isEmpty(mContrantActivityId)) {
                        intent = new Intent(this, ActivityDetailsActivity.class);
                        intent.putExtra("id", mContrantActivityId);
                        startActivity(intent);
                    }
                } else if (mThreeType == QRCODE_TYPE) {
                    checkCametaPerssions();
                }
                break;
        }
    }

    @Override
    protected void hasExternalPerssion() {
        super.hasExternalPerssion();

    }

    /**
     * Without a token the user is sent to login. Otherwise the action depends on the exact label
     * text, so the labels set in loadData and in the callbacks must match these strings.
     */
    private void signThisTeam() {
        if (TextUtils.isEmpty(mSpUtil.getToken())) {
            gotoLogin();
        } else {
            if ("加入团队".equals(signLabel.getText().toString().trim())) {
                // Joining needs no confirmation. On failure only the loading view is hidden, and
                // the label and role stay unchanged.
                showLoading();
                HashMap<String, Object> setMap = new HashMap<>();
                setMap.put("token", mSpUtil.getToken());
                setMap.put("group_id", mDetailData.getId());
                String requestUrl = ParamsUtils.buildParams("app/group/apply_join_group/", setMap);
                MyAsyncHttp.get(this, requestUrl, new MyAsyncHttp.AsyncCallBackListener() {
                    @Override
                    public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resultcode, String request, String result) {
                        hideLoading();
                        if (resultcode == MyAsyncHttp.RESULTCODE.SUCCESS) {
                            ShowToast.show(TeamDetailsActivity.this, "加入成功");
                            signLabel.setText("退出团队");
                            // Updating the cached role lets the all_member click work at once
                            // without reloading.
                            mDetailData.setIs_joined("user");
                            //发送团队变化广播
                            Intent intent = new Intent(TeamDetailsActivity.TEAM_CHANGE);
                            sendBroadcast(intent);
                        }
                    }
                });
            } else if ("退出团队".equals(signLabel.getText().toString().trim())) {
                // Leaving asks for confirmation first. On success it sets the role to "n", sends
                // both broadcasts and closes the screen.
                UIUtils.showWarningDialog(this, "确定退出团队？", new IConfirm() {
                    @Override
                    public void onConfirm() {
                        showLoading();
                        HashMap<String, Object> setMap = new HashMap<>();
                        setMap.put("token", mSpUtil.getToken());
                        setMap.put("group_id", mDetailData.getId());
                        String requestUrl = ParamsUtils.buildParams("app/group/logout_group/", setMap);
                        MyAsyncHttp.get(TeamDetailsActivity.this, requestUrl, new MyAsyncHttp.AsyncCallBackListener() {
                            @Override
                            public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resultcode, String request, String result) {
                                hideLoading();
                                if (resultcode == MyAsyncHttp.RESULTCODE.SUCCESS) {
                                    ShowToast.show(TeamDetailsActivity.this, "退出成功");
                                    signLabel.setText("加入团队");
                                    mDetailData.setIs_joined("n");
                                    //发送退出团队成功广播
                                    Intent intent = new Intent(TeamDetailsActivity.EXIT_TEAM_SUCESS);
                                    sendBroadcast(intent);
                                    //发送团队变化广播
                                    Intent intent1 = new Intent(TeamDetailsActivity.TEAM_CHANGE);
                                    sendBroadcast(intent1);
                                    // Closing leads to onDestroy, which reopens the main menu if
                                    // it no longer exists.
                                    finish();
                                }
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Runs once camera permission is available. The request code 100 is what onActivityResult
     * checks for.
     */
    @Override
    protected void hasCameraPerssion() {
        super.hasCameraPerssion();
        //有权限
        Intent intent1 = new Intent(this, CaptureActivity.class);
        startActivityForResult(intent1, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request 100 that carry data are handled, so a scanner closed with no
        // data is ignored.
        if (requestCode == 100 && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                ShowToast.show("未识别的二维码");
            } else if (bundle.getInt("result_type") == CodeUtils.RESULT_SUCCESS) {
                String result = bundle.getString("result_string");
                // Removing the known activity-page prefix from the scanned text leaves the
                // activity id. Text without that prefix is sent whole as activity_id.
                String replaceCode = "http://app.example/qwalking/index.php/app/activity/wx_detail_activity/";
                final String activityId = result.replace(replaceCode, "");

                //关联活动
                HashMap<String, Object> setMap = new HashMap<>();
                setMap.put("token", mSpUtil.getToken());
                setMap.put("activity_id", activityId);
                // The activity is related to the team id this screen was opened with.
                setMap.put("group_id", mId);
                String requestUrl = ParamsUtils.buildParams("app/group/relate_activity/", setMap);
                MyAsyncHttp.get(this, requestUrl, new MyAsyncHttp.AsyncCallBackListener() {
                    @Override
                    public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resultcode, String request, String result) {
                        // On success the row switches to activity mode without a reload; on
                        // failure nothing is shown, and no loading view was opened for this
                        // request.
                        if (resultcode == MyAsyncHttp.RESULTCODE.SUCCESS) {
                            ShowToast.show("关联成功");
                            threeTv.setText("活动详情");
                            alreadyAdd.setVisibility(View.VISIBLE);
                            mContrantActivityId = activityId;
                            mThreeType = ACTIVITY_TYPE;
                        }
                    }
                });


            } else if (bundle.getInt("result_type") == CodeUtils.RESULT_FAILED) {
                //识别二维码失败
                ShowToast.show("未识别的二维码");
            } else {
                // Any other result type gets the same "unrecognised code" message.
                ShowToast.show("未识别的二维码");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reopens the main menu when no instance of it exists, so closing this screen does not
        // leave the app without its main page.
        if (MenuActivity.instance == null) {
            //主页面不存在时重新打开
            startActivity(MenuActivity.class);
        }
    }
}
