/*
 * Describes a shop near the user: id, name, picture, description, phone, address and a nested
 * comment summary. Both the shop and its CommentBean are Serializable, so a NearbyShop can be
 * serialized as a whole; a nested type lacking Serializable would make that throw
 * NotSerializableException.
 */
package com.drametro.itravel.molde;

import com.drametro.itravel.httputils.IHttpHeader;
import java.io.Serializable;

public class NearbyShop implements IHttpHeader, Serializable {

    /**
     * Changing this value makes previously serialized shops fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String merchant_pic;
    private String desc;
    private String tel;
    private String address;
    private CommentBean comment;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMerchant_pic() {
        return merchant_pic;
    }

    public String getDesc() {
        return desc;
    }

    public String getTel() {
        return tel;
    }

    public String getAddress() {
        return address;
    }

    public CommentBean getComment() {
        return comment;
    }

    public static class CommentBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private String comment_num;
        /**
         * Count and average rating are strings, so a caller must parse them before doing any
         * arithmetic or sorting.
         */
        private String avg_rating;

        public String getComment_num() {
            return comment_num;
        }

        public String getAvg_rating() {
            return avg_rating;
        }
    }
}
