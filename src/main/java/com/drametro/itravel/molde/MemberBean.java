/*
 * Describes one team member with id, nickname, portrait and role. user_type and appType are the
 * only fields with setters, so only the role from the data and the locally chosen role can change
 * after the bean is filled.
 */
package com.drametro.itravel.molde;

import com.drametro.itravel.httputils.IHttpHeader;

/**
 * user_type 为该成员的身份（owner/manager/user）；appType 为本地设置的当前用户身份（0 队长，1 副队长，2 成员）
 */
public class MemberBean implements IHttpHeader {

    private String id;
    private String nickname;
    private String portrait_file;
    private String user_type;
    /**
     * An int with no initializer, so until setAppType runs it reads 0, the value the class comment
     * gives for captain.
     */
    private int appType;

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPortrait_file() {
        return portrait_file;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }
}
