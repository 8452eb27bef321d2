/*
 * Holds the result of a finished activity: its id, a nested name-and-picture block, mileage and
 * time span as strings, and a list of MyRewardBean entries. The nested ActivityInfoBean is reached
 * only through getActivity_info, which returns null when nothing filled it.
 */
package com.drametro.itravel.molde;

import com.drametro.itravel.httputils.IHttpHeader;
import java.util.List;

public class ActivityFinishDetailBean implements IHttpHeader {

    private String activity_id;
    private ActivityInfoBean activity_info;
    private String mileage;
    private String time_span;
    private List<MyRewardBean> red_packet_info;

    public String getActivity_id() {
        return activity_id;
    }

    public ActivityInfoBean getActivity_info() {
        return activity_info;
    }

    public String getMileage() {
        return mileage;
    }

    public String getTime_span() {
        return time_span;
    }

    public List<MyRewardBean> getRed_packet_info() {
        return red_packet_info;
    }

    public static class ActivityInfoBean {
        private String pic;
        private String name;

        public String getPic() {
            return pic;
        }

        public String getName() {
            return name;
        }
    }
}
