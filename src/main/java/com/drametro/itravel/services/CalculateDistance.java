/*
 * Computes great-circle distance in metres with the haversine formula on a sphere of mean Earth
 * radius.
 */
package com.drametro.itravel.services;

/**
 * 两个经纬度点之间的球面距离。
 */
public class CalculateDistance {
    private static final double EARTH_RADIUS = 6371000; // 地球平均半径，米

    /** 经度在前；返回米 */
    public static double gps2mDouble(double lng1, double lat1, double lng2, double lat2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = Math.sin((radLat2 - radLat1) / 2);
        double b = Math.sin(Math.toRadians(lng2 - lng1) / 2);
        // Example: two equator points one degree of longitude apart give a=0, b≈0.0087265 and
        // h≈7.615e-5, so the result is 2*6371000*asin(0.0087265), about 111195 m.
        double h = a * a + Math.cos(radLat1) * Math.cos(radLat2) * b * b;
        return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(h));
    }
}
