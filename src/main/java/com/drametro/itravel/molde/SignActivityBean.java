/*
 * Describes an activity the user has signed up for, with the same listing fields as
 * IndexActivityBean plus type and user_walk_id, all strings with getters only.
 */
package com.drametro.itravel.molde;

import com.drametro.itravel.httputils.IHttpHeader;

/**
 * type 为 applied（已报名）或 finish（已完成，user_walk_id 为徒步记录 id）
 */
public class SignActivityBean implements IHttpHeader {

    private String id;
    private String type;
    /**
     * The class comment ties this id to finished entries, so read it only after checking that type
     * is finish.
     */
    private String user_walk_id;
    private String pic;
    private String name;
    private String start_date;
    private String trip_distance;
    private String member_num;
    private String st;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getUser_walk_id() {
        return user_walk_id;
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
