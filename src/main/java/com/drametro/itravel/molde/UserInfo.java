/*
 * Holds the logged-in user's profile: ids, token, names, contact details, verification states,
 * document numbers and images, and vehicle fields. Two static parsers build it from JSON text:
 * formJson reads a login response with its keys at the top level, and getBaseInfosFromSever reads
 * a profile response nested under a data object. Each parser fills only its own subset of fields
 * and returns null if any requested key is missing or the text does not parse, so callers must
 * check for null. Fields that neither parser sets keep their defaults, which is null except for
 * the two moto brand fields.
 */
package com.drametro.itravel.molde;

import android.content.Context;

import java.io.Serializable;

import org.json.JSONObject;

/**
*登录用户信息
*/
public class UserInfo implements Serializable{

	private static final long serialVersionUID = 1L;
	private String user_id;
	private String token;
	private String hx_username;
	private String ym_user_id;
	private String name;
	private String avatar;
	private String nickname;
	private String login_type;
	private String address;
	private String email;
	private String sex;
	private String age;
	private String idCard_url;
	private String car_url;
	private String car_no;
	private String moto_id;
	/**
	 * These two start as empty strings rather than null, unlike every other field.
	 */
	private String moto_brand = "";
	private String moto_brand_id = "";
	private String moto_name;
	private String id_no;
	private String mobile;
	/**
	 * The two confirm states hold whatever the profile response's auth status keys contain, as
	 * strings.
	 */
	private String idConfirmState ;
	private String failed_desc;
	private String carConfirmState;
	private String id_confirm_name; // 实名认证上传身份证时候的名字
	private String car_confirm_name;// 认证上传行驶证时候的名字
	private String card_type;//证件类型
	private String follow;
	private String fans;
	private String new_umeng_reg;
	private String unique_id;
	private String userBg;
	private String desc;

	public String getFollow() {
		return follow;
	}

	public void setFollow(String follow) {
		this.follow = follow;
	}

	public String getFans() {
		return fans;
	}

	public void setFans(String fans) {
		this.fans = fans;
	}

	public String getUnique_id() {
		return unique_id;
	}

