/*
 * Holds one address entry: display text, an id, a schedule time string, and a latitude and
 * longitude pair.
 */
package com.drametro.itravel.molde;

import java.io.Serializable;

/**
 *  地址实体
 */
public class BMapAddress implements Serializable {

	private static final long serialVersionUID = 1L;
	private String address;
	private String id;
	private String schedule_time;
	/**
	 * Coordinates stay at 0.0 until setLat and setLng are called.
	 */
	private double latitude = 0.00 ;
	private double longitude = 0.00 ;

	/**
	 * getLat and getLng read latitude and longitude, so the accessor names differ from the field
	 * names.
	 */
	public double getLat() {
		return latitude;
	}

	public void setLat(double lat) {
		this.latitude = lat;
	}

	public double getLng() {
		return longitude;
	}

	public void setLng(double lng) {
		this.longitude = lng;
	}

	public String getBMapAdress() {
		return address;
	}

	public void setBMapAdress(String address) {
		this.address = address;
	}

	public String getScheduleTime(){
		return schedule_time;
	}

	public void  setScheduleTime(String schedule){
		this.schedule_time = schedule;
	}

	public String getAddressId() {return id;}

	public void setAddressId(String id) {this.id = id;}

}
