/*
 * Holds one followed user's ids, nickname and portrait file, plus two boolean flags, isAlreadyIn
 * and isSelected, that start false.
 */
package com.drametro.itravel.molde;

import com.drametro.itravel.httputils.IHttpHeader;

public class FollowPersonBean implements IHttpHeader{
    private String id;
    private String im_user_id;
    private String nickname;
    private String portrait_file;
    /**
     * The flag accessors are isAlreadyIn/setAlreadyIn and isSelected/setSelected, so the setters
     * drop the is prefix.
     */
    private boolean isAlreadyIn;
    private boolean isSelected;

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

    /**
     * Getter and setter names keep the underscored field names, such as getIm_user_id.
     */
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
