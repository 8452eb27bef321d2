/*
 * Base fragment that passes app broadcasts to subclasses, shows loading indicators, gets one
 * location fix and asks for runtime permissions. Subclasses take part by overriding the empty
 * protected hooks. onCreate registers one receiver with the activity and one with
 * LocalBroadcastManager. Both map action strings to hooks, and onDestroy unregisters them.
 * initGaodeLocation, checkCametaPerssions and checkExternalPerssions either call their granted
 * hook at once or send an AndPermission request. The result of that request comes back through
 * onRequestPermissionsResult, or through onActivityResult after the settings dialog. onAttach has
 * to run before showLoading, because the spinner is built from mActivity.
 */
package com.drametro.itravel.base;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.drametro.itravel.application.SharePreferenceUtil;
import com.drametro.itravel.utils.AppUtils;
import com.drametro.itravel.utils.IConfirm;
import com.drametro.itravel.utils.LogUtil;
import com.drametro.itravel.utils.UIUtils;
import com.drametro.itravel.widget.loadingview.SVProgressHUD;
import com.yanzhenjie.alertdialog.AlertDialog;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.List;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment {
    //get activity
    protected BaseActivity mBaseActivity = null;

    /**
     * Set in onAttach for any host activity, while mBaseActivity is set only when the host is a
     * BaseActivity and otherwise stays null.
     */
    protected Activity mActivity = null;

    /**
     * Stays empty until onCreate fills it with the runtime subclass's simple name, so it tags the
     * log lines of each subclass separately.
     */
    protected String TAG = "";
    //广播接收器
    private BaseReceiver mReceiver;

    //本地广播接收器
    private LocalBroadcastManager broadcastManager;
    /**
     * Local receiver kept in a field so that onDestroy can unregister the same instance.
     */
    private BroadcastReceiver broadcastReceiver;
    /**
     * Created lazily by showLoading, added to the activity's content frame, then removed and
     * nulled in onDestroy.
     */
    private ProgressBar progressbar;

    public SharePreferenceUtil mSpUtil;
    /**
     * Created on the first showProgressWithState call and reused after that.
     */
    protected SVProgressHUD mSVProgressHUD;


    //高德定位实例
    private  AMapLocationClient mGaodelocationClient;
    //当前最新的地址数据
    protected AMapLocation mCurrentLocationInfo;

    /**
     * Each code is used both for the runtime permission request and for the settings dialog, so
     * the result callbacks can route on it. The codes must stay distinct.
     */
    private static final int REQUEST_CODE_SETTING = 101;
    private static final int REQUEST_CODE_SETTING_EXTERNAL = 102;
    protected static final int REQUEST_CODE_SETTING_CAMERA = 107;

    /**
     * The location listener acts only while this is true, so one accepted fix ends the location
     * handling until a subclass resets it.
     */
    protected boolean isFirstLoc = true; // 是否首次定位

    /**
     * A single instance, so onDestroy unregisters the same listener that requestLocation set on
     * the client.
     */
    private LocationListener locationListener = new LocationListener();



    /**
     * 注册全局广播接收器，子类重写对应的回调方法即可处理广播
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered through the activity for broadcasts sent with these action strings.
        // BaseReceiver turns each action into a hook call.
        IntentFilter intentFilter = new IntentFilter();
        mReceiver = new BaseReceiver();
        intentFilter.addAction("new_avatar");
        intentFilter.addAction("new_name");
        intentFilter.addAction("create_new_team");
        intentFilter.addAction("add_team_member");
        intentFilter.addAction("friend_change");
        intentFilter.addAction("exit_team_sucess");
        intentFilter.addAction("rset_login");
        intentFilter.addAction("team_change");
        intentFilter.addAction("hiking_ok");
        getActivity().registerReceiver(mReceiver, intentFilter);

        // Takes the in-process broadcasts for messages and invitations, which is a separate set of
        // actions from the receiver above.
        registerLocalBroadcastReceiver();
        // TAG is set only after the receivers are registered, so any use of TAG before this line
        // sees an empty string.
        TAG = getClass().getSimpleName();
        LogUtil.e("进入了" + TAG);
    }

    private void registerLocalBroadcastReceiver() {
        //注册一个本地接收器，接收本软件发出的广播消息
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("activity_mes");
        intentFilter.addAction("new_fans");
        intentFilter.addAction("invite_join");
        intentFilter.addAction("apply_join");
        //创建接受器
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Actions go to hooks: new_fans, invite_join and apply_join all fall through to
                // onReceiveNewMessage unless a subclass overrides the specific hook.
                String action = intent.getAction();
                if (action.equals("activity_mes")) {
                    onReceiveNewActivityMes(intent);
                } else if (action.equals("new_fans")) {
                    onReceiveNewFans();
                }else if (action.equals("invite_join")){
                    onReceiveInviteJoin();
                } else if ( action.equals("apply_join")){
                    onReceiveApplyJoin();
                }
            }
        };
        broadcastManager.registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * Only activity_mes passes its Intent on, so a subclass can read extras from it.
     */
    protected void onReceiveNewActivityMes(Intent intent) {
    }

    protected void onReceiveNewFans() {
        // A subclass that only overrides onReceiveNewMessage still gets fans, invite and apply
        // events.
        onReceiveNewMessage();
    }
    protected void onReceiveInviteJoin(){
        onReceiveNewMessage();
    }
    protected void onReceiveApplyJoin(){
        onReceiveNewMessage();
    }

    protected void onReceiveNewMessage(){

    }

    /**
     * These hooks do nothing by default and run on the receiver's callback. A subclass overrides
     * just the ones it needs.
     */
    protected void onReceiveNewAvatar(Intent intent){

    }
    protected void onReceiveNewName(Intent intent){

    }

    protected void onReceiveNewTeam(){

    }

    protected void onReceiveAddMem(){

    }

    protected void onReceiveFollowFriendChange(){

    }

    protected void onReceiveExitTeamSucess(){

    }

    protected void onReceiveReLogin(){

    }

    protected void onReceiveTeamMemChange(){

    }
    protected void onReceiveTeamChange(){

    }
    protected void onReceiveHikeOk(){

    }



    /**
     * 获取局部上下文
     *
     * @param activity
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Other activities still work as hosts; only mBaseActivity stays null for them.
        if (activity instanceof BaseActivity) {
            mBaseActivity = (BaseActivity) activity;
        }
        mActivity = activity;
        // Built here rather than in a constructor because it needs a Context, which exists only
        // once the fragment is attached.
        mSpUtil = new SharePreferenceUtil(mActivity, "userLogin");
    }

    public void showLoading() {
        // Shows the spinner with no extra top or bottom margin.
        showLoading(0, 0);
    }

    /**
     * The first call builds the spinner. Later calls reuse it and change the margins only while it
     * is hidden. For example, showLoading(0,0), hideLoading(), then showLoading(100,0) sets
     * topMargin to 100 before showing it. While it is visible, new margins are ignored.
     */
    public void showLoading(int topSpace, int bottomSpace) {
        if (progressbar != null) {
            if (!progressbar.isShown()) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) progressbar.getLayoutParams();
                if (layoutParams.topMargin != topSpace || layoutParams.bottomMargin != bottomSpace) {
                    layoutParams.topMargin = topSpace;
                    layoutParams.bottomMargin = bottomSpace;
                    progressbar.setLayoutParams(layoutParams);
                }
                progressbar.setVisibility(View.VISIBLE);
            }
        } else {
            // No setVisibility call is needed on this branch, because a new View starts out
            // VISIBLE.
            progressbar = new ProgressBar(mActivity);
            // Sizes in this constructor are raw pixels, so the spinner is 150 by 150 px at any
            // screen density. Gravity CENTER places it in the middle of the content frame.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(150, 150);
            layoutParams.topMargin = topSpace;
            layoutParams.bottomMargin = bottomSpace;
            layoutParams.gravity = Gravity.CENTER;
            ((FrameLayout) mActivity.getWindow().findViewById(android.R.id.content))
                    .addView(progressbar, layoutParams);
        }
    }

    public void hideLoading() {
        if (progressbar != null) {
            progressbar.setVisibility(View.GONE);
        }
    }

    //隐藏软键盘
    public void dismissSoftKeyboard() {
        // peekDecorView returns null if the window has no decor view yet. In that case there is no
        // token to hide the keyboard with, so nothing happens.
        View view = getActivity().getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger
                    = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    // 广播接收者
    private class BaseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // add_team_member goes to onReceiveTeamMemChange. Unknown actions are ignored.
            if (action.equals("new_avatar")) {
                onReceiveNewAvatar(intent);
            } else if ( action.equals("new_name")){
                onReceiveNewName(intent);
            }else if(action.equals("create_new_team")){
                onReceiveNewTeam();
            }else if ( action.equals("friend_change")){
                onReceiveFollowFriendChange();
            }else if( action.equals("exit_team_sucess")){
                onReceiveExitTeamSucess();
            }else if ( action.equals("rset_login")){
                onReceiveReLogin();
            }else if ( action.equals("add_team_member")){
                onReceiveTeamMemChange();
            }else if ( action.equals("team_change")){
                onReceiveTeamChange();
            }else if ( action.equals("hiking_ok")){
                onReceiveHikeOk();
            }
        }
    }

    //生命周期
    @Override
    public void onDestroy() {
        super.onDestroy();
        // 注销广播
        getActivity().unregisterReceiver(mReceiver);
        // The local receiver is registered in a separate helper, so both fields are checked before
        // unregistering it.
        if (broadcastManager != null && broadcastReceiver != null) {
            broadcastManager.unregisterReceiver(broadcastReceiver);
        }
        if ( mGaodelocationClient != null){
            // Stops the updates too, whether or not a good fix already stopped them.
            mGaodelocationClient.unRegisterLocationListener(locationListener);
            mGaodelocationClient.stopLocation();
        }
        // The spinner sits in the activity's content frame, not in this fragment's views.
        if (progressbar != null && progressbar.getParent() != null) {
            ((ViewGroup) progressbar.getParent()).removeView(progressbar);
        }
        // Nulling the field lets a later showLoading build a fresh spinner instead of reusing a
        // detached one.
        progressbar = null;
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Only the text is passed on; the HUD always uses the gradient mask.
     */
    public void showSweetProgress(String text, boolean cancelable) {
        showProgressWithState(text);
    }


    public void showProgressWithState(String state) {
        // Reused after the first call, so showing it again changes the status text on the same
        // HUD.
        if (mSVProgressHUD == null) {
            mSVProgressHUD = new SVProgressHUD(getActivity());
        }
        mSVProgressHUD.showWithStatus(state, SVProgressHUD.SVProgressHUDMaskType.Gradient);
    }

    /**
     * 隐藏加载框
     */
    public void hidingSVloading() {
        // Does nothing if the HUD was never created or is already hidden.
        if (mSVProgressHUD != null) {
            if (mSVProgressHUD.isShowing()) {
                mSVProgressHUD.dismissImmediately();
            }
        }
    }

    protected void gotoLogin() {
        // A subclass calls this when an action needs a logged-in user. Confirming the warning
        // dialog opens the login screen through AppUtils.
        UIUtils.showWarningDialog(getActivity(), "您还未登陆,请先去登录", new IConfirm() {
            @Override
            public void onConfirm() {
                AppUtils.goToLogin(getActivity());
            }
        });
    }

    /**
     * 开始获取用户的GPS信息
     */
    protected void initGaodeLocation() {
        // Only the fine location permission is checked here, while the request below asks for fine
        // and coarse together.
        if (AndPermission.hasPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
            LogUtil.e(TAG + "有定位权限");
            requestLocation();
        } else {
            LogUtil.e(TAG+"没有定位权限");
            // Once the user answers, onRequestPermissionsResult handles the result under
            // REQUEST_CODE_SETTING. On success it calls requestLocation.
            AndPermission.with(this)
                    .requestCode(REQUEST_CODE_SETTING)
                    .permission(Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION)
                    .rationale(new RationaleListener() {
                        @Override
                        public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
                            // Shown when the user has refused before. Agreeing resumes the pending
                            // request, and refusing cancels it through the Rationale.
                            AlertDialog.build(getActivity())
                                    .setTitle("提示")
                                    .setMessage("您已拒绝过定位权限，没有定位权限无法定位及记录骑行，请打开定位权限")
                                    .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                            rationale.resume();
                                        }
                                    })
                                    .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                            rationale.cancel();
                                        }
                                    }).show();

                        }
                    })
                    .send();
        }
    }
