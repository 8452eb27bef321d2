/*
 * Holds one reward record: exchange code, its own id, two red packet ids, an exchange flag,
 * creation and validity times, a name and a picture.
 */
package com.drametro.itravel.molde;

import com.drametro.itravel.httputils.IHttpHeader;

public class MyRewardBean implements IHttpHeader {

	private static final long serialVersionUID = 1L;
	/**
	 * Several fields share one declaration, and each has its own getter and setter below.
	 */
	private String exchange_code, id, activity_red_packet_id, red_packet_id;
	/**
	 * is_exchanged, create_time and valid_time are all kept as strings, so any flag or date
	 * meaning is left to the caller to parse.
	 */
	private String is_exchanged, create_time, red_packet_name, valid_time;
	private String pic;

	/**
	 * Accessors keep the underscored field names, for example getExchange_code and
	 * setRed_packet_id.
	 */
	public String getExchange_code() {
		return exchange_code;
	}

	public void setExchange_code(String exchange_code) {
		this.exchange_code = exchange_code;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getActivity_red_packet_id() {
		return activity_red_packet_id;
	}

	public void setActivity_red_packet_id(String activity_red_packet_id) {
		this.activity_red_packet_id = activity_red_packet_id;
	}

	public String getRed_packet_id() {
		return red_packet_id;
	}

	public void setRed_packet_id(String red_packet_id) {
		this.red_packet_id = red_packet_id;
	}

	public String getIs_exchanged() {
		return is_exchanged;
	}

	public void setIs_exchanged(String is_exchanged) {
		this.is_exchanged = is_exchanged;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getRed_packet_name() {
		return red_packet_name;
	}

	public void setRed_packet_name(String red_packet_name) {
		this.red_packet_name = red_packet_name;
	}

	public String getValid_time() {
		return valid_time;
	}

	public void setValid_time(String valid_time) {
		this.valid_time = valid_time;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

}
