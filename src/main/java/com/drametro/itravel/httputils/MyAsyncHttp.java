/*
 * Wraps a shared loopj HTTP client so screens can fetch from and post to one API server and get
 * results back through small listener interfaces. Each public request method checks connectivity,
 * prefixes the relative path via getAbsoluteUrl, and passes an anonymous response handler. That
 * handler logs the exchange, reads the server's errcode/errdesc envelope where needed, and maps
 * the outcome onto a RESULTCODE or onto a typed success, empty or failure callback. State shared
 * across calls lives in static fields: the async and sync clients, one Gson instance, a lazily
 * created disk cache, and one progress HUD that the posting methods create in onStart and dismiss
 * when the request ends. A separate download path saves binary responses as APK files on external
 * storage.
 */
package com.drametro.itravel.httputils;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.drametro.itravel.application.ACache;
import com.drametro.itravel.application.ActivitiesStack;
import com.drametro.itravel.molde.DownLoadApkInfo;
import com.drametro.itravel.ui.login.LoginActivity;
import com.drametro.itravel.utils.LogUtil;
import com.drametro.itravel.utils.ShowToast;
import com.drametro.itravel.widget.loadingview.SVProgressHUD;
import com.drametro.qwalking.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAsyncHttp {
    /**
     * Outcome tags passed to listeners. SUCCESS means a usable response. FAILURE covers HTTP
     * failures and, in the get and JSON paths, non-zero errcodes. LOCAL marks data served from the
     * cache in getCacheDataHttp, and NONET means no network was available. ERROR and PARSEERROR
     * come only from post: ERROR for a non-zero errcode, PARSEERROR for a body that can't be
     * parsed.
     */
    public static enum RESULTCODE {
        FAILURE, ERROR, LOCAL, SUCCESS, NONET, PARSEERROR
    }

    /**
     * Prefix for the log lines written while downloading an APK and writing it to a file.
     */
    protected static final String TAG = MyAsyncHttp.class.getSimpleName();
    /**
     * One shared asynchronous client serves every request except syncPost, so its static
     * configuration and its per-context cancellation apply to all callers.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();
    /**
     * Blocking client used only by syncPost, so its callbacks run on the thread that called
     * syncPost.
     */
    private static SyncHttpClient syneClient = new SyncHttpClient();
    /**
     * Exposes the shared client so other code can reuse its settings or issue requests outside
     * these helpers.
     */
    public static AsyncHttpClient getClient(){
    	return client;
    }
    /**
     * Receives the raw response text, or a fixed message, together with the tag and the unprefixed
     * path the caller passed in, so one listener can tell several requests apart.
     */
    public static interface AsyncCallBackListener {
        /**
         * @param result 返回结果
         */
        void onAsyncCallBack(RESULTCODE resultCode, String urlString,
                             String result);
    }
    public static interface AsyncJSONListener {
        /**
         * @param result 返回结果
         */
        void onAsyncCallBack(RESULTCODE resultCode, String urlString,
                             JSONObject result);
    }
    /**
     * Same result callback as AsyncCallBackListener plus byte counts; only postWithProgress calls
     * onProgress.
     */
    public static interface AsyncWithProgressListener {
        /**
         * @param result 返回结果
         */
        void onAsyncCallBack(RESULTCODE resultCode, String urlString,
                             String result);
        void onProgress(int bytesWritten, int totalSize);
    }
    
    /**
     * Callback set for downLoadApk: onSuccess gets the absolute path of the saved file, and
     * onFailure covers both HTTP failure and write errors.
     */
    public interface  IDownLoadApk{
    	public void onSuccess(String path);
    	public void onFailure();
    	public void onProgress(int bytesWritten, int totalSize);
    }
    static {
        // Sets 20000 ms timeouts on the async client only; the sync client keeps the library
        // defaults.
        client.setTimeout(20000);
        // Allows up to three retries per request; each retry triggers onRetry in the handlers
        // below, which log the attempt number.
        client.setMaxRetriesAndTimeout(3, 60000);
        // mGson is declared further down without an initializer, so the value set here during
        // class initialization is the one every request sees.
        mGson = new Gson();
    }
    /**
     * Shared by getModel and getListModel to map each data object onto the caller's class.
     */
    private static Gson mGson;
    /**
     * Single HUD shared by postWithUI, post and syncPost. It is created in onStart when null, and
     * set back to null after dismissal so the next request builds a new one with its own context.
     */
    private static SVProgressHUD mSVProgressHUD;
    /**
     * Created on the first getCacheDataHttp call from the application context and reused
     * afterwards, whatever context later calls pass.
     */
    private static ACache mCache = null;//缓存类
    /**
     * Builds the full URL by plain concatenation: the "qwalking.server" system property if set,
     * otherwise the built-in base, followed by the path. For "user/info" the result is the base
     * plus "user/info", so paths are given without a leading slash when the base ends in one.
     * Every call logs the URL, including the calls made only for logging in onRetry and onCancel.
     */
    private static String getAbsoluteUrl(String url) {
    	String RequestUrl = System.getProperty("qwalking.server", "https://api.example/qwalking/index.php/") + url;
		LogUtil.e( "发送的请求:" + RequestUrl );
    	return RequestUrl;
	}

    /**
     * Cancels requests that were started with this context, passing true so requests already
     * running may be interrupted; getCacheDataHttp and downLoadApk pass no context to the client.
     */
    public static void cancelRequest(Context mContext) {
        client.cancelRequests(mContext, true);
    }

    /**
     * Cancels every pending and running request on the async client; syncPost's blocking client is
     * not affected.
     */
    public static void cancelAllRequest() {
        client.cancelAllRequests(true);
    }

    /**
     * Serves list pages cache-first: for page 1, a non-empty string cached under urlString is
     * delivered as LOCAL before any network call. Then, if online, the live response follows as
     * SUCCESS or FAILURE, so a page 1 request can reach the listener twice. Offline, only the
     * cached result for page 1 is delivered and no NONET callback is made. The cache is only read
     * here.
     */
    public static void getCacheDataHttp(Context mContext, final String urlString, final AsyncCallBackListener mListener, int page ) {
        if (mCache == null) {
            mCache = ACache.get(mContext.getApplicationContext());
        } 
        // 第一页先返回本地缓存
        if (page == 1) {
        String cacheJson  =  mCache.getAsString(urlString);
        if (!TextUtils.isEmpty(cacheJson)) {
            if (mListener!=null) {
                mListener.onAsyncCallBack(RESULTCODE.LOCAL, urlString, cacheJson);
            }
        }
        }
        if (NetWorkUtils.isNetworkAvailable(mContext)) {
            client.get(getAbsoluteUrl(urlString), new BaseJsonHttpResponseHandler<JSONObject>() {

                @Override
                public void onFailure(int arg0, Header[] arg1, Throwable arg2,
                                       String rawData, JSONObject errorResponse) {
                    // Unlike the other request methods, this handler null-checks the listener, so
                    // getCacheDataHttp accepts a null listener.
                    if (mListener != null)
                        mListener.onAsyncCallBack(RESULTCODE.FAILURE, urlString,
                                rawData);
                }

                @Override
                public void onSuccess(int arg0, Header[] arg1, String result,
                                      JSONObject arg3) {
                    LogUtil.e("返回的结果为：" + result);
                    if (mListener != null) {
                        mListener.onAsyncCallBack(RESULTCODE.SUCCESS, urlString,
                                result.toString());
                    }
                }

                // Returning null skips JSON parsing, so the JSONObject arguments in both callbacks
                // above are always null and the listener works with the raw text only.
                @Override
                protected JSONObject parseResponse(String rawJsonData,
                                                   boolean isFailure) throws Throwable {
                    return null;
                }
            });
        }
    }

    /**
     * Variant that takes the URL returned by ParamsUtils.buildParams(urlString, paramt) before the
     * base is prefixed; the listener still receives the original urlString. The response is passed
     * on as-is with no errcode check, and the listener must be non-null.
     */
    public static void get(Context mContext,HashMap<String, Object> paramt, final String urlString,
                           final AsyncCallBackListener mListener) {
    	if (NetWorkUtils.isNetworkAvailable(mContext)) {
    		client.get(mContext, getAbsoluteUrl(ParamsUtils.buildParams(urlString, paramt)), new TextHttpResponseHandler() {

    			@Override
    			public void onStart() {
    				super.onStart();
    			}

    			@Override
    			public void onProgress(int bytesWritten, int totalSize) {
    				super.onProgress(bytesWritten, totalSize);
    			}

    			@Override
    			public void onFailure(int arg0, Header[] arg1, String responseString,
    					Throwable arg3) {
    				LogUtil.e("返回的结果为：" + responseString);
    				mListener.onAsyncCallBack(RESULTCODE.FAILURE, urlString,
    						responseString);
    			}

    			@Override
    			public void onSuccess(int statusCode, Header[] headers, String responseString) {
    				LogUtil.e("返回的结果为：" + responseString);
    				mListener.onAsyncCallBack(RESULTCODE.SUCCESS, urlString,
    						responseString.toString());
    			}

    			@Override
    			public void onFinish() {
    				super.onFinish();
    			}

    			@Override
    			public void onRetry(int retryNo) {
    				// Retry callbacks only log, up to the retry count set in the static block.
    				LogUtil.e("请求" + getAbsoluteUrl(urlString) + "重连次数——"
    						+ retryNo);
    				super.onRetry(retryNo);
    			}

    			@Override
    			public void onCancel() {
    				LogUtil.e("请求" + getAbsoluteUrl(urlString) + "取消");
    				super.onCancel();
    			}
    		});
    	} else {
    		// The offline path reports NONET synchronously, before this method returns, with a
    		// fixed message instead of a body.
    		mListener.onAsyncCallBack(RESULTCODE.NONET, urlString,
    				"您的网络已网络断开");
    	}
    }
    /**
     * Reads the server envelope. errcode 0 yields SUCCESS with the full body; any other code shows
     * errdesc as a toast and yields FAILURE with the full body. For {"errcode":0,"errdesc":"ok"}
     * the listener gets SUCCESS; for errcode 3 it gets a toast and FAILURE.
     */
    public static void get(final Context mContext,  final String urlString,
            final AsyncCallBackListener mListener) {
    	if (NetWorkUtils.isNetworkAvailable(mContext)) {
    		client.get(mContext, getAbsoluteUrl( urlString), new TextHttpResponseHandler() {
    			
    			@Override
    			public void onStart() {
    				super.onStart();
    			}
    			
    			@Override
    			public void onProgress(int bytesWritten, int totalSize) {
    				super.onProgress(bytesWritten, totalSize);
    			}
    			
    			@Override
    			public void onFailure(int arg0, Header[] arg1, String responseString,
    					Throwable arg3) {
    				LogUtil.e("失败后返回结果为:"+urlString+ responseString);
    				mListener.onAsyncCallBack(RESULTCODE.FAILURE, urlString,
    						responseString);
    			}
    			
    			@Override
    			public void onSuccess(int statusCode, Header[] headers, String responseString) {
    				LogUtil.e("成功后返回结果为" + urlString + responseString);
                    try {
						// getInt and getString throw JSONException when errcode or errdesc is
						// missing, so such bodies reach the catch and are also reported as
						// FAILURE.
						JSONObject resultAllata = new JSONObject(responseString);
						int errcode = resultAllata.getInt("errcode");
						String errdesc = resultAllata.getString("errdesc");
						if (errcode == 0) {
							mListener.onAsyncCallBack(RESULTCODE.SUCCESS, urlString,
									responseString);
						} else if (errcode == 1){
							ShowToast.showShort(mContext, errdesc);
							mListener.onAsyncCallBack(RESULTCODE.FAILURE, urlString,
    								responseString);
						}else  {
							ShowToast.showShort(mContext, errdesc);
							mListener.onAsyncCallBack(RESULTCODE.FAILURE, urlString,
    								responseString);
						}
					} catch (JSONException e) {
						LogUtil.e("失败后返回结果为,,,,," + urlString + responseString);
						mListener.onAsyncCallBack(RESULTCODE.FAILURE, urlString,
								responseString);
						e.printStackTrace();
					}
    				
    				
    			}
    			
    			@Override
    			public void onFinish() {
    				super.onFinish();
    			}
    			
    			@Override
    			public void onRetry(int retryNo) {
    				LogUtil.e("请求" + getAbsoluteUrl(urlString) + "重连次数——"
    						+ retryNo);
    				super.onRetry(retryNo);
    			}
    			
    			@Override
    			public void onCancel() {
    				LogUtil.e("请求" + getAbsoluteUrl(urlString) + "取消");
    				super.onCancel();
    			}
    		});
    	} else {
    		mListener.onAsyncCallBack(RESULTCODE.NONET, urlString,
    				"您的网络已网络断开");
    	}
    }
    
    /**
     * Fetches one object. With errcode 0, the "data" object is turned into clazz by Gson and sent
     * to onSucess, or onEmpty is called when data is absent or not an object. errcode 90000 shows
     * errdesc, opens LoginActivity and pops all activities, without calling any listener method.
     * Other codes show errdesc and call onFailer. A null context makes the method do nothing, with
     * no callback.
     */
    public static <T extends IHttpHeader> void getModel(final Context mContext, final Class<T> clazz, final String urlString,
    		final CallBackListener<T> mListener) {
    	if (mContext != null) {
    		if (NetWorkUtils.isNetworkAvailable(mContext)) {
    			client.get(mContext,getAbsoluteUrl( urlString), new TextHttpResponseHandler() {
        			
        			@Override
        			public void onStart() {
        				super.onStart();
        			}
        			
        			@Override
        			public void onProgress(int bytesWritten, int totalSize) {
        				super.onProgress(bytesWritten, totalSize);
        			}
        			
        			@Override
        			public void onFailure(int arg0, Header[] arg1, String responseString,
        					Throwable arg3) {
        				mListener.onFailer();
        				LogUtil.e("失败后返回结果为" +  responseString);
        			}
        			
        			@Override
        			public void onSuccess(int statusCode, Header[] headers, String responseString) {
        				try {
            				LogUtil.e("成功后返回结果为" + responseString);

            				JSONObject resultAllata = new JSONObject(responseString);
            				int errcode = resultAllata.getInt("errcode");
            				String errdesc = resultAllata.getString("errdesc");
            				// optJSONObject returns null rather than throwing when "data" is
            				// missing or holds another type, which is what routes that case to
            				// onEmpty.
            				JSONObject data = resultAllata.optJSONObject("data");
            				if (errcode == 0) {
            					T model = data == null ? null : mGson.fromJson(data.toString(), clazz);
            					if (model != null) {
            						mListener.onSucess(model);
            					} else {
            						mListener.onEmpty();
            					}
            				} else if (errcode == 90000){
            					// 登录失效，重新登录
            					ShowToast.showShort(mContext, errdesc);
            					mContext.startActivity(new Intent(mContext, LoginActivity.class));
            					ActivitiesStack.getInstance().popAll(true);
            				}else {
            					ShowToast.showShort(mContext, errdesc);
            					mListener.onFailer();
            				}
						} catch (Exception e) {
							LogUtil.e("返回的结果解析异常" + e.toString());
							mListener.onFailer();
						}
        			}
        			
        			@Override
        			public void onFinish() {
        				super.onFinish();
        			}
        			
        			@Override
        			public void onRetry(int retryNo) {
        				LogUtil.e("请求" + getAbsoluteUrl(urlString) + "重连次数——"
        						+ retryNo);
        				super.onRetry(retryNo);
        			}
        			
        			@Override
        			public void onCancel() {
        				LogUtil.e("请求" + getAbsoluteUrl(urlString) + "取消");
        				super.onCancel();
        			}
        		});
    		} else {
    			// Offline, the user sees the net_break toast and the listener gets onFailer, the
    			// same callback as a server failure.
    			ShowToast.showShort(mContext, R.string.net_break);
    			mListener.onFailer();
    		}
    	}
    	
    }
    
    /**
     * List counterpart of getModel: with errcode 0, each element of the "data" array is mapped to
     * clazz by Gson. A non-empty list goes to onSucess and an empty array to onEmpty, while
     * errcode 90000 and other codes are handled as in getModel.
     */
    public static <T extends IHttpHeader> void getListModel(final Context context, final Class<T> clazz, final String urlString,
    		final CallBackListListener<T> mListener) {
    	if (context != null) {
    		if (NetWorkUtils.isNetworkAvailable(context)) {
    			client.get(context, getAbsoluteUrl( urlString), new TextHttpResponseHandler() {
        			
        			@Override
        			public void onStart() {
        				super.onStart();
        			}
        			
        			@Override
        			public void onProgress(int bytesWritten, int totalSize) {
        				super.onProgress(bytesWritten, totalSize);
        			}
        			
        			@Override
        			public void onFailure(int statusCode, Header[] headers, String responseString,
        					Throwable throwable) {
        				mListener.onFailer();
        				LogUtil.e("失败后返回结果为" +  responseString);
        			}
        			
        			@Override
        			public void onSuccess(int statusCode, Header[] headers, String responseString) {
        				try {
            				LogUtil.e("成功后返回结果为" + responseString);

            				JSONObject resultAllata = new JSONObject(responseString);
            				int errcode = resultAllata.getInt("errcode");
            				String errdesc = resultAllata.getString("errdesc");
            				// optJSONArray returns null when "data" is missing or not an array;
            				// with errcode 0 the data.length() call then throws, and the catch
            				// reports onFailer instead of onEmpty.
            				JSONArray data = resultAllata.optJSONArray("data");
            				if (errcode == 0) {
            					List<T> list = new ArrayList<T>();
            					int size = data.length();
            					for (int i = 0; i < size; i++) {
            						// getString yields each element's JSON text, which Gson parses
            						// again into one clazz instance; elements keep their array
            						// order.
            						T t = mGson.fromJson(data.getString(i), clazz);
            						list.add(t);
								}
            					
            					if (list.size() > 0) {
									mListener.onSucess(list);
								} else {
									mListener.onEmpty();
								}
            				} else if (errcode == 90000){
            					// 登录失效，重新登录
            					ShowToast.showShort(context, errdesc);
            					context.startActivity(new Intent(context, LoginActivity.class));
            					ActivitiesStack.getInstance().popAll(true);
            				}else {
            					ShowToast.showShort(context, errdesc);
            					mListener.onFailer();
            				}
						} catch (Exception e) {
							LogUtil.e("返回的结果解析异常" + e.toString());
							mListener.onFailer();
						}
        			}
        			
        			@Override
        			public void onFinish() {
        				super.onFinish();
        			}
        			
        			@Override
        			public void onRetry(int retryNo) {
        				LogUtil.e("请求" + getAbsoluteUrl(urlString) + "重连次数——"
        						+ retryNo);
        				super.onRetry(retryNo);
        			}
        			
        			@Override
        			public void onCancel() {
        				LogUtil.e("请求" + getAbsoluteUrl(urlString) + "取消");
        				super.onCancel();
        			}
        		});
    		} else {
    			ShowToast.showShort(context, R.string.net_break);
    			mListener.onFailer();
    		}
    	}
    	
    }

    /**
     * Posts params while showing the shared progress HUD, which is filled from upload progress and
     * dismissed on every ending. The body goes to the listener unchecked as SUCCESS, and an HTTP
     * failure passes on the response text as FAILURE. Offline, NONET is reported without a toast.
     */
    public static void postWithUI(final Context context, RequestParams params, final String urlString,
                                  final AsyncCallBackListener mListener) {
        if (NetWorkUtils.isNetworkAvailable(context)) {
            client.post(context, getAbsoluteUrl(urlString), params,
                    new TextHttpResponseHandler() {
                        @Override
						public void onStart() {
							// Reusing an existing HUD keeps one on screen when posts overlap; it
							// keeps the context of the post that created it.
							if (mSVProgressHUD == null ) {
								mSVProgressHUD = new SVProgressHUD(context);
							}
							mSVProgressHUD.getProgressBar().setProgress(0);
							mSVProgressHUD.showWithProgress("进度 0%",
									SVProgressHUD.SVProgressHUDMaskType.Gradient);
                            super.onStart();
                        }
                        @Override
                        public void onProgress(int bytesWritten, int totalSize) {
                        	// Multiplying by 100L keeps the product in long arithmetic so large
                        	// byte counts don't overflow int before the division; 1,500,000 of
                        	// 3,000,000 bytes gives 50.
                        	int progress = (int) (bytesWritten * 100L / totalSize);
                        	// Once the bar's progress equals its max, later callbacks leave bar
                        	// and text unchanged.
                        	if (mSVProgressHUD != null && mSVProgressHUD.getProgressBar().getMax() != mSVProgressHUD.getProgressBar().getProgress()) {
                        		mSVProgressHUD.getProgressBar().setProgress(progress);
                                mSVProgressHUD.setText("进度 " + progress + "%");
							}
                        	super.onProgress(bytesWritten, totalSize);
                        }

                        @Override
                        public void onFailure(int arg0, Header[] arg1,
                                              String responseString, Throwable arg3) {
                            mListener.onAsyncCallBack(RESULTCODE.FAILURE, urlString,
                                        responseString);
                            // hindProgress is also called on success, finish, retry and cancel;
                            // its null and isShowing checks make the repeat calls do nothing.
                            hindProgress();
                        }

                        @Override
                        public void onSuccess(int arg0, Header[] arg1,
                                              String responseString) {
                            LogUtil.e("返回数据结果" + responseString);
							hindProgress();
                            mListener.onAsyncCallBack(RESULTCODE.SUCCESS, urlString,
                                    responseString.toString());
                        }
                        @Override
                        public void onFinish() {
                        	hindProgress();
                            super.onFinish();
                        }
                        @Override
                        public void onRetry(int retryNo) {
                        	// After a retry the field is null, so onProgress skips its updates
                        	// until some onStart creates a new HUD.
                        	hindProgress();
                            LogUtil.e("请求" + getAbsoluteUrl(urlString) + "重连次数——"
                                    + retryNo);
                            super.onRetry(retryNo);
                        }
                        @Override
                        public void onCancel() {
                        	hindProgress();
                            LogUtil.e("请求" + getAbsoluteUrl(urlString) + "取消");
                            super.onCancel();
                        }
                    	// Dismisses the shared HUD only if it is showing and then clears the
                    	// field; a HUD that exists but is not showing stays in place and is reused
                    	// by the next onStart.
                    	private void hindProgress(){
    						if (mSVProgressHUD != null && mSVProgressHUD.isShowing()) {
    							mSVProgressHUD.dismissImmediately();
    							mSVProgressHUD = null;
    						}
                    	}
                    });
        } else {
            mListener.onAsyncCallBack(RESULTCODE.NONET, urlString,
                    "您的网络已网络断开");
        }
    }

    
    
    /**
     * Like postWithUI, but checks the envelope. errcode 0 yields SUCCESS with the full body, and
     * any other code shows errdesc and yields ERROR with an empty string. A body that can't be
     * parsed, or one missing a field, yields PARSEERROR with a fixed message. Offline, it shows
     * the net_break toast and reports NONET.
     */
    public static void post(final Context context, RequestParams params, final String urlString,
    		final AsyncCallBackListener listener) {
    	if (NetWorkUtils.isNetworkAvailable(context)) {
    		client.post(context, getAbsoluteUrl(urlString), params,
    				new TextHttpResponseHandler() {
    			@Override
    			public void onStart() {
    				if (mSVProgressHUD == null) {
    					mSVProgressHUD = new SVProgressHUD(context);
    				}
    				mSVProgressHUD.getProgressBar().setProgress(0);
    				mSVProgressHUD.showWithProgress("进度 0%",
    						SVProgressHUD.SVProgressHUDMaskType.Gradient);
    				super.onStart();
    			}
    			
    			@Override
    			public void onProgress(int bytesWritten, int totalSize) {
    				int progress = (int) (bytesWritten * 100L / totalSize);
    				
    				if (mSVProgressHUD != null && mSVProgressHUD.getProgressBar().getMax() != mSVProgressHUD.getProgressBar().getProgress()) {
    					
    					mSVProgressHUD.getProgressBar().setProgress(progress);
    					mSVProgressHUD.setText("进度 " + progress + "%");
    				}
    				super.onProgress(bytesWritten, totalSize);
    			}
    			
    			@Override
    			public void onFailure(int arg0, Header[] arg1,
    					String responseString, Throwable arg3) {
    				LogUtil.e("返回数据结果" + responseString);
    				listener.onAsyncCallBack(RESULTCODE.FAILURE, urlString,
   						responseString);
    				hindProgress();
    			}
    			
    			@Override
    			public void onSuccess(int arg0, Header[] arg1,
    					String resultData) {
    				LogUtil.e("返回数据结果" + resultData);
    				// Dismissal happens before parsing, so the HUD is gone by the time any toast
    				// appears or the listener runs.
    				hindProgress();
    				try {
    					JSONObject resultAllata = new JSONObject(resultData);
    					int errcode = resultAllata.getInt("errcode");
    					String errdesc = resultAllata.getString("errdesc");
    					if (errcode == 0) {
    						listener.onAsyncCallBack(RESULTCODE.SUCCESS, urlString,
    								resultData);
    					} else {
    						ShowToast.showShort(context, errdesc);
    						listener.onAsyncCallBack(RESULTCODE.ERROR, urlString,
    								"");
    					} 
    				} catch (Exception e) {
						listener.onAsyncCallBack(RESULTCODE.PARSEERROR, urlString,
								"抱歉,数据解析失败,请稍后再试");
					}
    			}
    			@Override
    			public void onFinish() {
    				hindProgress();
    				super.onFinish();
    			}
    			@Override
    			public void onRetry(int retryNo) {
    				hindProgress();
    				LogUtil.e("请求" + getAbsoluteUrl(urlString) + "重连次数——"
    						+ retryNo);
    				super.onRetry(retryNo);
    			}
    			@Override
    			public void onCancel() {
    				hindProgress();
    				LogUtil.e("请求" + getAbsoluteUrl(urlString) + "取消");
    				super.onCancel();
    			}
    			private void hindProgress(){
    				if (mSVProgressHUD != null && mSVProgressHUD.isShowing()) {
    					mSVProgressHUD.dismissImmediately();
    					mSVProgressHUD = null;
    				}
    			}
    		});
    	} else {
    		ShowToast.showShort(context, R.string.net_break);
    		listener.onAsyncCallBack(RESULTCODE.NONET, urlString,
    				"您的网络已网络断开");
    	}
    }

    /**
     * Blocking form of postWithUI: SyncHttpClient runs the request on the calling thread and
     * returns after the handler's callbacks have run, so listener callbacks arrive on that thread.
     * HTTP failures report a fixed message instead of the response text.
     */
    public static void syncPost(final Context context, RequestParams params, final String urlString,
                                final AsyncCallBackListener listener) {
        if (NetWorkUtils.isNetworkAvailable(context)) {
            syneClient.post(context, getAbsoluteUrl(urlString), params,
                    new TextHttpResponseHandler() {
                        // 同步请求在调用它的工作线程上回调，对话框只能在主线程上操作
                        private final Handler ui = new Handler(Looper.getMainLooper());
                        @Override
                        public void onStart() {
                            // The main looper runs posted runnables in order, so this show is
                            // queued ahead of any progress update or dismissal from the same
                            // request.
                            ui.post(new Runnable() {
                                @Override
                                public void run() {
                            if (mSVProgressHUD == null) {
                                mSVProgressHUD = new SVProgressHUD(context);
                            }
                            mSVProgressHUD.getProgressBar().setProgress(0);
                            mSVProgressHUD.showWithProgress("进度 0%",
                                    SVProgressHUD.SVProgressHUDMaskType.Gradient);
                                }
                            });
                            super.onStart();
                        }
                        @Override
                        public void onProgress(int bytesWritten, int totalSize) {
                            // The percentage is computed on the calling thread and captured as a
                            // final value for the runnable that runs later on the main thread.
                            final int progress = (int) (bytesWritten * 100L / totalSize);
                            ui.post(new Runnable() {
                                @Override
                                public void run() {
                            if (mSVProgressHUD != null && mSVProgressHUD.getProgressBar().getMax() != mSVProgressHUD.getProgressBar().getProgress()) {
                            	
                            	mSVProgressHUD.getProgressBar().setProgress(progress);
                                mSVProgressHUD.setText("进度 " + progress + "%");
                            }
                                }
                            });
                            super.onProgress(bytesWritten, totalSize);
                        }

                        @Override
                        public void onFailure(int arg0, Header[] arg1,
                                              String responseString, Throwable arg3) {
                                listener.onAsyncCallBack(RESULTCODE.FAILURE, urlString,
                                        "服务器连接失败,请稍后");
                                // The listener is called directly on the calling thread, while
                                // hindProgress only queues the dismissal, so the HUD may still be
                                // visible when the listener runs.
                                hindProgress();
                        }

                        @Override
                        public void onSuccess(int arg0, Header[] arg1,
                                              String responseString) {
                            LogUtil.e("返回数据结果" + responseString);
							hindProgress();
                            listener.onAsyncCallBack(RESULTCODE.SUCCESS, urlString,
                                    responseString.toString());
                        }
                        @Override
                        public void onFinish() {
							hindProgress();
                            super.onFinish();
                        }
                        @Override
                        public void onRetry(int retryNo) {
							hindProgress();
                            LogUtil.e("请求" + getAbsoluteUrl(urlString) + "重连次数——"
                                    + retryNo);
                            super.onRetry(retryNo);
                        }
                        @Override
                        public void onCancel() {
							hindProgress();
                            LogUtil.e("请求" + getAbsoluteUrl(urlString) + "取消");
                            super.onCancel();
                        }
						// Dismissal runs on the main thread; the null and isShowing checks there
						// absorb the several queued calls from success, finish, retry and cancel.
						private void hindProgress(){
							ui.post(new Runnable() {
								@Override
								public void run() {
							if (mSVProgressHUD != null && mSVProgressHUD.isShowing()) {
								mSVProgressHUD.dismissImmediately();
								mSVProgressHUD = null;
								}
								}
							});
						}
                    });
        } else {
            listener.onAsyncCallBack(RESULTCODE.NONET, urlString,
                    "您的网络已网络断开");
        }
    }
    /**
     * Leaves progress display to the caller: each progress callback is forwarded as raw byte
     * counts, and the body goes through unchecked as SUCCESS. An HTTP failure reports a fixed
     * message rather than the response text, and no HUD or toast is used.
     */
    public static void postWithProgress(Context context, RequestParams params, final String urlString,
                                        final AsyncWithProgressListener mListener) {
        if (NetWorkUtils.isNetworkAvailable(context)) {
            client.post(context, getAbsoluteUrl(urlString), params,
                    new TextHttpResponseHandler() {
                        @Override
                        public void onStart() {
                            super.onStart();
                        }
                        @Override
                        public void onProgress(int bytesWritten, int totalSize) {
                            mListener.onProgress(bytesWritten, totalSize);
                            super.onProgress(bytesWritten, totalSize);
                        }

                        @Override
                        public void onFailure(int arg0, Header[] arg1,
                                              String arg2, Throwable arg3) {
                            mListener.onAsyncCallBack(RESULTCODE.FAILURE, urlString,
                                    "服务器连接失败,请稍后");
                        }

                        @Override
                        public void onSuccess(int arg0, Header[] arg1,
                                              String responseString) {
                            LogUtil.e("返回数据结果" + responseString);
                            mListener.onAsyncCallBack(RESULTCODE.SUCCESS, urlString,
                                    responseString);
                        }
                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }
                        @Override
                        public void onRetry(int retryNo) {
                            LogUtil.e("请求" + getAbsoluteUrl(urlString) + "重连次数——"
                                    + retryNo);
                            super.onRetry(retryNo);
                        }
                        @Override
                        public void onCancel() {
                            LogUtil.e("请求" + getAbsoluteUrl(urlString) + "取消");
                            super.onCancel();
                        }
                    });
        } else {
            mListener.onAsyncCallBack(RESULTCODE.NONET, urlString,
                    "您的网络已网络断开");
        }
    }
    /**
     * Downloads info.url as given, without the base prefix, and saves it as info.name + ".apk" in
     * a folder under external storage, replacing any file of that name. Success reports the file's
     * absolute path; HTTP failures and write errors call onFailure. Offline, only a toast is shown
     * and downLoadApk gets no callback.
     */
    public static void downLoadApk(final Context context, final DownLoadApkInfo info ,final IDownLoadApk  downLoadApk){
        if (NetWorkUtils.isNetworkAvailable(context)) {
			// The pattern ".*" matches every Content-Type, so the binary handler accepts the
			// response however the server labels it.
			String[] allowedContentTypes = new String[]{".*"};
        client.get(info.url, new BinaryHttpResponseHandler(allowedContentTypes) {
            private InputStream inputstream;

			@Override
            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
				// mkdir's result is not checked; if the folder can't be created, createNewFile
				// throws and the catch calls onFailure.
				File files = new File(Environment.getExternalStorageDirectory(),"徒步太平.");
				if (!files.exists()) {
					files.mkdir();
				}
                File file = new File(files, info.name + ".apk");
                try {
                    if (file.exists()) {
                    	file.delete();
                    }
                    file.createNewFile();
                   // The whole body is already in memory as binaryData; wrapping it in a stream
                   // lets write2SDFromInput copy it in chunks.
                   inputstream = new ByteArrayInputStream(binaryData);
                   write2SDFromInput(file, inputstream);
                   inputstream.close();
                   downLoadApk.onSuccess(file.getAbsolutePath());
                } catch (Exception e) {
                	LogUtil.e(TAG + "写入SD卡异常111111" + e.toString());
                    e.printStackTrace();
                    downLoadApk.onFailure();
                }finally{
					// The stream may be closed both here and in the try block; closing a
					// ByteArrayInputStream has no effect, so the second close is harmless.
					if (inputstream != null) {
						try {
							inputstream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
                
			}

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable throwable) {
                downLoadApk.onFailure();
            }
            @Override
            public void onProgress(int bytesWritten, int totalSize) {
            	super.onProgress(bytesWritten, totalSize);
            	// Progress goes to the caller as raw byte counts after the base handler has seen
            	// it.
            	downLoadApk.onProgress(bytesWritten, totalSize);
            }

        });
        } else {
        	ShowToast.show(context, "无网络链接");
        }
    }

	/**
	 * Copies inputstream to file in 4096-byte chunks until read returns -1, then flushes. An
	 * IOException is logged and rethrown so the caller's catch can report onFailure. The output
	 * stream is closed in finally, with close errors only printed, and the caller keeps ownership
	 * of inputstream.
	 */
	private static  void write2SDFromInput(File file, InputStream inputstream) throws IOException {
		OutputStream output = null; 
		try {
			output = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int temp = 0;
			// read may return fewer bytes than the buffer holds, so only temp bytes are written
			// each round; a 10,000-byte input takes rounds of 4096, 4096 and 1808.
			while ((temp = inputstream.read(buffer)) != -1) {
				output.write(buffer, 0, temp);
			}
			output.flush();
		} catch (IOException e) {
			e.printStackTrace();
			LogUtil.e(TAG + "写入SD卡异常222222" + e.toString());
			throw e;
		} finally {
			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
