/*
 * Summarises an activity as a list entry: id, picture, name, start date, trip distance, member
 * count and st, all strings with getters only. It repeats the leading fields of ActivityDetailBean
 * without owner, address or members, yet the two types are unrelated and not interchangeable.
 */
package com.drametro.itravel.molde;

import com.drametro.itravel.httputils.IHttpHeader;

public class IndexActivityBean implements IHttpHeader {

    private String id;
    private String pic;
    private String name;
    private String start_date;
    private String trip_distance;
    private String member_num;
    private String st;

    public String getId() {
        return id;
    }

    public String getPic() {
        return pic;
    }

    public String getName() {
        return name;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getTrip_distance() {
        return trip_distance;
    }

    public String getMember_num() {
        return member_num;
    }

    public String getSt() {
        return st;
    }
}
