/*
 * Changes the login password. The old password is checked against one kept in a separate
 * preferences store named loginpwd, and the new one against a minimum length and a repeat entry.
 * Only then are both posted with the token. On success the stored password is replaced and the
 * screen closes. On a failed request or no network, the save button, which a passing check
 * disables, is enabled again.
 */
package com.drametro.itravel.ui.personinfo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.drametro.itravel.application.SharePreferenceUtil;
import com.drametro.itravel.base.BaseActivity;
import com.drametro.itravel.httputils.MyAsyncHttp;
import com.drametro.itravel.httputils.NetWorkUtils;
import com.drametro.itravel.molde.UserInfo;
import com.drametro.itravel.utils.CustomerUtil;
import com.drametro.itravel.utils.ShowToast;
import com.drametro.qwalking.R;
import com.loopj.android.http.RequestParams;

public class ModifyPasswordActivity extends BaseActivity {
	@BindView(R.id.aty_title)
			TextView atyTitle;
	@BindView(R.id.my_car)
	RelativeLayout myCar;
	@BindView(R.id.user_logo)
	TextView userLogo;
	@BindView(R.id.user_phone)
	TextView userPhone;
	@BindView(R.id.old_psd)
	EditText oldPsd;
	@BindView(R.id.new_psd)
	EditText newPsd;
	@BindView(R.id.new_pwd_again)
	EditText newPwdAgain;
	@BindView(R.id.save_psd)
	TextView save;
	@BindView(R.id.pwd_logo)
	TextView pwdLogo;
	@BindView(R.id.pwd_logo2)
	TextView pwdLogo2;
	public SharePreferenceUtil loginSpUtil;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_modify_password);
	}

	@Override
	protected void onInit() {
		// A store separate from mSpUtil, which supplies the token; both the old-password check and
		// the update after success go through this one.
		loginSpUtil = new SharePreferenceUtil(this, "loginpwd");
		UserInfo userInfo = CustomerUtil.getUserInfo(mContext);
		if (userInfo != null) {
			userPhone.setText(userInfo.getMobile());
		} else {
			userPhone.setText("");
		}

	}

	@OnClick({R.id.save_psd,R.id.finish})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.save_psd:
				// checkInput disables save when it passes, so a second tap cannot post again until
				// a failure re-enables it.
				if (checkInput()) {
					savingPwd();
				}
				break;
			case R.id.finish:
				finish();
				break;
		}
	}

	private void savingPwd() {
		if (NetWorkUtils.isNetworkAvailable(this)) {
			showLoading();
			RequestParams params = new RequestParams();
			params.put("token",mSpUtil.getToken());
			params.put("oldpassword",oldPsd.getText().toString().trim());
			params.put("newpassword",newPsd.getText().toString().trim());
			MyAsyncHttp.post(this, params, "app/register/modify_password/", new MyAsyncHttp.AsyncCallBackListener() {
				@Override
				public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resultcode, String request,
							String result) {
				hideLoading();
					if (resultcode == MyAsyncHttp.RESULTCODE.SUCCESS) {
						ModifyPwdOk();
					} else {
						hidingSVloading();
						save.setEnabled(true);
						ShowToast.showShort(ModifyPasswordActivity.this, "修改失败");
					}
				}
			});
		} else {
			save.setEnabled(true);
			ShowToast.showShort(this, R.string.net_break);
		}

	}

	protected void ModifyPwdOk() {
		// The locally kept password is replaced only after the server reports success, so later
		// checks compare against the new one.
		loginSpUtil.setPassword(newPsd.getText().toString().trim());
		showToast("密码修改成功");
		finish();
	}

	//验证密码
	private boolean checkInput() {
		if (TextUtils.isEmpty(oldPsd.getText().toString().trim())) {
			oldPsd.setError("原密码不能为空！");
			return false;
		} else if (!loginSpUtil.getPassword().equals(oldPsd.getText().toString().trim())) {
			oldPsd.setText("");
			oldPsd.setError("原密码不正确！");
			return false;
		} else if (TextUtils.isEmpty(newPsd.getText().toString().trim())) {
			newPsd.setError("新密码不能为空");
			return false;
		} else if (newPsd.getText().toString().trim().length()<6) {
			newPsd.setError("密码必须大于6位");
			return false;
		} else if (TextUtils.isEmpty(newPwdAgain.getText().toString().trim())) {
			newPwdAgain.setError("请确认密码");
			return false;
		} else if (!TextUtils.equals(newPwdAgain.getText().toString().trim(),
				newPsd.getText().toString().trim())) {
			newPwdAgain.setText("");
			newPwdAgain.setError("两次密码不相同！");
			return false;
		}
		save.setEnabled(false);
		return true;
	}



}
