/*
 * Collects profile details after registration: nickname, address, signature, sex and birthday,
 * plus an avatar picked and cropped with the image picker. onCreate binds the views and loads the
 * stored UserInfo, and finishes at once if none exists; onInit sets up the shared picker for
 * single, cropped images. Taps reach onClick, which either opens pickers that write their choice
 * into the sex and birthday text views, or submits. Submitting copies the edited fields into the
 * same UserInfo object and sends it as a command message; a picked avatar is shown at once and
 * given a random file name.
 */
package com.drametro.itravel.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.picker.OptionPicker;

import com.bumptech.glide.Glide;
import com.hyphenate.easeui.utils.LogUtil;
import com.hyphenate.easeui.widget.CircularImage;
import com.drametro.itravel.httputils.ParamsUtils;
import com.drametro.itravel.imagepicker.ImagePicker;
import com.drametro.itravel.imagepicker.bean.ImageItem;
import com.drametro.itravel.imagepicker.loader.GlideImageLoader;
import com.drametro.itravel.imagepicker.ui.ImageGridActivity;
import com.drametro.itravel.molde.UserInfo;
import com.drametro.itravel.swipeback.SwipeBackActivity;
import com.drametro.itravel.utils.CustomerUtil;
import com.drametro.qwalking.R;

import java.util.ArrayList;
import java.util.UUID;

public class RegisterActivity3 extends SwipeBackActivity {

    @BindView(R.id.userAvatar)
    CircularImage userAvatar;
    @BindView(R.id.regist_upload_avatar)
    Button registUploadAvatar;
    @BindView(R.id.userNickname)
    EditText userNickname;
    @BindView(R.id.userAddress)
    EditText userAddress;
    @BindView(R.id.userSigner)
    EditText userSigner;
    @BindView(R.id.regist_button)
    Button registButton;
    @BindView(R.id.useSex)
    TextView useSex;
    @BindView(R.id.useBirthday)
    TextView useBirthday;

    /**
     * Profile object read from local storage; updateUserInfos changes it and sends it, so it must
     * be non-null before any submit.
     */
    private UserInfo appUserVO;
    private ImagePicker imagePicker;
    private String avatarUrl = "https://avatars.example/HeadUrl/default-avatar.jpg";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_register_3);
        ButterKnife.bind(this);
        appUserVO = CustomerUtil.getUserInfo(this);
        // Without stored user info the screen closes, because submitting would dereference
        // appUserVO.
        if (appUserVO == null)  finish();
    }

    @Override
    protected void onInit() {

        // The picker is a shared instance, so these settings stay on it until something changes
        // them; they are set here before the grid is opened.
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(true);
        imagePicker.setSaveRectangle(true);
        // Single selection means the returned list is expected to hold one image, which
        // onActivityResult reads at index 0.
        imagePicker.setMultiMode(false);

        //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250, getResources().getDisplayMetrics());
        //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250, getResources().getDisplayMetrics());
        // applyDimension converts 250 dp to pixels for this display's density, e.g. 250 × 2.0 =
        // 500 px at density 2; the int cast drops any fraction.
        imagePicker.setFocusHeight(height);
        imagePicker.setFocusWidth(width);

    }

    @OnClick({R.id.regist_upload_avatar, R.id.regist_button, R.id.useSex, R.id.useBirthday})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.regist_upload_avatar:
                Intent intent = new Intent(this, ImageGridActivity.class);
                // Request code 264 must match the check in onActivityResult, otherwise the picked
                // image is ignored.
                startActivityForResult(intent, 264);
                break;
            case R.id.regist_button:
                updateUserInfos();
                break;
            case R.id.useSex:
                OptionPicker optionPicker = new OptionPicker(this, new String[]{"男", "女"});
                optionPicker.setOffset(2);
                // Index 1 preselects the second of the two options.
                optionPicker.setSelectedIndex(1);
                optionPicker.setTextSize(16);
                optionPicker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int index, String item) {
                        // Only the visible text is set; updateUserInfos later reads the sex back
                        // from this view.
                        useSex.setText(item);
                    }
                });
                optionPicker.show();
                break;
            case R.id.useBirthday:
                DatePicker picker = new DatePicker(this, 0);
                picker.setRangeStart(1970, 1, 1);//开始日期
                picker.setRangeEnd(2017, 1, 1);//结束日期
                picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                    @Override
                    public void onDatePicked(String year, String month, String day) {
                        // Joins the picker's strings as given, e.g. "1990", "05", "12" becomes
                        // "1990-05-12"; the value is only shown in the view.
                        String birthday = year + "-" + month + "-" + day;
                        useBirthday.setText(birthday);
                    }
                });
                picker.show();

                break;
        }
    }

    /**
     * 完善资料
     */
    private void updateUserInfos() {
        // The whole user object is sent as the single parameter, with the values typed on this
        // screen copied into it first (UserInfo has no birthday field).
        appUserVO.setNickname(userNickname.getText().toString().trim());
        appUserVO.setAddress(userAddress.getText().toString().trim());
        appUserVO.setDesc(userSigner.getText().toString().trim());
        // Empty text means no choice was made, so the stored sex is kept; otherwise the second
        // option maps to "f" and any other text to "m".
        if (useSex.getText().length() > 0) appUserVO.setSex("女".equals(useSex.getText().toString()) ? "f" : "m");
        Object[] params = new Object[] { appUserVO };
        // The command name and the server-side type name are sent along with the serialized user
        // object; no reply is handled in this method.
        String requestJSON = ParamsUtils.buildCMDParams("updateUserInfo", params, "com.ciat.core.vo.app.AppUserVO");
        LogUtil.e("updateUserInfo参数JSON：" + requestJSON);
        ParamsUtils.sendCmdMessage(requestJSON);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three checks must pass: the picker's own result code rather than RESULT_OK, a
        // non-null intent, and the matching request code.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null && requestCode == 264) {
            // The unchecked cast relies on the picker storing an ArrayList of ImageItem under this
            // key.
            ArrayList<ImageItem> imageItems = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            if (imageItems != null && imageItems.size() > 0) {
                // The placeholder shows until Glide has loaded the local file; dontAnimate turns
                // off the fade into the circular view.
                Glide.with(this).load(imageItems.get(0).path)
                        .dontAnimate().placeholder(R.drawable.ease_default_avatar).into(userAvatar);
                // A random UUID as the name keeps repeated uploads from sharing a file name.
                String fileName = UUID.randomUUID().toString() + ".jpg";
                upLoadUserAvatar(fileName, imageItems.get(0).path);
            }
        }
    }

    private void upLoadUserAvatar(String fileName, String uploadFilePath) {
    }

    /**
     * Takes a View so it can act as a click handler; it only closes the screen.
     */
    public void onBack(View v) {
        finish();
    }
}
