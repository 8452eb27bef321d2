/*
 * Edits one profile field chosen by the intent's "info" extra (id, name, card_id or sex),
 * prefilled from the "key" extra. onInit maps that choice to a server key in mCategry. The text
 * watcher reads mCategry to decide which characters to allow, and the save path reads it to decide
 * how to send and cache the value. On confirm the trimmed text is posted with the token. On
 * success the cached user info is updated and saved, a broadcast goes out for name changes, and
 * the screen finishes with result 100.
 */
package com.drametro.itravel.ui.personinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.drametro.itravel.base.BaseActivity;
import com.drametro.itravel.httputils.MyAsyncHttp;
import com.drametro.itravel.httputils.NetWorkUtils;
import com.drametro.itravel.molde.UserInfo;
import com.drametro.itravel.utils.CustomerUtil;
import com.drametro.itravel.utils.LogUtil;
import com.drametro.itravel.utils.ShowToast;
import com.drametro.qwalking.R;

public class EditInfoActivity extends BaseActivity {
    /**
     * NEW_NAME is the broadcast action sent after a name change; USER_NAME is the extra carrying
     * the new name.
     */
    public static final String NEW_NAME = "new_name";
    public static final String USER_NAME = "user_name";

    @BindView(R.id.edit_title)
	TextView editTitle;
	@BindView(R.id.confirm)
	TextView confirm;
	@BindView(R.id.edit_info)
	EditText editInfo;

