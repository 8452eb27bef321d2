/*
 * Holds a nearby user's id, nickname and portrait file as strings; only getters exist, so the
 * values come from outside the class.
 */
package com.drametro.itravel.molde;

import com.drametro.itravel.httputils.IHttpHeader;

public class NearbyUser implements IHttpHeader {

    private String id;
    private String nickname;
    private String portrait_file;

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPortrait_file() {
        return portrait_file;
    }
}
