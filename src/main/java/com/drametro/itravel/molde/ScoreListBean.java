/*
 * Only getters exist, so each record is read-only here; integral is a string and needs parsing
 * before records can be summed.
 */
package com.drametro.itravel.molde;

import com.drametro.itravel.httputils.IHttpHeader;

/**
 * 一条积分记录：积分变化、原因、时间
 */
public class ScoreListBean implements IHttpHeader {

    private String integral;
    private String remark;
    private String create_time;

    public String getIntegral() {
        return integral;
    }

    public String getRemark() {
        return remark;
    }

    public String getCreate_time() {
        return create_time;
    }
}
