/*
 * Cupboard stores each instance as one row, mapping each public field to a column of the same
 * name.
 */
package com.muqi.app.qwalking.share;

/**
 * 骑行/徒步记录的一个轨迹点，按写入顺序保存。
 */
public class RideRouteInfo {
    /**
     * Null until Cupboard inserts the row and assigns its key.
     */
    public Long _id;
    /** "纬度:经度" */
    public String LanLng;
    public float maxAcceleration;
    public float speed;
    public float maxSpeed;
    public int maxAltitude;
    /** 本次记录累计的距离，单位米 */
    public float distance;
    /** 本次记录的标识 */
    public String unique_tag;
    public String user_id;
    public double mLantitude;
    public double mLongtitude;
    public String address;
    public double altitudeHeight;
    public String altitude;
}
