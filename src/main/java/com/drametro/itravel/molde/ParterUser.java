/*
 * Holds another app user's ids, names, mobile and portrait, under accessor names that differ from
 * the field names.
 */
package com.drametro.itravel.molde;

import com.drametro.itravel.httputils.IHttpHeader;

import java.io.Serializable;

/**
*app用户实体
*/
public class ParterUser implements IHttpHeader, Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String im_user_id;
	private String nickname;
	private String portrait_file;
	private String mobile;

	/**
	 * getParterId and setParterId read and write the field id.
	 */
	public String getParterId() {
		return this.id;
	}

	public void setParterId(String id) {
		this.id = id;
	}

	/**
	 * setParterName and getParterName map to name.
	 */
	public void setParterName(String name) {
		this.name = name;
	}

	public String getParterName() {
		return name;
	}

	/**
	 * getHxUserName and setHxUserName map to im_user_id.
	 */
	public String getHxUserName() {
		return im_user_id;
	}

	public void setHxUserName(String im_user_id) {
		this.im_user_id = im_user_id;
	}

	public String getNickName() {
		return nickname;
	}

	public void setNickName(String nickname) {
		this.nickname = nickname;
	}


	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile){
		this.mobile = mobile;
	}

	/**
	 * getAvatar and setAvatar map to portrait_file, and getNickName maps to nickname.
	 */
	public String getAvatar() {
		return portrait_file;
	}

	public void setAvatar(String portrait_file) {
		this.portrait_file = portrait_file;
	}
}
