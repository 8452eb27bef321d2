/*
 * Common base for the app's screens. onCreate registers the activity in ActivitiesStack, opens the
 * userLogin preferences and registers a receiver for two broadcast actions; onDestroy undoes all
 * of these. setContentView(int) then binds views and calls the subclass's onInit. Two loading
 * indicators, a ProgressBar and an SVProgressHUD, are created lazily. Location, camera and storage
 * share one permission flow: check the permission, request it behind a rationale dialog or through
 * the settings screen, and on grant run requestLocation or a hook that is empty by default.
 */
package com.drametro.itravel.base;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.drametro.itravel.application.ActivitiesStack;
import com.drametro.itravel.application.SharePreferenceUtil;
import com.drametro.itravel.ui.personinfo.UserMainActivity;
import com.drametro.itravel.utils.AppUtils;
import com.drametro.itravel.utils.IConfirm;
import com.drametro.itravel.utils.LogUtil;
import com.drametro.itravel.utils.UIUtils;
import com.drametro.itravel.widget.loadingview.SVProgressHUD;
import com.muqi.app.qwalking.share.CupboardSQLiteOpenHelper;
import com.yanzhenjie.alertdialog.AlertDialog;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.List;

/**
 * Activity基类
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Context mContext;
    protected String TAG = "";
    /**
     * Opened on the userLogin file in onCreate, so it is null before super.onCreate runs.
     */
    public SharePreferenceUtil mSpUtil;
    /**
     * Created on first use by the show methods and then reused; hidingSVloading checks it for
     * null.
     */
    protected SVProgressHUD mSVProgressHUD;
    //本地数据库，子类自行创建
    protected CupboardSQLiteOpenHelper dbHelper;
    protected SQLiteDatabase sqlDb;

    //广播接收器
    private BaseReceiver mReceiver;
    /**
     * The first showLoading adds it to the content frame; after that it is only shown or hidden.
     */
    private ProgressBar progressbar;

    //高德定位实例
    private AMapLocationClient mGaodelocationClient;
    /**
     * Cleared after the first accepted fix and never set back in this class, so the listener
     * ignores every later fix.
     */
    private boolean isFirstLoc = true; // 是否首次定位
    private LocationListener locationListener = new LocationListener();

    /**
     * Each code is used both for the runtime request and for the return from the settings screen,
     * so onRequestPermissionsResult and onActivityResult send the same code to the same action.
     */
    private static final int REQUEST_CODE_SETTING = 101;
    private static final int REQUEST_CODE_SETTING_EXTERNAL = 102;
    private static final int REQUEST_CODE_SETTING_CAMERA = 107;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        TAG = getClass().getSimpleName();
        mSpUtil = new SharePreferenceUtil(this, "userLogin");
        // Registered before any subclass code runs; onDestroy removes it, which lets
        // ActivitiesStack.exit finish every open screen.
        ActivitiesStack.getInstance().pushActivity(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("add_team_member");
        intentFilter.addAction("change_phone");
        mReceiver = new BaseReceiver();
        // The receiver stays registered from creation to destruction, so a screen in the back
        // stack still receives these actions.
        registerReceiver(mReceiver, intentFilter);
        LogUtil.e("进入了" + TAG);
    }

    /**
     * 布局设置后绑定控件，再进行页面初始化
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding must follow inflation because ButterKnife looks up views in the layout just set,
        // and onInit can then use the bound fields. Only this overload does this, so a subclass
        // that passes a View to setContentView gets neither binding nor onInit.
        ButterKnife.bind(this);
        onInit();
    }

    /**
     * Called after each setContentView(int), once views are bound.
     */
    protected abstract void onInit();

    // 广播接收者
    private class BaseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The filter admits only these two actions, so getAction is not null here.
            if (action.equals("add_team_member")) {
                onReceiveAddMem();
            } else if (action.equals("change_phone")) {
                onReceiveNewPhone(intent);
            }
        }
    }

    /**
     * Hook for the add_team_member broadcast; empty by default.
     */
    protected void onReceiveAddMem() {

    }

    /**
     * Hook for the change_phone broadcast; it receives the whole intent so it can read the extras.
     */
    protected void onReceiveNewPhone(Intent intent) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes each onCreate step and dismisses any HUD that is showing. The location listener
        // is detached only if requestLocation created the client.
        unregisterReceiver(mReceiver);
        ActivitiesStack.getInstance().popActivity(this);
        hidingSVloading();
        if (mGaodelocationClient != null) {
            mGaodelocationClient.unRegisterLocationListener(locationListener);
        }
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showLoading() {
        if (progressbar != null) {
            progressbar.setVisibility(View.VISIBLE);
        } else {
            // The first call builds a 150 by 150 pixel spinner centred in the android.R.id.content
            // frame; later calls make it visible again.
            progressbar = new ProgressBar(this);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(150, 150);
            layoutParams.gravity = Gravity.CENTER;
            ((FrameLayout) getWindow().findViewById(android.R.id.content)).addView(progressbar, layoutParams);
        }
    }

    public void hideLoading() {
        // Does nothing if showLoading was never called.
        if (progressbar != null) {
            progressbar.setVisibility(View.GONE);
        }
    }

    //隐藏软键盘
    public void dismissSoftKeyboard() {
        // peekDecorView returns null before the window's decor exists; in that case there is no
        // keyboard to hide.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void showSweetProgress(String text, boolean cancelable) {
        if (mSVProgressHUD == null) {
            mSVProgressHUD = new SVProgressHUD(this);
        }
        mSVProgressHUD.showWithStatus(text, SVProgressHUD.SVProgressHUDMaskType.Gradient);
    }

    public void hidingSweetProgress() {
        hidingSVloading();
    }

    /**
     * 带进度的加载框，进度由子类通过mSVProgressHUD更新
     */
    public void showSvWithProgress(String text) {
        if (mSVProgressHUD == null) {
            mSVProgressHUD = new SVProgressHUD(this);
        }
        // Progress is reset to 0 so a new upload does not start from the previous value.
        mSVProgressHUD.getProgressBar().setProgress(0);
        mSVProgressHUD.showWithProgress(text, SVProgressHUD.SVProgressHUDMaskType.Gradient);
    }

    public void showErrorWithState() {
        if (mSVProgressHUD == null) {
            mSVProgressHUD = new SVProgressHUD(this);
        }
        mSVProgressHUD.showErrorWithStatus("上传失败");
    }

    /**
     * 隐藏加载框
     */
    public void hidingSVloading() {
        if (mSVProgressHUD != null && mSVProgressHUD.isShowing()) {
            mSVProgressHUD.dismissImmediately();
        }
    }

    protected void gotoLogin() {
        // The login screen opens only from the dialog's confirm callback.
        UIUtils.showWarningDialog(this, "您还未登陆,请先去登录", new IConfirm() {
            @Override
            public void onConfirm() {
                AppUtils.goToLogin(BaseActivity.this);
            }
        });
    }

    //去到用户主页
    protected void goToUserMain(String userId) {
        Intent intent = new Intent(this, UserMainActivity.class);
        intent.putExtra("user_id", userId);
        startActivity(intent);
    }

    /**
     * 开始获取用户的GPS信息
     */
    protected void initGaodeLocation() {
        // Only the fine permission is checked, but both fine and coarse are requested when it is
        // missing.
        if (AndPermission.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            requestLocation();
        } else {
            requestPermission(REQUEST_CODE_SETTING, "您已拒绝过定位权限，没有定位权限无法定位，请打开定位权限",
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
    }

    //获取定位数据
    private void requestLocation() {
        // The client and its options are built once, with high accuracy, address lookup and a fix
        // every 1000 ms; later calls only restart it.
        if (mGaodelocationClient == null) {
            mGaodelocationClient = new AMapLocationClient(this);
            mGaodelocationClient.setLocationListener(locationListener);
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationOption.setNeedAddress(true);
            mLocationOption.setInterval(1000);
            mGaodelocationClient.setLocationOption(mLocationOption);
        }
        mGaodelocationClient.startLocation();
        LogUtil.e(TAG + "发送了定位请求");
    }

    class LocationListener implements AMapLocationListener {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            LogUtil.e(TAG + "定位请求结果为" + aMapLocation.toString());
            if (isFirstLoc) {
                // A fix counts only when both coordinates are above 0.1. A 0,0 failure result
                // therefore goes to failedGetLocation, and so does any fix with a negative
                // coordinate, for example latitude -33.9.
                if (aMapLocation.getLatitude() > 0.1 && aMapLocation.getLongitude() > 0.1) {
                    isFirstLoc = false;
                    alreadyConfirmPosition(aMapLocation);
                    // Stopping here ends the 1000 ms updates that requestLocation started.
                    mGaodelocationClient.stopLocation();
                } else {
                    // Called for each rejected fix until one is accepted, which can mean once per
                    // interval.
                    failedGetLocation();
                }
            }
        }
    }

    //已经确定到了当前位置
    protected void alreadyConfirmPosition(AMapLocation location) {

    }

    /**
     * Hook for a rejected fix; empty by default, so subclasses override it to react.
     */
    protected void failedGetLocation() {

    }

    //检查拍照权限
    protected void checkCametaPerssions() {
        // If the permission is already granted, this goes straight to hasCameraPerssion. Otherwise
        // the request uses REQUEST_CODE_SETTING_CAMERA, so a later grant reaches the same hook.
        if (AndPermission.hasPermission(this, Manifest.permission.CAMERA)) {
            hasCameraPerssion();
        } else {
            requestPermission(REQUEST_CODE_SETTING_CAMERA, "您已拒绝拍照权限，没有权限无法拍照，请打开拍照权限",
                    Manifest.permission.CAMERA);
        }
    }

    //检查外部存储的权限
    protected void checkExternalPerssions() {
        // This checks the read permission, while the return from settings checks the write
        // permission; both are requested together.
        if (AndPermission.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            hasExternalPerssion();
        } else {
            requestPermission(REQUEST_CODE_SETTING_EXTERNAL, "您已拒绝读写权限，没有权限无法更新，请打开读写权限",
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    private void requestPermission(int requestCode, final String rationaleText, String... permissions) {
        // The rationale dialog appears when the permission was denied before; agreeing resumes the
        // request and refusing cancels it.
        AndPermission.with(this)
                .requestCode(requestCode)
                .permission(permissions)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
                        AlertDialog.build(BaseActivity.this)
                                .setTitle("提示")
                                .setMessage(rationaleText)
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

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // AndPermission turns the raw result into onSucceed or onFailed for the same request code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, List<String> grantPermissions) {
                onPermissionGranted(requestCode);
            }

            @Override
            public void onFailed(int requestCode, List<String> deniedPermissions) {
                // The default settings dialog opens only when the user chose never to be asked
                // again. It carries the original request code, so onActivityResult can check again
                // on return.
                if (AndPermission.hasAlwaysDeniedPermission(BaseActivity.this, deniedPermissions)) {
                    AndPermission.defaultSettingDialog(BaseActivity.this, requestCode).show();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 从设置页返回，重新检查权限
        if ((requestCode == REQUEST_CODE_SETTING_CAMERA && AndPermission.hasPermission(this, Manifest.permission.CAMERA))
                || (requestCode == REQUEST_CODE_SETTING && AndPermission.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION))
                || (requestCode == REQUEST_CODE_SETTING_EXTERNAL && AndPermission.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
            // Each code is matched with the permission it needs, so coming back from settings
            // without granting does nothing.
            onPermissionGranted(requestCode);
        }
    }

    /**
     * Maps a request code to its action; any other code is ignored.
     */
    private void onPermissionGranted(int requestCode) {
        if (requestCode == REQUEST_CODE_SETTING_CAMERA) {
            hasCameraPerssion();
        } else if (requestCode == REQUEST_CODE_SETTING) {
            requestLocation();
        } else if (requestCode == REQUEST_CODE_SETTING_EXTERNAL) {
            hasExternalPerssion();
        }
    }

    //已经拥有了相机权限
    protected void hasCameraPerssion() {

    }

    // 拥有了外部存储权限
    protected void hasExternalPerssion() {

    }
}