	public void setUnique_id(String unique_id) {
		this.unique_id = unique_id;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getUserBg() {
		return userBg;
	}

	public void setUserBg(String userBg) {
		this.userBg = userBg;
	}

	public String getNew_umeng_reg() {return new_umeng_reg;}

	public void setNew_umeng_reg(String new_umeng_reg) {this.new_umeng_reg = new_umeng_reg;}

	public String getMoto_brand_id() {
		return moto_brand_id;
	}

	public void setMoto_brand_id(String moto_brand_id) {
		this.moto_brand_id = moto_brand_id;
	}

	public String getId_confirm_name() {
		return id_confirm_name;
	}

	public void setId_confirm_name(String id_confirm_name) {
		this.id_confirm_name = id_confirm_name;
	}

	public String getCar_confirm_name() {
		return car_confirm_name;
	}

	public void setCar_confirm_name(String car_confirm_name) {
		this.car_confirm_name = car_confirm_name;
	}

	public String getCard_type() {return card_type;}

	public void setCard_type(String card_type) {this.card_type = card_type;}

	/**
	 * Accessor names differ from the fields here: IdCardPic maps to idCard_url, CarPic to car_url,
	 * IdCardNo to id_no and CarNo to car_no.
	 */
	public String getIdCardPic() {
		return idCard_url;
	}

	public void setIdCardPic(String idCard_url) {
		this.idCard_url = idCard_url;
	}

	public String getCarPic() {
		return car_url;
	}

	public void setCarPic(String car_url) {
		this.car_url = car_url;
	}

	public String getFailed_desc() {return failed_desc;}

	public void setFailed_desc(String failed_desc) {this.failed_desc = failed_desc;}

	public String getIdCardNo() {
		return id_no;
	}

	public void setIdCardNo(String id_no) {
		this.id_no = id_no;
	}

	public String getCarNo() {
		return car_no;
	}

	public void setCarNo(String car_no) {
		this.car_no = car_no;
	}

	public String getUserId() {
		return user_id;
	}

	public void setUserId(String user_id) {
		this.user_id = user_id;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * RealName maps to name, Headicon to avatar, and HxUsername to hx_username.
	 */
	public String getRealName() {
		return name;
	}

	public void setRealName(String name) {
		this.name = name;
	}

	public String getHxUsername() {
		return hx_username;
	}

	public void setHxUsername(String hx_username) {
		this.hx_username = hx_username;
	}

	public String getYmUserId() {return ym_user_id;}

	public void setYmUserId(String ym_user_id) {this.ym_user_id = ym_user_id;}

	public String getHeadicon() {
		return avatar;
	}

	public void setHeadicon(String avatar) {
		this.avatar = avatar;
	}

	public String getLoginType(){
		return login_type;
	}

	public void setLoginType(String login_type){
		this.login_type = login_type;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickName) {
		this.nickname = nickName;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getIdConfirmState() {
		return idConfirmState;
	}

	public void setIdConfirmState(String state) {
		this.idConfirmState = state;
	}

	public String getCarConfirmState() {
		return carConfirmState;
	}

	public void setCarConfirmState(String state) {
		this.carConfirmState = state;
	}

	/**
	 * The address is filled from the province key in getBaseInfosFromSever.
	 */
	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {this.address = address;}

	public String getMotoId(){return moto_id;}

	public void setMotoId(String moto_id){this.moto_id = moto_id;}

	public String getMotoBrand() {return moto_brand;}

	public void setMotoBrand(String moto_brand) {this.moto_brand = moto_brand;}

	public String getMotoName() {return moto_name;}

	public void setMotoName(String moto_name) {this.moto_name = moto_name;}

	/**
	 * Parses the login response. Every key must be present, because getString throws on a missing
	 * key and the whole result then becomes null. A null argument also yields null, since parsing it
	 * throws inside the try. Only seven fields are filled, and the rest stay at their defaults.
	 */
	public static UserInfo formJson(String logindata) {
		UserInfo userinfo;
		JSONObject resultdata = null;
		try {
			resultdata = new JSONObject(logindata);
			userinfo = new UserInfo();
			// The token is set only here; getBaseInfosFromSever does not set it, so an object
			// built by that parser has a null token.
			userinfo.setToken(resultdata.getString("token"));
			userinfo.setUserId(resultdata.getString("id"));
			userinfo.setHxUsername(resultdata.getString("im_user_id"));
			userinfo.setYmUserId(resultdata.getString("ym_user_id"));
			userinfo.setRealName(resultdata.getString("name"));
			userinfo.setNickname(resultdata.getString("nickname"));
			userinfo.setNew_umeng_reg(resultdata.getString("new_umeng_reg"));
		} catch (Exception e) {
			userinfo = null;
		}
		return userinfo;
	}

	/**
	 * Parses a profile response whose fields sit under a top-level data object, for example
	 * {"data":{"id":...}}. All 21 keys read below must be present. A missing key, a missing data
	 * object or non-JSON text makes getString or the constructor throw, and the method then
	 * returns null.
	 */
	public static UserInfo getBaseInfosFromSever(Context context , String result) {
		UserInfo userinfo;
		JSONObject resultdata = null;
		try {
			// getJSONObject throws when data is absent or is not an object, and the catch below
			// turns that into null.
			resultdata = new JSONObject(result).getJSONObject("data");
			userinfo = new UserInfo();
			userinfo.setUserId(resultdata.getString("id"));
			userinfo.setHxUsername(resultdata.getString("im_user_id"));
			userinfo.setYmUserId(resultdata.getString("ym_user_id"));
			userinfo.setRealName(resultdata.getString("name"));
			userinfo.setNickname(resultdata.getString("nickname"));
			// portrait_file goes to the avatar field that getHeadicon reads.
			userinfo.setHeadicon(resultdata.getString("portrait_file"));
			userinfo.setMobile(resultdata.getString("mobile"));
			userinfo.setAge(resultdata.getString("age"));
			userinfo.setSex(resultdata.getString("sex"));
			// description fills desc and the next line puts province into address; key names and
			// field names differ throughout, so check both when adding a key.
			userinfo.setDesc(resultdata.getString("description"));
			userinfo.setAddress(resultdata.getString("province"));
			userinfo.setEmail(resultdata.getString("email"));
			// Both auth status values are stored as raw strings with no mapping.
			userinfo.setIdConfirmState(resultdata.getString("id_card_auth_status"));
			userinfo.setCarConfirmState(resultdata.getString("driving_liscense_auth_status"));
			userinfo.setCard_type(resultdata.getString("card_type"));
			userinfo.setIdCardNo(resultdata.getString("id_card_no"));
			userinfo.setIdCardPic(resultdata.getString("idcard_file"));
			userinfo.setCarNo(resultdata.getString("driving_liscence_no"));
			userinfo.setCarPic(resultdata.getString("driving_file"));
			userinfo.setFailed_desc(resultdata.getString("failed_desc"));
			// backgroundpic fills userBg. The token, login type, fans and follow counts, moto
			// fields, confirm names and unique id are never set by this parser.
			userinfo.setUserBg(resultdata.getString("backgroundpic"));
		} catch (Exception e) {
			userinfo = null;
		}
		return userinfo;
	}
}
