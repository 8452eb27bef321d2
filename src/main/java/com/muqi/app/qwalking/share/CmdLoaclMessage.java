package com.muqi.app.qwalking.share;

/**
 * 一条本地保存的透传消息（新粉丝、邀请入队、申请入队），由 IM 的 CMD 消息写入。
 */
public class CmdLoaclMessage {
    /**
     * A null _id means Cupboard inserts this as a new row.
     */
    public Long _id;
    /** 是否已读 */
    public boolean isCkeck;
    /** "new_fans"、"invite_join" 或 "apply_join_group" */
    public String action;
    public String fans_id;
    /** 相关团队的 id */
    public String local_id;
    /** 消息正文 */
    public String content;
}
