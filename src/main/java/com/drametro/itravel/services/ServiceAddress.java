/*
 * Serializable carrier for one trip update, which LocationService puts into its broadcast under
 * LOCATION_DATAS. Coordinates are doubles and every other value is a preformatted string.
 * LocationService fills the city, coordinates, address, current and highest altitude, top speed,
 * mileage and maximum acceleration. The other fields are reached only through their accessors here
 * and stay null in those broadcasts.
 */
package com.drametro.itravel.services;

import java.io.Serializable;

public class ServiceAddress implements Serializable {

    /**
     * A fixed version id lets the serialized form sent through the intent read back into this
     * class.
     */
    private static final long serialVersionUID = 1L;
	private String city;
    private double longitude;//经度
    private double latitude;//纬度
    private String address;//地址
    /**
     * Current altitude, as the string of a rounded int.
     */
    private String altitude;//海拔
    /**
     * Total distance in km, formatted from meters by the sender.
     */
    private String mileage;//总里程KM
    private String high_altitude;//最高海拔
    /**
     * Top speed of the ride in km/h.
     */
    private String high_speed;//最高有速度
    /**
     * Largest positive acceleration in m/s².
     */
    private String acce;   //最大加速度

	public String getAcce() {
		return acce;
	}

	public void setAcce(String acce) {
		this.acce = acce;
	}

	public String getClimb_time() {
		return climb_time;
	}

	public void setClimb_time(String climb_time) {
		this.climb_time = climb_time;
	}

	/**
	 * LocationService does not set climb_time, climb_meter, speeds_time, meters_time,
	 * locations_type or trip_altitude_detail; they hold only what a caller sets.
	 */
	private String climb_time;
    private String climb_meter;

    public String getClimb_meter() {
		return climb_meter;
	}

	public void setClimb_meter(String climb_meter) {
		this.climb_meter = climb_meter;
	}

	public String getSpeeds_time() {
		return speeds_time;
	}

	public void setSpeeds_time(String speeds_time) {
		this.speeds_time = speeds_time;
	}

	public String getMeters_time() {
		return meters_time;
	}

	public void setMeters_time(String meters_time) {
		this.meters_time = meters_time;
	}

	private String speeds_time;
    private String meters_time;

    private String locations_type;
    public String getLocations_type() {
		return locations_type;
	}

	public void setLocations_type(String locations_type) {
		this.locations_type = locations_type;
	}

	public String getTrip_altitude_detail() {
		return trip_altitude_detail;
	}

	public void setTrip_altitude_detail(String trip_altitude_detail) {
		this.trip_altitude_detail = trip_altitude_detail;
	}

	private String trip_altitude_detail;
	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getAltitude() {
		return altitude;
	}

	public void setAltitude(String altitude) {
		this.altitude = altitude;
	}

	public String getStartPointInfo() {
		return startPointInfo;
	}

	public void setStartPointInfo(String startPointInfo) {
		this.startPointInfo = startPointInfo;
	}

	public String getEndPointInfo() {
		return endPointInfo;
	}

	public void setEndPointInfo(String endPointInfo) {
		this.endPointInfo = endPointInfo;
	}

	public String getEnvironment() {
		return environment;
	}

	public void setEnvironment(String environment) {
		this.environment = environment;
	}

	public String getAverage_speed() {
		return average_speed;
	}

	public void setAverage_speed(String average_speed) {
		this.average_speed = average_speed;
	}

	public String getHigh_speed() {
		return high_speed;
	}

	public void setHigh_speed(String high_speed) {
		this.high_speed = high_speed;
	}

	public String getHigh_angle() {
		return high_angle;
	}

	public void setHigh_angle(String high_angle) {
		this.high_angle = high_angle;
	}

	public String getTime_span() {
		return time_span;
	}

	public void setTime_span(String time_span) {
		this.time_span = time_span;
	}

	public String getHigh_altitude() {
		return high_altitude;
	}

	public void setHigh_altitude(String high_altitude) {
		this.high_altitude = high_altitude;
	}

	public String getTrip_speed_detail() {
		return trip_speed_detail;
	}

	public void setTrip_speed_detail(String trip_speed_detail) {
		this.trip_speed_detail = trip_speed_detail;
	}

	public String getTrip_lat_lng_detail() {
		return trip_lat_lng_detail;
	}

	public void setTrip_lat_lng_detail(String trip_lat_lng_detail) {
		this.trip_lat_lng_detail = trip_lat_lng_detail;
	}

	/**
	 * Trip summary fields, likewise left unset by the location broadcast.
	 */
	private String startPointInfo;       //骑行开始地点
	private String endPointInfo;         //骑行结束地点
	private String environment;          //骑行环境
	private String average_speed;        //平均速度
	private String high_angle;           //最大倾角
	private String time_span;            //时间跨度
	private String trip_speed_detail;    //速度详情
	private String trip_lat_lng_detail;  //经纬度详情
	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	/**
	 * Also left unset by LocationService.
	 */
	private String create_time;

	public String getMileage() {
		return mileage;
	}

	public void setMileage(String mileage) {
		this.mileage = mileage;
	}
}
