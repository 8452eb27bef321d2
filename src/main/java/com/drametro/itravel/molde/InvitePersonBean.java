/*
 * Has the same shape as FollowPersonBean plus a can_invite string, holding ids, nickname, portrait
 * file and two boolean flags.
 */
package com.drametro.itravel.molde;

import com.drametro.itravel.httputils.IHttpHeader;

public class InvitePersonBean implements IHttpHeader{
    private String id;
    private String im_user_id;
    private String nickname;
    private String portrait_file;
    /**
     * can_invite is kept as a raw string, not a boolean, so callers must compare its text
     * themselves.
     */
    private String can_invite;
    /**
     * isAlreadyIn and isSelected start false and change only through their setters.
     */
    private boolean isAlreadyIn;
    private boolean isSelected;

    /**
     * Accessor names keep the underscored field names, for example getCan_invite.
     */
    public String getCan_invite() {
        return can_invite;
    }

    public void setCan_invite(String can_invite) {
        this.can_invite = can_invite;
    }

    public boolean isAlreadyIn() {
        return isAlreadyIn;
    }

    public void setAlreadyIn(boolean alreadyIn) {
        isAlreadyIn = alreadyIn;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIm_user_id() {
        return im_user_id;
    }

    public void setIm_user_id(String im_user_id) {
        this.im_user_id = im_user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPortrait_file() {
        return portrait_file;
    }

    public void setPortrait_file(String portrait_file) {
        this.portrait_file = portrait_file;
    }
}
