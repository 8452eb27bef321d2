/*
 * Acts as a menu screen for one activity: each tapped entry closes the screen, opens the team
 * list, opens the ranking, or opens a QR card. The id from the "id" intent extra is forwarded to
 * every target screen. The two scan-code entries encode a JSON payload holding a type and an ext
 * map with the id, and pass it to QrCodeCardActivity with a matching qr_code_type. onInit reads
 * the Butter Knife-bound RelativeLayout fields, so it relies on them being bound before it runs.
 */
package com.drametro.itravel.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.drametro.itravel.base.BaseActivity;
import com.drametro.itravel.utils.LogUtil;
import com.drametro.qwalking.R;

import java.util.HashMap;

public class ActivityInfoActivity extends BaseActivity {

    /**
     * This is null when the extra is absent; every intent then carries null, and the activity QR
     * string ends in the text "null".
     */
    private String mId;
    private boolean mIsOwner;
    @BindView(R.id.activity_start_qr)
    RelativeLayout activityStartQr;
    @BindView(R.id.activity_end_qr)
    RelativeLayout activityEndQr;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_activity_info);
    }

    @Override
    protected void onInit() {
        mId = getIntent().getStringExtra("id");
        // Defaults to false when the caller does not pass is_owner.
        mIsOwner = getIntent().getBooleanExtra("is_owner", false);
        // Both branches hide the two scan-code entries, so they start hidden whatever value
        // is_owner holds.
        if (mIsOwner) {
            activityStartQr.setVisibility(View.GONE);
            activityEndQr.setVisibility(View.GONE);
        } else {
            activityStartQr.setVisibility(View.GONE);
            activityEndQr.setVisibility(View.GONE);
        }
    }

    /**
     * All six ids are routed to this one method, which branches on the clicked view's id; any
     * other id falls through to default and does nothing.
     */
    @OnClick({R.id.finish, R.id.activity_all_team, R.id.activity_qr, R.id.activity_rank,
            R.id.activity_start_qr, R.id.activity_end_qr
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.finish:
                finish();
                break;
            case R.id.activity_all_team:
                Intent intent = new Intent(this, ActivityAllTeamActivity.class);
                intent.putExtra("id", mId);
                startActivity(intent);
                break;
            case R.id.activity_qr:
                Intent qr_intent = new Intent(this, QrCodeCardActivity.class);
                // The activity QR carries a plain web address with mId appended, unlike the start
                // and end entries, which carry JSON.
                String result = "http://app.example/qwalking/index.php/app/activity/wx_detail_activity/" + mId;
                LogUtil.e(TAG + "活动二维码" + result);
                qr_intent.putExtra("qr_code_type", "activity");
                qr_intent.putExtra("data", result);
                startActivity(qr_intent);
                break;
            case R.id.activity_rank:
                Intent rank_intent = new Intent(this, ActivityRankActivity.class);
                rank_intent.putExtra("id", mId);
                startActivity(rank_intent);
                break;
            case R.id.activity_start_qr:
                Intent start_intent = new Intent(this, QrCodeCardActivity.class);
                // For mId "42" this serializes to an object such as
                // {"type":"activity_start","ext":{"id":"42"}}, with the key order following the
                // HashMap's iteration order.
                HashMap<String, Object> start_scan_info = new HashMap<>();
                HashMap<String, Object> start_ext = new HashMap<>();
                start_ext.put("id", mId);
                start_scan_info.put("type", "activity_start");
                start_scan_info.put("ext", start_ext);
                String start_str = JSON.toJSONString(start_scan_info);
                LogUtil.e(TAG + "结束二维码" + start_str);
                // qr_code_type repeats the JSON type, so the QR screen can tell the kinds apart
                // without parsing data.
                start_intent.putExtra("qr_code_type", "activity_start");
                start_intent.putExtra("data", start_str);
                startActivity(start_intent);
                break;
            case R.id.activity_end_qr:
                Intent end_intent = new Intent(this, QrCodeCardActivity.class);
                HashMap<String, Object> end_scan_info = new HashMap<>();
                HashMap<String, Object> end_ext = new HashMap<>();
                // Built in the same way as the start payload; only the type differs, activity_end.
                end_ext.put("id", mId);
                end_scan_info.put("type", "activity_end");
                end_scan_info.put("ext", end_ext);
                String end_str = JSON.toJSONString(end_scan_info);
                LogUtil.e(TAG + "结束二维码" + end_str);
                end_intent.putExtra("qr_code_type", "activity_end");
                end_intent.putExtra("data", end_str);
                startActivity(end_intent);
                break;
            default:
                break;
        }
    }
}
