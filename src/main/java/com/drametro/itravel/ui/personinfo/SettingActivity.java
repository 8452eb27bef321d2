/*
 * Settings screen that shows the app version and cache size and routes taps to password change,
 * feedback, the about page, an update check, cache clearing and logout. The update check compares
 * the server's version code with the bundled one; when it is newer it calls
 * checkExternalPerssions, and hasExternalPerssion, overridden here, offers the download and starts
 * DownLoadApkService, asking again first when not on Wi-Fi. Logout always asks for confirmation,
 * and if a recording is running it first clears the saved track and sends LocationService an
 * intent. The app then logs out through EMHelper, and local user data is wiped only when that
 * succeeds.
 */
package com.drametro.itravel.ui.personinfo;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hyphenate.EMCallBack;
import com.drametro.itravel.application.ActivitiesStack;
import com.drametro.itravel.application.SharePreferenceUtil;
import com.drametro.itravel.base.BaseActivity;
import com.drametro.itravel.httputils.MyAsyncHttp;
import com.drametro.itravel.httputils.NetWorkUtils;
import com.drametro.itravel.im3.EMHelper;
import com.drametro.itravel.services.DownLoadApkService;
import com.drametro.itravel.services.LocationService;
import com.drametro.itravel.ui.login.LoginActivity;
import com.drametro.itravel.utils.CacheClearUtil;
import com.drametro.itravel.utils.CustomerUtil;
import com.drametro.itravel.utils.FormartUtil;
import com.drametro.itravel.utils.IConfirm;
import com.drametro.itravel.utils.ShowToast;
import com.drametro.itravel.utils.UIUtils;
import com.drametro.qwalking.R;
import com.drametro.qwalking.data.RideLocationDbhelper;
import com.drametro.qwalking.find.FeedBackActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:设置中心Activity
 */

public class SettingActivity extends BaseActivity {
    @BindView(R.id.cur_version)
    TextView curVersion;
    @BindView(R.id.cacheTv)
    TextView cacheTv;
    /**
     * 缓存大小
     */
    private long size;

