/*
 * Parses server JSON responses. isResponseErr is the gate that the other helpers rely on: it
 * returns the parsed object only for errcode 0, and otherwise it shows errdesc as a toast. For
 * errcode 90000 it also opens LoginActivity and clears the activity stack. getLoginInfo maps a
 * login data object onto UserInfo, and getUpLoadAvatar reads data.url from a checked upload
 * response.
 */
package com.drametro.itravel.httputils;

import android.content.Context;
import android.content.Intent;

import com.drametro.itravel.application.ActivitiesStack;
import com.drametro.itravel.molde.UserInfo;
import com.drametro.itravel.ui.login.LoginActivity;
import com.drametro.itravel.utils.LogUtil;
import com.drametro.itravel.utils.ShowToast;

import org.json.JSONObject;

public class ResponseUtil {
	public static final String TAG = ResponseUtil.class.getSimpleName();

	/**
	 * 是否是json数据
	 * @param strJson
	 * @return
	 */
	public static boolean isJsonObj(String strJson) {
		// Any parse failure leaves this false, so invalid or null input gives false rather than
		// throwing.
		boolean result = false;
		try {
			JSONObject getObj = new JSONObject(strJson);
			if (getObj != null)
				result = true;
		} catch (Exception e) {
		}
		return result;
	}
	/**
	 * Description:判断Json数据里面是否带有错误信息
	 * 
	 * @param context
	 * @param resultJson
	 * @return
	 */
	public static JSONObject isResponseErr(Context context, String resultJson) {
		JSONObject resultAllata = null;
		try {
			resultAllata = new JSONObject(resultJson);
		} catch (Exception e) {
			return null;
		}
		int errcode = 0;
		try {
			// errcode and errdesc are both read before the errcode check, so a response with
			// errcode 0 but no errdesc throws here and ends up returning null.
			errcode = resultAllata.getInt("errcode");
			String errdesc = resultAllata.getString("errdesc");
			if (errcode == 0) {
				return resultAllata;
			} else if (errcode == 90000) {
				// 到登录页重新登陆
				ShowToast.showShort(context, errdesc);
				// The login screen is started before popAll clears the stack, so the user lands on
				// login after every tracked activity is closed.
				Intent intent = new Intent();
				intent.setClass(context, LoginActivity.class);
				context.startActivity(intent);
				ActivitiesStack.getInstance().popAll(true);

			}
			else {
				ShowToast.showShort(context, errdesc);
			}
		} catch (Exception e) {
		}
		// Each non-zero code, including 90000, and each malformed response falls through to null,
		// and callers treat null as failure.
		return null;
	}

	public static UserInfo getLoginInfo(String logindata) {
		// Every key is required, so a single missing field throws and the method returns null
		// instead of a partly filled UserInfo.
		UserInfo userinfo = null;
		try {
			JSONObject resultdata = new JSONObject(logindata);
			userinfo = new UserInfo();
			userinfo.setToken(resultdata.getString("token"));
			userinfo.setUserId(resultdata.getString("id"));
			userinfo.setHxUsername(resultdata.getString("im_user_id"));
			userinfo.setYmUserId(resultdata.getString("ym_user_id"));
			// The "nickname" field fills both the real name and the nickname.
			userinfo.setRealName(resultdata.getString("nickname"));
			userinfo.setNickname(resultdata.getString("nickname"));
			userinfo.setNew_umeng_reg(resultdata.getString("new_umeng_reg"));
			userinfo.setMobile(resultdata.getString("mobile"));
			userinfo.setHeadicon(resultdata.getString("portrait_file"));
			userinfo.setSex(resultdata.getString("sex"));
			userinfo.setFollow(resultdata.getString("follow"));
			userinfo.setFans(resultdata.getString("fans"));
			userinfo.setIdCardNo(resultdata.getString("idcard_num"));
			userinfo.setUnique_id(resultdata.getString("unique_id"));

		} catch (Exception e) {
			LogUtil.e(ResponseUtil.TAG + "解析登录失败");
			userinfo = null;
		}
		return userinfo;
	}

	public static String getUpLoadAvatar(Context context, String resultJson){
		JSONObject response = isResponseErr(context, resultJson);
		String avatarUrl = "";
		try {
			// When isResponseErr returns null, this call throws and is caught, so the method
			// returns "" for errors as well as for a missing url.
			avatarUrl = response.getJSONObject("data").getString("url");
		} catch (Exception e) {

		}
		return avatarUrl;
	}
}
