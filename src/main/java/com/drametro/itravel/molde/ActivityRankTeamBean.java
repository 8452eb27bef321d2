/*
 * Describes one team's row in a ranking: time span, picture, group name, and the owner's nickname
 * held in a nested OwnerInfoBean. Reading the nickname takes getOwner_info and then getNickname,
 * and the first may return null.
 */
package com.drametro.itravel.molde;

import com.drametro.itravel.httputils.IHttpHeader;

public class ActivityRankTeamBean implements IHttpHeader {

    private String time_span;
    private String pic;
    private String group_name;
    private OwnerInfoBean owner_info;

    public String getTime_span() {
        return time_span;
    }

    public String getPic() {
        return pic;
    }

    public String getGroup_name() {
        return group_name;
    }

    public OwnerInfoBean getOwner_info() {
        return owner_info;
    }

    /**
     * Has the same shape as the OwnerInfoBean types in TeamBean and TeamDetailBean, but is a
     * separate type, so instances cannot be passed between them.
     */
    public static class OwnerInfoBean {
        private String nickname;

        public String getNickname() {
            return nickname;
        }
    }
}
