/*
 * Holds a team's full detail: id, picture, group name, owner, claim, announcement, remark, member
 * count, unique id, activity id and the current user's membership. The bean and its nested
 * OwnerInfoBean are both Serializable, so the whole bean can be serialized. is_joined has the only
 * setter, so membership is the one value that can change after the bean is filled.
 */
package com.drametro.itravel.molde;

import com.drametro.itravel.httputils.IHttpHeader;
import java.io.Serializable;

/**
 * is_joined 为当前用户在团队中的身份：owner、manager、user，未加入为 n
 */
public class TeamDetailBean implements IHttpHeader, Serializable {

    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String pic;
    private String group_name;
    private OwnerInfoBean owner_info;
    private String group_claim;
    private String group_announce;
    private String group_remark;
    private String member_num;
    private String unique_id;
    private String is_joined;
    private String activity_id;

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

    public String getGroup_claim() {
        return group_claim;
    }

    public String getGroup_announce() {
        return group_announce;
    }

    public String getGroup_remark() {
        return group_remark;
    }

    public String getMember_num() {
        return member_num;
    }

    public String getUnique_id() {
        return unique_id;
    }

    public String getIs_joined() {
        return is_joined;
    }

    /**
     * Accepts any string; nothing here checks it against owner, manager, user or n.
     */
    public void setIs_joined(String is_joined) {
        this.is_joined = is_joined;
    }

    public String getActivity_id() {
        return activity_id;
    }

    /**
     * Must stay Serializable, or serializing a TeamDetailBean whose owner_info is non-null throws
     * NotSerializableException.
     */
    public static class OwnerInfoBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private String nickname;

        public String getNickname() {
            return nickname;
        }
    }
}
