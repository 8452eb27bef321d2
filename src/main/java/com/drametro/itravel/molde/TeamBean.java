/*
 * Summarises a team for a list: id, picture, group name, owner nickname, two member figures and
 * the members' portraits. Owner and members use nested types that carry one string each, so a
 * member entry here has only a portrait file and no id or name.
 */
package com.drametro.itravel.molde;

import com.drametro.itravel.httputils.IHttpHeader;
import java.util.List;

public class TeamBean implements IHttpHeader {

    private String id;
    private String pic;
    private String group_name;
    private OwnerInfoBean owner_info;
    /**
     * member_count and member_num are separate fields that this class does not relate, so a caller
     * must choose which one to show.
     */
    private String member_count;
    private String member_num;
    private List<MembersBean> members;

    public String getId() {
        return id;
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

    public String getMember_count() {
        return member_count;
    }

    public String getMember_num() {
        return member_num;
    }

    public List<MembersBean> getMembers() {
        return members;
    }

    public static class OwnerInfoBean {
        private String nickname;

        public String getNickname() {
            return nickname;
        }
    }

    public static class MembersBean {
        private String portrait_file;

        public String getPortrait_file() {
            return portrait_file;
        }
    }
}
