/*
 * Profile screen that shows the stored user and lets the user change avatar, sex, nickname, user
 * ID, ID card number and phone. onInit reads the stored UserInfo from CustomerUtil into the
 * userinfo field and fills the views. Sex and avatar changes are posted to the server, and on
 * success they are saved back to storage and the field is refreshed. Nickname, ID and card edits
 * go to EditInfoActivity under request 99, and the result is reread from storage. The avatar path
 * runs from the permission check to the image grid (request 264), then through onActivityResult to
 * the upload and the NEW_AVATAR broadcast.
 */
package com.drametro.itravel.ui.personinfo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hyphenate.easeui.widget.CircularImage;
import com.loopj.android.http.RequestParams;
import com.drametro.itravel.base.BaseActivity;
import com.drametro.itravel.httputils.MyAsyncHttp;
import com.drametro.itravel.httputils.ResponseUtil;
import com.drametro.itravel.im3.EMHelper;
import com.drametro.itravel.imagepicker.ImagePicker;
import com.drametro.itravel.imagepicker.bean.ImageItem;
import com.drametro.itravel.imagepicker.loader.GlideImageLoader;
import com.drametro.itravel.imagepicker.ui.ImageGridActivity;
import com.drametro.itravel.molde.UserInfo;
import com.drametro.itravel.ui.login.ImprovePhoneActivity;
import com.drametro.itravel.utils.CustomerUtil;
import com.drametro.itravel.utils.LogUtil;
import com.drametro.itravel.utils.ShowToast;
import com.drametro.itravel.utils.UIUtils;
import com.drametro.qwalking.R;

import java.io.File;
import java.util.ArrayList;

public class PersonInfoActivity extends BaseActivity {

    @BindView(R.id.sex_tv)
    TextView mSexTv;

    @BindView(R.id.avatar)
    CircularImage avatar;

    @BindView(R.id.name_tv)
    TextView nameTv;

    @BindView(R.id.id_tv)
    TextView idTv;

    @BindView(R.id.idcard_tv)
    TextView idcardTv;
    @BindView(R.id.user_phone)
    TextView mUserPhone;

