/*
 * Holds a walking activity's track as one delimited string, plus a list of red packets and a list
 * of activity items, each with latitude and longitude strings. Every type here is Serializable, so
 * the bean can be serialized together with both lists. RedPacketsBean is the only part that can
 * change after filling, through its isShow flag.
 */
package com.drametro.itravel.molde;

import com.drametro.itravel.httputils.IHttpHeader;
import java.io.Serializable;
import java.util.List;

/**
 * trip_lat_lon 为 "纬度:经度|纬度:经度|…"
 */
public class WalkActivityBean implements IHttpHeader, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Per the class comment, "30.1:120.2|30.3:120.4" splits on | into two points, and each point
     * splits on : with latitude first. With String.split, | must be written as \\| because a bare
     * | is a regex alternation that splits between every character.
     */
    private String trip_lat_lon;
    private List<RedPacketsBean> red_packets;
    private List<ActivityItemsBean> activity_items;

    public String getTrip_lat_lon() {
        return trip_lat_lon;
    }

    public List<RedPacketsBean> getRed_packets() {
        return red_packets;
    }

    public List<ActivityItemsBean> getActivity_items() {
        return activity_items;
    }

    public static class RedPacketsBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private String id;
        /**
         * Coordinates are strings; parse them to double before passing them to
         * CalculateDistance.gps2mDouble, which takes longitude before latitude.
         */
        private String latitude;
        private String longitude;
        private String active_distance;
        private String chance;
        /**
         * Nothing here sets it at fill time, and a boolean defaults to false, so every packet
         * starts with isShow false until setShow(true) runs.
         */
        private boolean isShow;

        public String getId() {
            return id;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getActive_distance() {
            return active_distance;
        }

        public String getChance() {
            return chance;
        }

        public boolean isShow() {
            return isShow;
        }

        public void setShow(boolean isShow) {
            this.isShow = isShow;
        }
    }

    public static class ActivityItemsBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private String latitude;
        private String longitude;

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }
    }
}
