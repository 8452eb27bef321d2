/*
 * Shows a QR code for the text in the intent's "data" extra, with a title and caption chosen by
 * the qr_code_type extra. The type changes only the texts; the code image is built the same way
 * for every type.
 */
package com.drametro.itravel.ui.activities;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.drametro.itravel.base.BaseActivity;
import com.drametro.qwalking.R;
import com.uuzuche.lib_zxing.activity.CodeUtils;

public class QrCodeCardActivity extends BaseActivity {


    @BindView(R.id.aty_title)
    TextView atyTitle;
    @BindView(R.id.qrCodeImg)
    ImageView qrCodeImg;
    @BindView(R.id.qrDesc)
    TextView qrDesc;
    @BindView(R.id.finish)
    ImageButton finish;

    /**
     * Intent extra key; the four constants after it are the values this screen recognises.
     */
    public static final String QRCODETYPE = "qr_code_type";
    public static final String GROUP = "group";
    public static final String ACTIVITY = "activity";
    public static final String ACTIVITY_START = "activity_start";
    public static final String ACTIVITY_END = "activity_end";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_qrcode_show);
    }

    @Override
    protected void onInit() {

        String type = getIntent().getStringExtra(QRCODETYPE);
        if (type == null) {
            finish();
        }
        // Set first as the default, so GROUP and any unrecognised type both show the join-team
        // caption; an unrecognised type also keeps the layout's own title.
        qrDesc.setText("扫描加入团队");
        if (GROUP.equals(type)) {
            atyTitle.setText("团队二维码");
        } else if (ACTIVITY.equals(type)) {
            qrDesc.setText("扫描查看活动");
            atyTitle.setText("活动二维码");
        } else if (ACTIVITY_START.equals(type)) {
            qrDesc.setText("扫描开始活动");
            atyTitle.setText("活动开始二维码");
        } else if (ACTIVITY_END.equals(type)) {
            qrDesc.setText("扫描结束活动");
            atyTitle.setText("活动结束二维码");
        }
        // Encodes the "data" extra into a 300 by 300 bitmap with no logo.
        qrCodeImg.setImageBitmap(CodeUtils.createImage(getIntent().getStringExtra("data"), 300, 300, null));
    }


    @OnClick(R.id.finish)
    public void onViewClicked() {
        finish();
    }
}
