/*
 * Holds a user's profile data: id, portrait, unique id, nickname, sex, is_follow, integral, follow
 * and collectnum, all as strings. No setters exist, so is_follow and the counts cannot be updated
 * in place; a fresh bean has to replace this one.
 */
package com.drametro.itravel.molde;

import com.drametro.itravel.httputils.IHttpHeader;

public class UserMainBean implements IHttpHeader {

    private String id;
    private String portrait_file;
    private String unique_id;
    private String nickname;
    private String sex;
    private String is_follow;
    private String integral;
    private String follow;
    private String collectnum;

    public String getId() {
        return id;
    }

    public String getPortrait_file() {
        return portrait_file;
    }

    public String getUnique_id() {
        return unique_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSex() {
        return sex;
    }

    public String getIs_follow() {
        return is_follow;
    }

    public String getIntegral() {
        return integral;
    }

    public String getFollow() {
        return follow;
    }

    public String getCollectnum() {
        return collectnum;
    }
}
