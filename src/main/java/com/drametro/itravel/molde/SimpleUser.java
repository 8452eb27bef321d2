/*
 * Holds a user's id, nickname and portrait file; unlike NearbyUser and MemberBean, the id field
 * here is named user_id and read with getUser_id.
 */
package com.drametro.itravel.molde;

import com.drametro.itravel.httputils.IHttpHeader;

public class SimpleUser implements IHttpHeader {

    private String user_id;
    private String nickname;
    private String portrait_file;

    public String getUser_id() {
        return user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPortrait_file() {
        return portrait_file;
    }
}
