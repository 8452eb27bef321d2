// Stand-in for the UMeng social SDK (sign-in and share): the platform the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN
}