//获取定位数据
    private void requestLocation() {

        // Client and options are set up only once. Later calls just restart updates on the same
        // client, for example after a fix stopped them.
        if ( mGaodelocationClient == null){
            mGaodelocationClient = new AMapLocationClient(getActivity());
            // 设置定位监听
            mGaodelocationClient.setLocationListener(locationListener);
            // High accuracy mode with address details, with updates every 1000 ms until
            // stopLocation is called.
            AMapLocationClientOption mLocationOption=new AMapLocationClientOption();
            //高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置获取地址描述
            mLocationOption.setNeedAddress(true);
            //设置发送定位请求的时间间隔
            mLocationOption.setInterval(1000);
            //给定位客户端对象设置定位参数
            mGaodelocationClient.setLocationOption(mLocationOption);
        }

        //启动定位请求，在定位回调监听接口中获取定位信息
        mGaodelocationClient.startLocation();
        LogUtil.e(TAG + "发送了定位请求");
    }

    // 实现定位SDK里面的 定位监听接口 回调方法
    class LocationListener implements AMapLocationListener {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // 该方法会在定位完成后回调，参数就是得到的结果数据
            LogUtil.e(TAG + "定位请求结果为" + aMapLocation.toString());
            // Only the first good fix is used. Later callbacks are logged and then ignored.
            if (isFirstLoc) {
                // A fix counts only when both coordinates are above 0.1. For example 30.5/114.3 is
                // accepted, while 0.0/0.0 or any negative latitude or longitude goes to
                // failedGetLocation.
                if (aMapLocation.getLatitude() > 0.1 && aMapLocation.getLongitude() > 0.1) {
                    isFirstLoc = false;
                    mCurrentLocationInfo = aMapLocation;
                    alreadyConfirmPosition(mCurrentLocationInfo);
                    // Stops the one-second updates once a position is confirmed.
                    mGaodelocationClient.stopLocation();
                } else {
                    // The client keeps running, so failedGetLocation can fire about once a second
                    // until a fix passes the check.
                    isFirstLoc = true;
                    failedGetLocation();
                }
            }
        }
    }

    //已经确定到了当前位置
    protected void alreadyConfirmPosition(AMapLocation location) {

    }

    protected void failedGetLocation(){

    }

    //检查拍照权限
    protected void checkCametaPerssions() {
        // When the permission is already held, the hook runs at once and no dialog is shown.
        if ( AndPermission.hasPermission(getActivity(),Manifest.permission.CAMERA)){
            hasCameraPerssion();
            LogUtil.e("ImageGridActivity有拍照权限");
        }else {
            LogUtil.e("ImageGridActivity没有拍照权限");
            // Flow is the same as the location request, but its result is routed under
            // REQUEST_CODE_SETTING_CAMERA.
            AndPermission.with(this)
                    .requestCode(REQUEST_CODE_SETTING_CAMERA)
                    .permission(Manifest.permission.CAMERA)
                    .rationale(new RationaleListener() {
                        @Override
                        public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
                            AlertDialog.build(getActivity())
                                    .setTitle("提示")
                                    .setMessage("您已拒绝拍照权限，没有权限无法拍照，请打开拍照权限")
                                    .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                            rationale.resume();
                                        }
                                    })
                                    .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                            rationale.cancel();
                                        }
                                    }).show();

                        }
                    })
                    .send();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // AndPermission matches the system result to the request and calls onSucceed or onFailed
        // with the same request code, and the code chooses the hook.
        AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, List<String> grantPermissions) {
                if ( requestCode == REQUEST_CODE_SETTING_CAMERA){
                    hasCameraPerssion();
                }else if  (requestCode == REQUEST_CODE_SETTING){
                    LogUtil.e(TAG + "权限申请成功");
                    requestLocation();
                }else if ( requestCode == REQUEST_CODE_SETTING_EXTERNAL){
                    hasExternalPerssion();
                }
            }

            @Override
            public void onFailed(int requestCode, List<String> deniedPermissions) {
                if ( requestCode == REQUEST_CODE_SETTING_CAMERA){
                    // The settings dialog opens only when the user chose never to be asked again.
                    // Otherwise nothing happens until the next check call.
                    if ( AndPermission.hasAlwaysDeniedPermission(getActivity(),deniedPermissions)){
                        AndPermission.defaultSettingDialog(getActivity(), REQUEST_CODE_SETTING_CAMERA).show();
                    }
                }else  if (requestCode == REQUEST_CODE_SETTING){
                    if (AndPermission.hasAlwaysDeniedPermission(getActivity(), deniedPermissions)) {
                        AndPermission.defaultSettingDialog(getActivity(), REQUEST_CODE_SETTING).show();
                    }
                }else if ( requestCode == REQUEST_CODE_SETTING_EXTERNAL){
                    if ( AndPermission.hasAlwaysDeniedPermission(getActivity(),deniedPermissions)){
                        AndPermission.defaultSettingDialog(getActivity(), REQUEST_CODE_SETTING_EXTERNAL).show();
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs when the user comes back from the settings screen opened by defaultSettingDialog.
        // The permission is checked again because the user may not have granted it there.
        if ( requestCode == REQUEST_CODE_SETTING_CAMERA){
            if (AndPermission.hasPermission(getActivity(), Manifest.permission.CAMERA)){
                hasCameraPerssion();
            }
        } else if (requestCode == REQUEST_CODE_SETTING) {
            if (AndPermission.hasPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                requestLocation();
            }
        }else if ( requestCode == REQUEST_CODE_SETTING_EXTERNAL){
            // This branch checks the write permission, while checkExternalPerssions checks read.
            if ( AndPermission.hasPermission(getActivity(),Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                hasExternalPerssion();
            }
        }
    }

    /*
    已经拥有了相机权限
     */
    protected void hasCameraPerssion(){

    }
   // 拥有了外部存储权限
    protected void hasExternalPerssion(){

    }

    //检查外部存储的权限
    protected  void checkExternalPerssions(){
        // Only read access is checked, but a request asks for read and write together.
        if ( AndPermission.hasPermission(getActivity(),Manifest.permission.READ_EXTERNAL_STORAGE)){
            hasExternalPerssion();
        }else {
            // Success calls hasExternalPerssion. A permanent refusal opens the settings dialog
            // under REQUEST_CODE_SETTING_EXTERNAL.
            AndPermission.with(this)
                    .requestCode(REQUEST_CODE_SETTING_EXTERNAL)
                    .permission(Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .rationale(new RationaleListener() {
                        @Override
                        public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
                            AlertDialog.build(getActivity())
                                    .setTitle("提示")
                                    .setMessage("您已拒绝读写权限，没有权限无法更新，请打开读写权限")
                                    .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                            rationale.resume();
                                        }
                                    })
                                    .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                            rationale.cancel();
                                        }
                                    }).show();

                        }
                    })
                    .send();
        }
    }




}