	/**
	 * Server-side field key; stays null when info matches no case, and then the watcher filters
	 * nothing.
	 */
	private String mCategry;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_edit_info);
	}

	@Override
	protected void onInit() {
		Intent it = getIntent();
		
		String info = it.getStringExtra("info");
		String key = it.getStringExtra("key");

		if ("id".equals(info)) {
			editTitle.setText("用户ID");
			mCategry = "unique_id";
			editInfo.setHint("请输入数字和字母组合");
			// Moves the cursor to the end so typing continues after the prefilled value.
			if (!TextUtils.isEmpty(key)) {
				editInfo.setText(key);
				editInfo.setSelection(editInfo.getText().length());
			}
		}else if ("name".equals(info)) {
			editTitle.setText("真实姓名");
			mCategry = "nickname";
			editInfo.setHint("请输入姓名");
			if (!TextUtils.isEmpty(key)) {
				editInfo.setText(key);
				editInfo.setSelection(editInfo.getText().length());
			}
		}else if ("card_id".equals(info)) {
			editTitle.setText("身份证号");
			mCategry = "idcard_num";
			editInfo.setHint("请输入数字");
			if (!TextUtils.isEmpty(key)) {
				editInfo.setText(key);
				editInfo.setSelection(editInfo.getText().length());
			}
		}else if ("sex".equals(info)) {
			editTitle.setText("编辑性别");
			mCategry = "sex";
			editInfo.setHint("请输入男或女");
			// For sex the stored code f or m is shown only as a hint, not as text, so the field
			// starts empty.
			if (!TextUtils.isEmpty(key)) {
				if ("f".equals(key)) {
					editInfo.setHint("女");
				}else if ("m".equals(key)) {
					editInfo.setHint("男");
				}
			}
		}
		editInfo.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable edt) {
				// Only the last character is checked and removed if not allowed; the deletion
				// fires this watcher again on the shorter text. When the text becomes empty,
				// substring with index -1 throws and the empty catch ignores it, so clearing the
				// field is never blocked.
				if ("unique_id".equals(mCategry)) {
					try {
						String temp = edt.toString();
						String lastChar = temp.substring(temp.length() - 1,
								temp.length());
						char[] chars = lastChar.toCharArray();
						int code = chars[0]; 
						// Keeps underscore, 0-9 (48-57), A-Z (65-90) and a-z (97-122); for example
						// '-' (45) falls outside every range and is deleted.
						if (!lastChar.equals("_") && ((code < 48) || (code > 57))
								&& ((code < 65) || (code > 90))
								&& ((code < 97) || (code > 122))) {
							edt.delete(temp.length() - 1, temp.length());
						}
					} catch (Exception e) {

					}
				} else if ("nickname".equals(mCategry)) {
					// 姓名不限制输入字符
				} else if ("idcard_num".equals(mCategry)) {
					try {
						String temp = edt.toString();
						String lastChar = temp.substring(temp.length() - 1,
								temp.length());
						char[] chars = lastChar.toCharArray();
						int code = chars[0]; 
						// Allows digits plus 88, uppercase X; a lowercase x (120) is deleted.
						if (((code < 48) || (code > 57)) &&  code!=88) {
							edt.delete(temp.length() - 1, temp.length());
						}
					} catch (Exception e) {

					}
				} else if("sex".equals(mCategry)){
                    try {
                        String temp = edt.toString();
                        String lastChar = temp.substring(temp.length() - 1,
                                temp.length());
                        // Each typed character must itself be one of the two accepted values, so
                        // any other last character is removed.
                        if(!"男".equals(lastChar)&&!"女".equals(lastChar)){
                            edt.delete(temp.length() - 1, temp.length());
                        }
                    } catch (Exception e) {

                    }
                }
			}
		});
	
	}

	@OnClick({R.id.finish, R.id.confirm})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.finish:
				finish();
				break;
			case R.id.confirm:
				upDateInfo();
				break;
		}
	}

	private void upDateInfo() {
		// Whitespace-only input counts as empty, because the text is trimmed before the check.
		if (TextUtils.isEmpty(editInfo.getText().toString().trim())) {
			ShowToast.show("输入内容不能为空");
		}else if(NetWorkUtils.isNetworkAvailable(this)) {
			dismissSoftKeyboard();
			showLoading();
			try {
				RequestParams params = new RequestParams();
				params.put("token", mSpUtil.getToken());
				//							如果是性别  转换值后再传给服务器
				params.put("key", mCategry);
				// Converts the sex text back to the m/f code the server and cache use; any other
				// text is sent unchanged.
				if("sex".equals(mCategry) && "男".equals(editInfo.getText().toString().trim())){
					params.put("value", "m");
				}else if ("sex".equals(mCategry) && "女".equals(editInfo.getText().toString().trim())) {
				    				params.put("value", "f");
				} else {
					params.put("value", editInfo.getText().toString().trim());
				}
				
				MyAsyncHttp.post(EditInfoActivity.this, params, "app/register/regist_user_saveinfo/", new MyAsyncHttp.AsyncCallBackListener() {
					
					@Override
					public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resultcode, String request, String result) {
						hideLoading();
						if (resultcode == MyAsyncHttp.RESULTCODE.SUCCESS) {
							// The cache is updated from the edit box text, not from the server
							// reply.
							UserInfo userinfo = CustomerUtil.getUserInfo(EditInfoActivity.this);
							if (userinfo != null) {
								if("unique_id".equals(mCategry)){
									userinfo.setUnique_id(editInfo.getText().toString().trim());
									CustomerUtil.saveUserInfo(mContext, userinfo);
									
								}else if("nickname".equals(mCategry)){
									userinfo.setNickname(editInfo.getText().toString().trim());
									CustomerUtil.saveUserInfo(mContext, userinfo);
									Intent intent = new Intent();
									intent.setAction(NEW_NAME);
									intent.putExtra(USER_NAME,editInfo.getText().toString().trim());
									sendBroadcast(intent);
								}else if("idcard_num".equals(mCategry)){
									userinfo.setIdCardNo(editInfo.getText().toString().trim());
									CustomerUtil.saveUserInfo(mContext, userinfo);
								} else if ("sex".equals(mCategry)) {
									if ("男".equals(editInfo.getText().toString().trim())) {
										userinfo.setSex("m");
									}else if ("女".equals(editInfo.getText().toString().trim())) {
										userinfo.setSex("f");
									}
								LogUtil.e(TAG+"保存了修改信息"+userinfo.getSex());
								CustomerUtil.saveUserInfo(mContext, userinfo);
								}
								// Result 100 and finish happen only when cached user info was
								// found; otherwise loading is hidden and the screen stays open.
								setResult(100);
								finish();
							}
						}else {
							ShowToast.show(mContext, "修改失败");
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		} else {
			ShowToast.showShort(this, R.string.net_break);
		}
	}
}