    /**
     * Set up in onCreate for a single image, with a camera option, rectangular cropping and a 250
     * dp square focus area converted to pixels.
     */
    private ImagePicker imagePicker;
    /**
     * Null until onInit. The click handlers dereference it, and onInit closes the screen when no
     * user is stored.
     */
    private UserInfo userinfo = null;
    /**
     * Extra key that carries the new avatar URL in the NEW_AVATAR broadcast.
     */
    public static final String AVATAR = "avatar";
    public static final String NEW_AVATAR = "new_avatar";

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.aty_person_info);
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setCrop(true);                            //允许裁剪
        imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
        imagePicker.setMultiMode(false);
        imagePicker.setFocusHeight(UIUtils.dip2px(250));
        imagePicker.setFocusWidth(UIUtils.dip2px(250));
    }

    @Override
    protected void onInit() {
        userinfo = CustomerUtil.getUserInfo(this);
        if (userinfo == null) {
            // With no stored user the screen closes before any view is filled, and the return
            // skips every setter below.
            finish();
            return;
        }
        if (!TextUtils.isEmpty(userinfo.getHeadicon())) {
            UIUtils.inflateImageDefault(userinfo.getHeadicon(), avatar, R.drawable.ease_default_avatar);
        } else {
            avatar.setImageResource(R.drawable.ease_default_avatar);
        }

        // Only "f" shows 女. Any other value, including null, shows 男.
        if ("f".equals(userinfo.getSex())) {
            mSexTv.setText("女");
        } else {
            mSexTv.setText("男");
        }
        nameTv.setText(userinfo.getNickname());
        idTv.setText(userinfo.getUnique_id());
        idcardTv.setText(userinfo.getIdCardNo());
        //手机
        mUserPhone.setText(userinfo.getMobile());


    }

    /**
     * The ids listed here are the views that route to onClick.
     */
    @OnClick({R.id.avatar_rl, R.id.user_name_rl, R.id.user_id_rl, R.id.user_sex_rl, R.id.user_idcard_rl, R.id.finish, R.id.user_phone_rl})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.finish:
                finish();
                break;
            case R.id.avatar_rl:
                // The base class checks storage permission. When it is granted,
                // hasExternalPerssion opens the image grid.
                checkExternalPerssions();
                break;
            case R.id.user_sex_rl:
                selectedGender();
                break;
            case R.id.user_phone_rl:
                // The new number comes back through onReceiveNewPhone. The "person" source extra
                // tells ImprovePhoneActivity where it was opened from.
                Intent intent = new Intent(PersonInfoActivity.this, ImprovePhoneActivity.class);
                intent.putExtra("source", "person");
                startActivity(intent);
                break;
            case R.id.user_name_rl:
                // The field kind is passed as info and its current value as key.
                editInfo("name", userinfo.getNickname());
                break;
            case R.id.user_id_rl:
                editInfo("id", userinfo.getUnique_id());
                break;
            case R.id.user_idcard_rl:
                editInfo("card_id", userinfo.getIdCardNo());
                break;

        }
    }

    /**
     * 编辑昵称、用户ID或身份证号，结果在onActivityResult(99, 100)中处理
     */
    private void editInfo(String info, String key) {
        // The request code 99 is matched together with result 100 in onActivityResult.
        Intent intent = new Intent(this, EditInfoActivity.class);
        intent.putExtra("info", info);
        intent.putExtra("key", key);
        startActivityForResult(intent, 99);
    }

    @Override
    protected void onReceiveNewPhone(Intent intent) {
        super.onReceiveNewPhone(intent);
        // Only the label and the in-memory user are updated here; nothing is saved to storage.
        mUserPhone.setText(intent.getStringExtra("phone"));
        userinfo.setMobile(intent.getStringExtra("phone"));


    }

    /**
     * 选择性别
     */
    private void selectedGender() {
        // The preselected index follows the sex array order: 0 for 男 and 1 for 女 when the stored
        // sex is "f".
        int sel = 0;
        if ("f".equals(userinfo.getSex())) {
            sel = 1;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final String[] sex = new String[]{"男", "女"};
        builder.setSingleChoiceItems(sex, sel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The label is set before the request. On success, upDateSex reads the
                        // chosen sex back from this label.
                        mSexTv.setText(sex[which]);
                        String userSex = "m";
                        // Index 0 maps to "m" and index 1 to "f".
                        if (which == 0) {
                            userSex = "m";
                        } else if (which == 1) {
                            userSex = "f";
                        }
                        upDateSex(userSex);
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    private void upDateSex(String userSex) {
        // The server field is named by key "sex" and its value is "m" or "f".
        RequestParams params = new RequestParams();
        params.put("token", mSpUtil.getToken());
        params.put("key", "sex");
        params.put("value", userSex);
        showLoading();
        MyAsyncHttp.post(this, params, "app/register/regist_user_saveinfo/", new MyAsyncHttp.AsyncCallBackListener() {
            @Override
            public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resultcode, String request, String result) {
                hideLoading();
                if(resultcode == MyAsyncHttp.RESULTCODE.SUCCESS){
                    // The stored user is read again rather than using the field, and the new sex
                    // is taken from the label, which the dialog has already set to the chosen
                    // item; the field then takes the saved user.
                    UserInfo userinfo = CustomerUtil.getUserInfo(PersonInfoActivity.this);
                    if(userinfo != null){
                        if ("男".equals(mSexTv.getText().toString().trim())) {
                            userinfo.setSex("m");
                        }else if("女".equals(mSexTv.getText().toString().trim())){
                            userinfo.setSex("f");
                        }
                        LogUtil.e(TAG+"保存了修改信息"+userinfo.getSex());
                        CustomerUtil.saveUserInfo(mContext, userinfo);
                        PersonInfoActivity.this.userinfo = userinfo;
                    }
                }else{
                    // On failure only a toast is shown, and the stored user is left unchanged.
                    ShowToast.show(mContext,"修改失败");
                }
            }
        });
    }

    @Override
    protected void hasExternalPerssion() {
        super.hasExternalPerssion();
        convertToImage();
    }

    private void convertToImage() {
        Intent intent = new Intent(this, ImageGridActivity.class);
        // The request code 264 is matched in onActivityResult.
        startActivityForResult(intent, 264);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //返回选择的图片
        LogUtil.e(TAG+"返回的图片为,,,,,,,,,,,,,");
        // The picker's result code is checked first. Any other result is handled only when it is
        // request 99 with result 100.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 264) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                LogUtil.e(TAG+"返回的图片为"+images);
                if (images != null && images.size() > 0) {
                    for (ImageItem imageItem : images) {
                        // Images without a mime type are marked image/jpeg, but only the first
                        // image's path is uploaded.
                        if (TextUtils.isEmpty(imageItem.mimeType)) {
                            imageItem.mimeType = "image/jpeg";
                        }
                    }
                    upLoadUserHeadIcon(images.get(0).path);
                }
            }
        }else if(requestCode == 99 && resultCode == 100){
            // The user is reread from storage, so the edited values are taken from what is stored
            // when result 100 arrives.
            userinfo = CustomerUtil.getUserInfo(mContext);
            nameTv.setText(userinfo.getNickname());
            idTv.setText(userinfo.getUnique_id());
            idcardTv.setText(userinfo.getIdCardNo());
        }

    }

    /**
     * 上传新头像
     */
    private void upLoadUserHeadIcon(final String headFile) {
        // Without a token nothing is sent and no loading indicator is shown.
        if (TextUtils.isEmpty(mSpUtil.getToken())) {
            return;
        }
        try {
            RequestParams requestParams = new RequestParams();
            requestParams.put("token", mSpUtil.getToken());
            File file = new File(headFile);
            long length = file.length();
            // A missing or empty file is left out, and the request is still posted without
            // uploadfile.
            if (file.exists() && length > 0) {
                requestParams.put("uploadfile", file);
            }
            showLoading();
            MyAsyncHttp.post(PersonInfoActivity.this, requestParams, "app/register/uploadheadpic/", new MyAsyncHttp.AsyncCallBackListener() {
                @Override
                public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resultcode, String request, String result) {
                    hideLoading();
                    if (resultcode == MyAsyncHttp.RESULTCODE.SUCCESS) {
                        // The local file is shown at once, while the URL taken from the response
                        // is what gets stored and broadcast.
                        UIUtils.inflateImageView(headFile, avatar);
                        String avatarUrl = ResponseUtil.getUpLoadAvatar(PersonInfoActivity.this, result);
                        if (userinfo != null) {
                            userinfo.setHeadicon(avatarUrl);
                            CustomerUtil.saveUserInfo(mContext, userinfo);
                            // The user is reread after saving so the field matches storage.
                            userinfo = CustomerUtil.getUserInfo(mContext);
                            // Other screens listening for NEW_AVATAR get the URL under the AVATAR
                            // extra, and the chat profile manager gets the same URL.
                            Intent intent = new Intent();
                            intent.setAction(NEW_AVATAR);
                            intent.putExtra(AVATAR, avatarUrl);
                            sendBroadcast(intent);
                            EMHelper.getInstance().getUserProfileManager().setCurrentUserAvatar(avatarUrl);
                        }

                    } else {
                        ShowToast.show(mContext, "修改头像失败");
                    }
                }
            });
        } catch (Exception e) {
            // RequestParams.put with a File can throw FileNotFoundException. Such errors are only
            // printed, and the request is not sent.
            e.printStackTrace();
        }
    }
}
