/*
 * Stores the current user's avatar and nickname as callers set them; nothing here reads them back.
 */
package com.drametro.itravel.im3;

/**
 * 当前环信用户的头像和昵称
 */
public class UserProfileManager {
    private String currentUserAvatar;
    private String currentUserNick;

    public void setCurrentUserAvatar(String avatar) {
        currentUserAvatar = avatar;
    }

    public void setCurrentUserNick(String nickname) {
        currentUserNick = nickname;
    }
}
