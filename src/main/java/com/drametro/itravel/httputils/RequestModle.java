/*
 * Plain bean for a request body that fastjson serializes through its getters: bean name, app key,
 * method name, an Object array of data and VOName.
 */
package com.drametro.itravel.httputils;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 透传消息请求体，由 fastjson 序列化
 */
public class RequestModle {
    private String beanName;
    private String appKey;
    private String methodName;
    private Object[] data;
    private String VOName;

    public String getBeanName() {
        return beanName;
    }

    public void setBeanName(String beanName) {
        this.beanName = beanName;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public Object[] getData() {
        return data;
    }

    public void setData(Object[] data) {
        this.data = data;
    }

    /**
     * The annotation pins the JSON key to exactly VOName, instead of whatever key fastjson would
     * derive from the getter name.
     */
    @JSONField(name = "VOName")
    public String getVOName() {
        return VOName;
    }

    public void setVOName(String VOName) {
        this.VOName = VOName;
    }
}
