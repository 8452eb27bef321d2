/*
 * Wraps one static loopj AsyncHttpClient that the whole app shares. Each get and post overload
 * prefixes the relative path with NetWorkApi.SERVER_IP and passes the response handler to the
 * client, which calls it back asynchronously. Timeout and retry settings are applied to that
 * client only when getInstance first builds the singleton, so getInstance has to run before any
 * request that relies on them. cancelRequest and cancelAllRequest stop in-flight requests on the
 * same client.
 */
package com.drametro.itravel.httputils;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;

public class AsyncHttpUtils {

    /**
     * Created when the class loads, so the static request methods work even before getInstance,
     * but then they run with the library defaults.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();
    private static AsyncHttpUtils utils = null;

    /**
     * Configures the shared static client rather than per-instance state, and runs at most once
     * through getInstance.
     */
    private AsyncHttpUtils(Context context) {
        client.setTimeout(20 * 1000); // set timeout to 20 seconds
        client.setMaxRetriesAndTimeout(3, 10000); // 最大尝试次数及start连接的超时时间为10秒。
        client.allowRetryExceptionClass(IOException.class);
        client.allowRetryExceptionClass(SocketTimeoutException.class);
        client.allowRetryExceptionClass(ConnectTimeoutException.class);
        // Unknown-host failures are excluded from retries, so a name that cannot be resolved fails
        // without going through the retry cycle.
        client.blockRetryExceptionClass(UnknownHostException.class);
    }
    public static void cancelRequest(Context mContext){
        if(client!=null) {
            client.cancelRequests(mContext,true);
        }
    }
    public static void cancelAllRequest(){
        if(client!=null) {
            client.cancelAllRequests(true);
        }
    }

    /**
     * Double-checked creation under the class lock means that concurrent first calls still
     * configure the client only once.
     */
    public static AsyncHttpUtils getInstance(Context context) {
        if (utils == null) {
            synchronized (AsyncHttpUtils.class) {
                if (utils == null) {
                    utils = new AsyncHttpUtils(context.getApplicationContext());
                }
            }
        }
        return utils;
    }

    public static AsyncHttpClient getClient() {
        return client;
    }

    public static void get(String urlString, RequestParams params,
                           BaseJsonHttpResponseHandler<?> res) {
        client.get(getAbsoluteUrl(urlString), params, res);

    }

    public static void get(String urlString, RequestParams params,
                           AsyncHttpResponseHandler res) {
        client.get(getAbsoluteUrl(urlString), params, res);
    }

    public static void get(String urlString, BaseJsonHttpResponseHandler<?> res)
    {
        // Only this overload logs the relative path before sending.
        Log.e("===","请求路径"+urlString);
            client.get(getAbsoluteUrl(urlString), res);

    }


    public static void get(String urlString, AsyncHttpResponseHandler res)
    {

        client.get(getAbsoluteUrl(urlString), res);
    }




    public static void post(String urlString, RequestParams params,
                            BaseJsonHttpResponseHandler<?> res) {
        client.post(getAbsoluteUrl(urlString), params, res);
    }

    public static void post(String urlString, RequestParams params, AsyncHttpResponseHandler res) {
        client.post(getAbsoluteUrl(urlString), params, res);
    }
    public static void post(String urlString, RequestParams params,
                            BinaryHttpResponseHandler res) {
        client.post(getAbsoluteUrl(urlString), params, res);
    }
    /**
     * Plain concatenation with no separator added, so "app/login/user_login/" becomes SERVER_IP
     * followed directly by that text, and the trailing slash of SERVER_IP is what separates them.
     */
    private static String getAbsoluteUrl(String relativeUrl) {
        return NetWorkApi.SERVER_IP+relativeUrl;
    }
}
