package com.drametro.itravel.ui.login;

/**
 * 坐标系统
 */
public enum CRS {
    /**
     * WGS84 Geographic latitude/longitude
     */
    EPSG4326,

    /**
     * Web Mercator (Used in most web mapping applications)
     */
    EPSG3857,

    /**
     * Google Maps
     */
    EPSG3785,

    /**
     * Constants are ordered, so inserting one here shifts the ordinal of every later value.
     */
    EPSG3005,


    /**
     * 国测局协议
     */
    GCJ02,

    /**
     * 百度协议
     */
    BD09
}
