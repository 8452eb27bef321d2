/*
 * Collects the base server address, the status message strings and the relative endpoint paths
 * used by the HTTP layer. AsyncHttpUtils builds every request URL by concatenating SERVER_IP with
 * one of these paths. ParamsUtils.buildParams and getHxResponseApi can first append a Base64 block
 * of parameters to a path. The constants are grouped by feature: login and registration, user
 * profile, activities and events, forum posts, merchants, information articles, and chat groups
 * and teams. Editing a path changes only the URL that is requested. Nothing here checks that the
 * server still serves that path.
 */
package com.drametro.itravel.httputils;

/**
 * Every member is a public static final String, so the class is never instantiated. Because the
 * values are compile-time constants, Java inlines them into the calling classes, and a changed
 * value only takes effect once those callers are recompiled.
 */
public class NetWorkApi {


    /**
     * getAbsoluteUrl inserts no separator, so this base has to keep its trailing slash. The paths
     * below are written without the base prefix. Some paths end with a slash and some do not.
     * buildParams appends its encoded block directly after the path, so only paths that end in a
     * slash put that block in its own URL segment.
     */
    public static final String SERVER_IP = "https://server.example/app/index.php/";

    //========================网络错误相关=============================

    public static final String REQUEST_FAILED = "服务器连接失败,请稍后";
    /**
     * This is the one plain ASCII marker among the status strings. The strings around it hold
     * Chinese text for display: server connection failure, data parse failure, and lost network.
     */
    public static final String REQUEST_SUCCESS = "Success";
    /**
     * This is the message text for a response that arrived but could not be parsed, as distinct
     * from a failed connection.
     */
    public static final String REQUEST_JSON_FAILED = "抱歉,数据解析失败,请稍后再试";
    /**
     * This is the message for the case where the device has no network, kept separate from the
     * server-failure text above.
     */
    public static final String REQUEST_NETWORK_BREAKED = "您的网络已网络断开";
    /**
     * This path lacks the leading "app/" segment that LOGIN has, so the two constants resolve to
     * different URLs under the same base.
     */
    public final static String USER_LOGIN_API = "login/user_login/";
    //用户与个人中心相关API
    //登陆接口
    public final static String LOGIN = "app/login/user_login/";
    //注册接口
    public final static String REGISTER = "app/register/regist_user/";
    //下一步后提交数据接口
    public final static String UPDATE_INFO = "app/register/regist_user_saveinfo/";
    //获取验证码
    public final static String SEND_CODE = "app/register/send_roundstr/";
    //获取验证码(新接口)
    public final static String SEND_CODE_NEW = "app/register/send_roundstr_new/";
    //设置密码(注册)
    public final static String MODIFY_PASSWORD = "app/register/modify_password/";
    //设置密码(忘记密码，找回密码)
    public final static String FIND_PWD = "app/register/reset_password/";
    //获取用户信息(个人信息)
    public final static String GET_USER_DETAIL = "app/user/get_user_info/";
    //积分列表
    public final static String SCORE_LIST = "app/user/list_user_integrals/";
    //我的红包
    public final static String MY_REWARD = "app/user/list_my_red_packets/";
    // 更新用户位置
    public final static String UPDATE_USER_POSITION = "app/user/update_user_lat_long/";
    //首页赛事活动
    public final static String INDEX_SELECTED_ACTIVITY = "app/activity/list_home_page_activity/";
    //我报名的赛事
    public final static String SIGNED_ACTIVITY = "app/activity/list_user_applied_activities/";
    //团队报名的赛事
    public final static String TEAM_SIGNED_ACTIVITY = "app/activity/list_user_applied_activities_v1/";
    //根据用户编号获取不限制赛事类别的赛事
    public final static String ALL_ACTIVITY = "app/activity/list_all_activities/";
    //创建行程
    public final static String UPLOAD_USER_ACT_DATA = "app/activity/create_trip";
    //团队头像上传图片
    public final static String UP_TEAM_ICON = "/app/group/uploadGrouppic/";
    //头像上传图片
    public final static String UP_HEADICON_API = "app/register/uploadheadpic/";
    //动态上传图片
    public final static String UPLOAD_USERINMAGE_API = "app/forum/upload_forum_pic";
    //意见反馈
    public final static String USER_FEED_BACK_API = "app/common/feed_back";
    //检查新版本
    public final static String CHECK_NEW_VERSION = "app/app_version/current_version";
    //修改用户个人信息
    public final static String UPDATE_USER_INFO = "app/register/change_name_id_card/";
    //修改用户手机号
    public final static String UPDATE_USER_PHONE = "app/register/modify_mobile/";
    //发布动态
    public final static String UPLOAD_TOPIC_OR_PHOTO_API = "app/forum/create_forum";
    //我的动态列表
    public final static String USER_TOPIC_LIST_API = "app/forum/list_my_forums/";
    //点赞接口
    public final static String PRAISE_SOME_ONE_API = "app/forum/onclick_like/";
    //好友的动态接口
    public final static String GET_TOPIC_LIST_API = "app/forum/get_all_list_forums/";
    //置顶动态列表
    public final static String GET_TOP_TOPIC_LIST_API = "app/forum/get_top_list_forums/";
    //动态详情
    public final static String GET_TOPIC_DETAIL_API = "app/forum/get_forum_detail/";
    //获取附近商家
    public final static String GET_NEARBY_SHOP_API = "app/merchant/get_mch_nearby/";
    //搜索商家
    public final static String SEARCH_NEARBY_SHOP_API = "app/merchant/searchMearchWithkey/";
    //获取商家详情
    public final static String MERCHENT_DETAIL_API = "app/merchant/get_care_mch_detail/";
    //获取商家详情
    public final static String SHOP_CONTENT_DETAIL = "app/merchant/detail_merchantInfo_field_web/";
    //获取附近的用户
    public final static String GET_NEARBY_USER_API = "app/user/get_users_nearby/";
    //获取环信的用户信息(环信单个)
    public final static String GET_HXUSERINFO_API = "app/group/get_friendinfo/";
    //获取环信的用户信息(环信多个)
    public final static String GET_HXUSERINFOS_API = "app/group/get_friendinfo_usermark/";
    //获取赛事组别
    public final static String ACTIVITY_ALL_TEAM = "app/activity/all_activity_groups/";
    //赛事详情
    public final static String IACTIVITY_DETAIL = "app/activity/detail_activity_page/";
    //赛事报名请求接口
    public final static String SIGN_ACTIVITY = "app/activity/sign_up_activity/";
    //赛事进行中的数据
    public final static String GET_ACTIVITY_DETAIL = "app/activity/detail_activity/";
    //赛事走完的数据
    public final static String GET_FINISH_ACTIVITY_DETAIL = "app/activity/detail_walk_activity/";
    //赛事组别排名
    public final static String ACTIVITY_RANK = "app/activity/list_activity_groups_ranking/";
    //赛事的开始与结束
    public final static String ACTIVITY_START_OR_END = "app/activity/group_start_activity";
    //赛事签到
    public final static String SIGN_IN_ACTIVITY = "app/activity/user_sign/";
    //查看赛事组别所关联的团队
    public final static String GET_USER_CONTRACT_ACTIVITY_TEAM = "app/activity/list_activity_owner_groups/";
    //查看未关联赛事的团队
    public final static String GET_USER_NO_CONTRACT_ACTIVITY_TEAM = "app/activity/list_owner_groups_no_activity/";
    //走路记录的赛事详情
    public final static String GET_WALK_ACTIVITY_DETAIL = "app/activity/walk_record_activity_detail/";
    //拿红包
    public final static String GET_WALK_RED_PACKET = "app/activity/receive_red_packets/";
    //轮播信息
    public final static String INDEX_BANNER_INFORMATION = "app/information/list_top_informations/";
    //资讯列表
    public final static String INDEX_SELECTED_INFORMATION = "app/information/list_informations/";
    //获取资讯详情
    public final static String INFORMATION_DETAIL = "app/information/get_information_page/";
    //人脉相关接口
    //搜索团队
    public final static String SEARCH_TEAM = "app/group/search_groups/";
    //点赞的人的列表
    public final static String LIST_PRAISE_USERS_API = "app/forum/get_likes_list/";
    //删除团队成员
    public final static String DELETE_MEM_TEAM = "app/group/delete_groupusers/";
    //发布评论
    public final static String PUBLISH_COMMENT_API = "app/comment/add_comment";
    //收藏
    public final static String MODIFY_FAVOURITE_ACTION_API = "app/forum/usercollect/";
    //获取环信群信息
    public final static String GET_HXGROUP_API = "app/group/get_groupinfo/";
    //删除动态或者图片
    public final static String DELETE_TOPIC_OR_PHOTO_API = "app/forum/delete_my_forum/";
    //添加环信群成员
    public final static String ADD_MEM_TEAM = "app/group/add_groupusers/";
    //设置环信群副团长
    public final static String VICE_MEM_TEAM = "app/group/set_groupusersadmin/";
    //获取我的收藏列表
    public final static String GET_MY_FAVORITE_LIST_API = "app/forum/getMycollect/";
    //获取我创建的团队
    public final static String GET_MY_CREATE_TEAM = "app/group/ownerd_chat_groups//";
    //获取评论列表
    public final static String LIST_COMMENTS_API = "app/comment/list_comment/";
    //用户与个人信息相关接口
    //关注用户
    public final static String FOCUS_PERSON = "app/user_follow/followFriend/";
    //关注列表
    public final static String GET_FOCUS_PERSON = "app/user_follow/listFollowFriend/";
    //关注列表
    public final static String GET_FOLLOW_PERSON = "app/user_follow/listFollowFriend/";
    //获取团队详情
    public final static String GET_TEAM_DETAIL = "app/group/get_groupdetail/";
    //获取团队成员
    public final static String GET_TEAM_MEMBER = "app/group/group_users/";
    //退出团队
    public final static String EXIT_TEAM = "app/group/logout_group/";
    //加入团队
    public final static String JOIN_TEAM = "app/group/apply_join_group/";
    //创建团队
    public final static String CREATE_TEAM = "app/group/create_group";
    //可以邀请的好友
    public final static String GET_CAN_INVITE_PERSON = "app/group/list_can_invite_friend/";
    //团队关联活动
    public final static String CONTRACT_ACTIVITY_AND_TEAM = "app/group/relate_activity/";
    //修改团队
    public final static String MODIFY_TEAM = "app/group/modify_group";
    //获取用户的团队
    public final static String GET_USER_TEAM = "app/group/joined_chatgroups/";
    //获取关于我们内容
    public final static String CONTRACT_URL = "app/common/guanyuwomen_app_web/";
}
