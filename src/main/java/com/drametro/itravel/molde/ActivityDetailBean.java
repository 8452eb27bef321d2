/*
 * Carries one activity's detail as strings, plus a list of member entries, all read through
 * getters only. No method here assigns a field, so every value, the members list included, stays
 * null until code outside the class fills it.
 */
package com.drametro.itravel.molde;

import com.drametro.itravel.httputils.IHttpHeader;
import java.io.Serializable;
import java.util.List;

public class ActivityDetailBean implements IHttpHeader {

    private String id;
    private String owner_id;
    private String pic;
    private String name;
    /**
     * Date, distance and member count are all strings, so any arithmetic or ordering on them needs
     * parsing by the caller first.
     */
    private String start_date;
    private String trip_distance;
    private String address;
    private String introduce;
    private String member_num;
    private String medal_pic;
    private String is_joined;
    private String st;
    private List<MembersBean> members;

    public String getId() {
        return id;
    }

    public String getOwner_id() {
        return owner_id;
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

    public String getAddress() {
        return address;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getMember_num() {
        return member_num;
    }

    public String getMedal_pic() {
        return medal_pic;
    }

    public String getIs_joined() {
        return is_joined;
    }

    public String getSt() {
        return st;
    }

    /**
     * Returns the field itself rather than a copy, so a caller that changes the list changes this
     * bean's members; it may also be null.
     */
    public List<MembersBean> getMembers() {
        return members;
    }

    /**
     * Declares Serializable with its own serialVersionUID, so member entries can be serialized on
     * their own even though the outer class does not itself declare Serializable.
     */
    public static class MembersBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private String id;
        private String portrait_file;
        private String nickname;

        public String getId() {
            return id;
        }

        public String getPortrait_file() {
            return portrait_file;
        }

        public String getNickname() {
            return nickname;
        }
    }
}