    /**
     * Preferences file "person_manage"; exit reads its running state from here and clears it on a
     * forced logout, so it must be created in onCreate before any click can arrive.
     */
    private SharePreferenceUtil distanceSpUtil;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_setting);
        distanceSpUtil = new SharePreferenceUtil(this, "person_manage");
    }

    @Override
    protected void onInit() {
        // The version name comes from a string resource and is shown wrapped in parentheses,
        // matching the cache label below.
        curVersion.setText("(" + getResources().getString(R.string.app_version) + ")");
        // Measured once when the screen opens; the clear_cache branch measures again so its dialog
        // shows the current size.
        size = CacheClearUtil.getCachSize(this);
        cacheTv.setText("(" + CacheClearUtil.formetFileSize(size) + ")");
    }

    @OnClick({R.id.finish, R.id.secret, R.id.check_new, R.id.feedback_us, R.id.about_us, R.id.clear_cache,
            R.id.exit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.finish:
                finish();
                break;
            case R.id.secret:
                startActivity(ModifyPasswordActivity.class);
                break;
            case R.id.check_new:
                checkNewVersion();
                break;
            case R.id.clear_cache:
                // Re-measured here because the cache may have grown since onInit ran.
                size = CacheClearUtil.getCachSize(this);
                UIUtils.showWarningDialog(this, "是否确认清楚缓存" + CacheClearUtil.formetFileSize(size), new IConfirm() {
                    @Override
                    public void onConfirm() {
                        CacheClearUtil.clearCach(SettingActivity.this);
                        // After clearing, the label is set to the formatted value of 0 instead of
                        // measuring the cache again.
                        cacheTv.setText("(" + CacheClearUtil.formetFileSize(0) + ")");
                    }
                });
                break;
            case R.id.feedback_us:
                startActivity(FeedBackActivity.class);
                break;
            case R.id.about_us:
                Intent intent=new Intent(this,ContractActivity.class);
                intent.putExtra("type","about_us");
                startActivity(intent);
                break;
            case R.id.exit:
                exit();
                break;
        }
    }

    private void exit() {
        // A running state of 1 or 2 counts as an active recording and gets the stronger warning;
        // any other value takes the plain confirmation.
        if ((distanceSpUtil.getRunningState() == 1) ||
                (distanceSpUtil.getRunningState() == 2)) {
            UIUtils.showWarningDialog(this, "正在记录您的活动，退出账号将丢失数据，确认退出？", new IConfirm() {
                @Override
                public void onConfirm() {
                    //先清空轨迹数据
                    distanceSpUtil.clearSharedPreferences();
                    // LocationService is started with location_operate 0 as part of discarding the
                    // recording.
                    Intent in =new Intent(SettingActivity.this, LocationService.class);
                    in.putExtra("location_operate",0);
                    startService(in);
                    // The current locations are removed from the database before logoutApp is
                    // called, so the track data is gone even if the logout later fails.
                    RideLocationDbhelper.getInstance().clearCurrentLocations();
                    logoutApp();
                }
            });
        } else {
            UIUtils.showWarningDialog(this, "是否确认退出？", new IConfirm() {
                @Override
                public void onConfirm() {
                    logoutApp();


                }
            });
        }
    }


    /**
     * 检测新版本
     */
    private void checkNewVersion() {
        // The loading indicator is hidden at the top of the callback, whatever the result.
        showLoading();
        MyAsyncHttp.get(this, "app/app_version/current_version", new MyAsyncHttp.AsyncCallBackListener() {
            @Override
            public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resultcode, String request, String result) {
                hideLoading();
                if (resultcode== MyAsyncHttp.RESULTCODE.SUCCESS){
                    try {
                        JSONObject jsonObject=new JSONObject(result);
                        JSONObject dataJsonObject=jsonObject.getJSONObject("data");
                        // The server's data.code is compared as an integer with app_version_code,
                        // which is parsed with 1 as the default argument. For example, a server
                        // code of 12 against a local 11 takes the update path, and 11 against 11
                        // shows the up-to-date toast.
                        int code=dataJsonObject.getInt("code");
                        if (code>
                                FormartUtil.StringToInt(getString(R.string.app_version_code), 1)){
                            // The update prompt is not shown here; it appears from the overridden
                            // hasExternalPerssion.
                            checkExternalPerssions();
                        }else {
                            ShowToast.show("已经是最新版本");
                        }
                    } catch (JSONException e) {
                        // Reached when the response has no "data" object or no integer "code", and
                        // reported the same way as a failed request.
                        e.printStackTrace();
                        ShowToast.show("检测失败");
                    }
                }else {
                    ShowToast.show("检测失败");
                }

            }
        });
    }

    @Override
    protected void hasExternalPerssion() {
        super.hasExternalPerssion();
        // A fresh dialog_warning view and Dialog are built on each call.
        View view=LayoutInflater.from(this).inflate(R.layout.dialog_warning,null);
        TextView content=(TextView) view.findViewById(R.id.content);
        content.setText("有新版本，是否下载更新？");
       final Dialog mDialog=new Dialog(this, R.style.dialog_default);
        mDialog.setContentView(view);

        Button cancel=(Button)view.findViewById(R.id.cancel_btn);
       cancel.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {

            mDialog.dismiss();
           }
       });
        Button ok=(Button)view.findViewById(R.id.confirm_btn);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // Off Wi-Fi a second confirmation is required before downloading; on Wi-Fi the
                // download starts at once.
                if (!NetWorkUtils.isWifi(SettingActivity.this)) {
                    UIUtils.showWarningDialog(SettingActivity.this, "检测到你的网络环境为非WIFI环境,继续下载有可能产生流量费用,确认继续吗?", new IConfirm() {
                        @Override
                        public void onConfirm() {
                            startDownLoad();
                        }
                    });
                } else {
                    startDownLoad();

                }
            }
        });
        mDialog.show();
    }
    private void startDownLoad(){
        // The service is started with no extras.
        Intent intent = new Intent(this, DownLoadApkService.class);
        startService(intent);
    }
    /**
     * 退出登录
     */
    private void logoutApp() {
        showSweetProgress("正在退出",false);
        // Both callbacks switch to the UI thread with runOnUiThread before touching the progress
        // indicator or showing toasts.
        EMHelper.getInstance().logout(true,new EMCallBack() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hidingSweetProgress();
                        // Local data is reset only after the chat logout succeeds; on error the
                        // user stays signed in and can tap exit again.
                        resetAppDatas();
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int i, String s) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hidingSweetProgress();
                        ShowToast.show(SettingActivity.this,"退出失败，请重试");
                    }
                });
            }
        });


    }

    /**
     * 退出后清空数据
     */
    private void resetAppDatas() {
        //清空本地文件
        CustomerUtil.deleteUserInfo(this);
        // mSpUtil is the base class's preferences helper, cleared after the stored user info is
        // deleted.
        mSpUtil.clearSharedPreferences();
        //进入登录界面
        startActivity(LoginActivity.class);
        // LoginActivity is started first, then ActivitiesStack.popAll is called with true.
        ActivitiesStack.getInstance().popAll(true);
    }
}
