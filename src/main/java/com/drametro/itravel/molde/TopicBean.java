package com.drametro.itravel.molde;

import com.drametro.itravel.httputils.IHttpHeader;
import java.util.List;

/**
 * Describes one topic post: id, type, title, counts, like state, update time, a picture list and
 * the author. Only like_count and is_like have setters, so the like state and count are the only
 * values that can be changed in place; both are strings.
 */
public class TopicBean implements IHttpHeader {

    private String id;
    private String type;
    private String title;
    private String comment_count;
    private String like_count;
    private String is_like;
    private String update_time;
    private List<PicsBean> pics;
    private UserInfoBean user_info;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getComment_count() {
        return comment_count;
    }

    public String getLike_count() {
        return like_count;
    }

    /**
     * Takes text, so changing the count means parse, adjust and write back; for example "12" is
     * parsed to 12, plus one gives 13, and "13" is stored.
     */
    public void setLike_count(String like_count) {
        this.like_count = like_count;
    }

    public String getIs_like() {
        return is_like;
    }

    public void setIs_like(String is_like) {
        this.is_like = is_like;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public List<PicsBean> getPics() {
        return pics;
    }

    public UserInfoBean getUser_info() {
        return user_info;
    }

    /**
     * Each picture entry holds the single string pic_original; getPics may return null or an empty
     * list.
     */
    public static class PicsBean {
        private String pic_original;

        public String getPic_original() {
            return pic_original;
        }
    }

    /**
     * Author data is nested, so reading the nickname needs getUser_info first, which may return
     * null.
     */
    public static class UserInfoBean {
        private String portrait_file;
        private String nickname;

        public String getPortrait_file() {
            return portrait_file;
        }

        public String getNickname() {
            return nickname;
        }
    }
}
