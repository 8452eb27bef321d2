/*
 * Collects a team's cover image, name, id, slogan, remarks and requirements, then creates the team
 * on the server in two requests. Tapping create checks that an image and a name are set and posts
 * the text fields. If a cover path is held in mTeamPics, it then uploads the file against the
 * group_id from the reply. Image choice starts with checkExternalPerssions; once
 * hasExternalPerssion runs, the image grid opens, and its result fills mTeamPics and the preview.
 * Creation without a cover, or any reply to the upload, ends with a CREATE_NEW_TEAM broadcast and
 * finish().
 */
package com.drametro.itravel.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.drametro.itravel.base.BaseActivity;
import com.drametro.itravel.httputils.MyAsyncHttp;
import com.drametro.itravel.httputils.NetWorkUtils;
import com.drametro.itravel.imagepicker.ImagePicker;
import com.drametro.itravel.imagepicker.bean.ImageItem;
import com.drametro.itravel.imagepicker.loader.GlideImageLoader;
import com.drametro.itravel.imagepicker.ui.ImageGridActivity;
import com.drametro.itravel.ui.personinfo.ContractActivity;
import com.drametro.itravel.utils.LogUtil;
import com.drametro.itravel.utils.ShowToast;
import com.drametro.itravel.utils.UIUtils;
import com.drametro.qwalking.R;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public class CreateTeamActivity extends BaseActivity implements
		View.OnClickListener {

	@BindView(R.id.image)
	ImageView mImage;
	@BindView(R.id.finish)
	ImageButton finish;
	@BindView(R.id.team_name)
	EditText mTeamName;
	@BindView(R.id.team_id)
	EditText mTeamId;
	@BindView(R.id.team_slogan)
	EditText mTeamSlogan;
	@BindView(R.id.team_remarkers)
	EditText mTeamRemarkers;
	@BindView(R.id.team_require)
	EditText mTeamRequire;
	@BindView(R.id.team_create)
	TextView mTeamCreate;
	@BindView(R.id.title)
	TextView mTitle;
	@BindView(R.id.contract)
	LinearLayout mCntract;

	/**
	 * Local path of the chosen cover. It stays empty until an image returns from the picker, and
	 * checkInput refuses to create while it is empty.
	 */
	protected String mTeamPics;
	/**
	 * Chooses between the created and modified toast after the upload; nothing in this class sets
	 * it to false.
	 */
	protected boolean isCreate = true;
	/**
	 * Action of the broadcast sent when the create flow completes.
	 */
	public static final String CREATE_NEW_TEAM = "create_new_team";

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.aty_create_team);
	}

	@Override
	protected void onInit() {

		String digits = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
		// Restricts typed ids to ASCII letters and digits; the watcher below checks the last
		// character a second time.
		mTeamId.setKeyListener(DigitsKeyListener.getInstance(digits));
		imagePicker = ImagePicker.getInstance();
		imagePicker.setImageLoader(new GlideImageLoader());
		imagePicker.setShowCamera(true);
		// Single selection, cropped to a 250 by 250 dp focus area.
		imagePicker.setCrop(true);
		imagePicker.setSaveRectangle(true);
		imagePicker.setMultiMode(false);
		imagePicker.setFocusHeight(UIUtils.dip2px(250));
		imagePicker.setFocusWidth(UIUtils.dip2px(250));

		mTeamId.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable edt) {
				try {
					String temp = edt.toString();
					// Only the last character is checked. For example, in "ab#" the '#' has code
					// 35, which lies outside 48–57, 65–90 and 97–122, so it is deleted. Empty text
					// throws on substring and is caught below, where it is logged.
					String lastChar = temp
							.substring(temp.length() - 1, temp.length());
					char[] arr = lastChar.toCharArray();
					int code = arr[0];
					// An underscore passes this check and is kept.
					if (lastChar.equals("_")) {

					} else if (code < 48 || code > 57) {
						if (code < 65 || code > 90) {
							if (code < 97 || code > 122) {
								// 不是字母、数字或下划线，删除
								edt.delete(temp.length() - 1, temp.length());
							}
						}
					}
				} catch (Exception e) {
					LogUtil.e(TAG + "输入转换异常");
				}
			}
		});
	}

	@OnClick({ R.id.image, R.id.finish, R.id.team_create, R.id.team_contract })
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image:
			checkExternalPerssions();
			break;
		case R.id.finish:
			finish();
			break;
		case R.id.team_create:

			// Only a passing checkInput hides the keyboard and starts the request; a failing one
			// has already shown its toast.
			if (checkInput()) {
				dismissSoftKeyboard();
				createTeam();
			}
			break;
		case R.id.team_contract:
			Intent intent = new Intent(this, ContractActivity.class);
			intent.putExtra("type", "team");
			startActivity(intent);
			break;
		}
	}

	/**
	 * 第一步，创建团队，获取id
	 */
	protected void createTeam() {
		// Without a network, only a toast is shown and no loading indicator starts.
		if (NetWorkUtils.isNetworkAvailable(this)) {
			showLoading();
			RequestParams setMap = new RequestParams();
			setMap.put("token", mSpUtil.getToken());
			setMap.put("group_name", mTeamName.getText().toString().trim());
			setMap.put("unique_id", mTeamId.getText().toString().trim());
			setMap.put("group_claim", mTeamRequire.getText().toString().trim());
			setMap.put("group_announce", mTeamSlogan.getText().toString()
					.trim());
			setMap.put("group_remark", mTeamRemarkers.getText().toString()
					.trim());
			MyAsyncHttp.post(this, setMap,
					"app/group/create_group", new MyAsyncHttp.AsyncCallBackListener() {

						@Override
						public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resultcode,
								String request, String result) {
							try {
								if (resultcode == MyAsyncHttp.RESULTCODE.SUCCESS) {
									// With no cover to send, creation alone completes the flow.
									if (TextUtils.isEmpty(mTeamPics)) {
										hideLoading();
										ShowToast.show(mContext, "创建团队成功");
										Intent intent = new Intent();
										intent.setAction(CreateTeamActivity.CREATE_NEW_TEAM); 
										sendBroadcast(intent);
										finish();
									} else {
										// The reply must carry data.group_id; a missing field
										// throws into the catch, which hides loading and reports
										// failure.
										JSONObject obj = new JSONObject(result);
										JSONObject data = obj
												.getJSONObject("data");
										upLoadTeamPic(data.getString("group_id"));
									}
								} else {
									// A non-success result only hides the loading indicator, with
									// no toast.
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

	/**
	 * 第二步，创建成功，即将封面上传
	 */
	protected void upLoadTeamPic(String id) {
		try {
			RequestParams params = new RequestParams();
			params.put("token", mSpUtil.getToken());
			params.put("group_id", id);
			// The file is attached only if it exists and is non-empty; otherwise the upload is
			// still posted without it.
			File file = new File(mTeamPics);
			long avatarSize = file.length();
			if (file.exists() && avatarSize > 0) {
				params.put("uploadfile", file);
			}
			MyAsyncHttp.post(this, params,
					"/app/group/uploadGrouppic/", new MyAsyncHttp.AsyncCallBackListener() {

						@Override
						public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resultcode,
								String request, String result) {
							// Loading is hidden, success is reported and the screen closes for
							// every result code.
							hideLoading();
							if (isCreate) {
								ShowToast.show(mContext, "创建团队成功");
							} else {
								ShowToast.show(mContext, "修改团队成功");
							}
							Intent intent = new Intent();
							intent.setAction(CreateTeamActivity.CREATE_NEW_TEAM); 
							sendBroadcast(intent);
							finish();
							if (resultcode == MyAsyncHttp.RESULTCODE.SUCCESS) {

							}

						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean checkInput() {
		boolean flag = false;
		// The cover is checked before the name, so when both are missing only the image toast
		// appears.
		if (TextUtils.isEmpty(mTeamPics)) {
			ShowToast.show("请选择图片");
		} else if (TextUtils.isEmpty(this.mTeamName.getText().toString()
				.trim())) {
			ShowToast.show(mContext, "请输入队名");
		} else {
			flag = true;
		}

		return flag;
	}

	private ImagePicker imagePicker;

	@Override
	protected void hasExternalPerssion() {
		super.hasExternalPerssion();
		convertToImage();
	}

	private void convertToImage() {
		Intent intent = new Intent(this, ImageGridActivity.class);
		// Request code 264 ties the picker's answer to the check in onActivityResult below.
		startActivityForResult(intent, 264);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.e(TAG + "返回的图片为null,,,,,,,,,,,,,");
		// Both the picker's result code and request code 264 must match; any other return leaves
		// mTeamPics and the preview unchanged.
		if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
			if (data != null && requestCode == 264) {
				ArrayList<ImageItem> images = (ArrayList<ImageItem>) data
						.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
				if (images != null && images.size() > 0) {
					LogUtil.e(TAG + "返回的图片为" + images.get(0).path);
					for (ImageItem imageItem : images) {
						// Items without a MIME type are marked image/jpeg.
						if (TextUtils.isEmpty(imageItem.mimeType)) {
							imageItem.mimeType = "image/jpeg";
						}
					}
					// Only the first returned item becomes the cover.
					mTeamPics = images.get(0).path;
					UIUtils.inflateImageView(images.get(0).path, mImage);
				}
			}

		}
	}

}
