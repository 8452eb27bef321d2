/*
 * Builds request payloads in two forms. One form is a JSON command envelope that sendCmdMessage
 * encrypts with 3DES and sends as a Hyphenate CMD message addressed to "server". The other form is
 * a URL path with its parameters serialized to JSON, Base64-encoded with "/" turned into "-", and
 * appended before AppUtils.checkURL. buildString and buildObject are plain JSON serializers that
 * throw on null input.
 */
package com.drametro.itravel.httputils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.LogUtil;
import com.drametro.itravel.utils.AppUtils;
import com.drametro.itravel.utils.Base64Utils;
import com.drametro.itravel.utils.EncryptUntils;

import java.util.List;
import java.util.Map;

public class ParamsUtils {


    /**
     * The envelope always names the same bean and app key. voName is included only when it is
     * non-empty, so null and "" both omit it.
     */
    public static String buildCMDParams(String methodName, Object[] params, String voName) {
        RequestModle requestModle = new RequestModle();
        requestModle.setBeanName("APPTravelServiceImpl");
        requestModle.setAppKey("APP_KEY_PLACEHOLDER");
        requestModle.setMethodName(methodName);
        requestModle.setData(params);
        if (!TextUtils.isEmpty(voName)) {
            requestModle.setVOName(voName);
        }
        return JSON.toJSONString(requestModle);
    }
    /**
     * Expects the output of buildCMDParams. The JSON bytes are encrypted, and the result travels
     * as the "RequestData" attribute of a body-less CMD action rather than as message text.
     */
    public static void sendCmdMessage(String jsonStr) {
        //对json字符串进行3DES加密
        String encryptBody = EncryptUntils.encode3DesBase64(jsonStr.getBytes(),  "DES_KEY_PLACEHOLDER");
        EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);
        cmdMsg.setChatType(EMMessage.ChatType.Chat);
        String action = "RequestDataAction";
        EMCmdMessageBody cmdBody = new EMCmdMessageBody(action);
        cmdMsg.setAttribute("RequestData", encryptBody);
        cmdMsg.setTo("server");
        cmdMsg.addBody(cmdBody);
        EMClient.getInstance().chatManager().sendMessage(cmdMsg);
    }

    public static String getHxResponseApi(String path, List<String> usernames) {
        String requestUrl=path;
        // A null or empty list returns the path unchanged, without encoding.
        if (usernames != null && usernames.size() > 0) {
            String paramJson = JSON.toJSONString(usernames);
            // Base64 output can contain "/", which would split the URL into extra segments, so for
            // example "ab/c" becomes "ab-c".
            paramJson = Base64Utils.getBase64(paramJson).replaceAll("/", "-");
            requestUrl = AppUtils.checkURL(path+paramJson);
        }
        return requestUrl;
    }

    public static String buildParams(String path, Map<String, Object> params) {
        String requestUrl=path;
        // A null map returns the bare path, but an empty map is still encoded as "{}".
        if(params!=null) {
            String paramJson = JSON.toJSONString(params);
            LogUtil.e("base64加密前的数据为"+paramJson);
            paramJson = Base64Utils.getBase64(paramJson).replaceAll("/", "-");
            requestUrl = AppUtils.checkURL(path+paramJson);
        }
        return requestUrl;
    }
    public static String buildString(Map<String,Object> params)throws Exception{
        if(params==null){
            throw new Exception("传入的值为空");
        }
        return JSON.toJSONString(params);
    }

    /**
     * Any non-null object is serialized by fastjson, which is how buildString handles maps too.
     */
    public static String buildObject(Object obj)throws Exception{
        if(obj==null){
            throw new Exception("传入的值为空");
        }
        return JSON.toJSONString(obj);
    }

}
