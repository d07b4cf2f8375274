/*
 * Builds HTTP requests to the game and user APIs and queues them on one shared request queue.
 * Public post, get and upload methods pick a base URL and an api version (default v1), then build
 * a query string with getFullUrl or a variant. Some of them also prefix the host with the game
 * name through toGameUrl. getAuthorizeParam's common fields are passed as the request parameters.
 * postWithUrl adds an optional response cache keyed by getCacheKey, and syncPost blocks for a
 * single response. Because getAuthorizeParam writes into the caller's own map, the cache key must
 * be computed before the parameters are built.
 */
package com.evvenix.support.component.volley;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evvenix.AppContext;
import com.evvenix.GameConfiguration;
import com.evvenix.GlobalDefine;
import com.evvenix.base.MockList;
import com.evvenix.base.URLHelper;
import com.evvenix.database.NetCacheDBTask;
import com.evvenix.support.component.util.LogTool;
import com.evvenix.support.component.util.NetworkUtils;
import com.evvenix.support.component.util.ServerApiTimeUtils;
import com.evvenix.support.component.volley.dao.CheckClockManager;
import com.evvenix.support.component.volley.toolbox.RequestFuture;
import com.evvenix.support.component.volley.toolbox.StringRequest;
import com.evvenix.support.component.volley.toolbox.StringRequestWithoutRetry;
import com.evvenix.support.component.volley.toolbox.Volley;
import android.util.Log;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 网络访问客户端
 */
public class GameApiClient {
	/**
	 * Created lazily by getRequestQueue; because the getter is synchronized, concurrent first
	 * calls cannot build two queues.
	 */
	private static RequestQueue mVolleyQueue = null;

	public static synchronized RequestQueue getRequestQueue() {
		if (mVolleyQueue == null) {
			mVolleyQueue = Volley.newRequestQueue(AppContext.getInstance().getApp());
		}
		return mVolleyQueue;
	}

	/**
	 * Cancels queued requests carrying this tag, which the post methods set from their tag
	 * argument.
	 */
	public static void cancelPost(String tag) {
		getRequestQueue().cancelAll(tag);
	}

	/**
	 * API接口（云游戏类型的接口请求）
	 *
	 * @param params
	 * @param listener
	 * @param errorListener
	 */
	public static void post(Map<String, String> params, String tag, Response.Listener<String> listener, Response.ErrorListener errorListener, String... versions) {
		// Only versions[0] is read, and with none the version is v1. The full query URL is built
		// before toGameUrl inserts the game host prefix. This path sets no cache key and never
		// reads the cache.
		String version = "v1";
		if (versions.length > 0) {
			version = versions[0];
		}
		NetworkUtils.checkNetWork(AppContext.getInstance().getApp());
        StringRequest request = null;
        request = GameStringRequest.createStringRequest(Request.Method.POST, toGameUrl(getFullUrl(URLHelper.SERVER_API_URL, params), params), listener, errorListener, getAuthorizeParam(params, version), AppContext.getInstance().getApp());
		request.setTag(tag);
		getRequestQueue().add(request);
	}

	/**
	 * API接口（云游戏类型的接口请求）
	 *
	 * @param params
	 * @param listener
	 * @param errorListener
	 */
	public static void post(Map<String, String> params, String tag, Response.Listener<String> listener, Response.ErrorListener errorListener, boolean needCache, String... versions) {
		String version = "v1";
		if (versions.length > 0) {
			version = versions[0];
		}
		postWithUrl(URLHelper.SERVER_API_URL, params, tag, listener, errorListener, needCache, version);
	}


	/**
	 * API接口（云游戏类型的接口请求）
	 *
	 * @param params
	 * @param listener
	 * @param errorListener
	 */
	public static void postV2(Map<String, String> params, String tag, Response.Listener<String> listener, Response.ErrorListener errorListener, boolean needCache) {
		postWithUrl(URLHelper.SERVER_API_URL, params, tag, listener, errorListener, needCache, "v2");
	}

    public static void postReqWithUrl(Map<String, String> params, String tag, Response.Listener<String> listener, Response.ErrorListener errorListener, boolean needCache, String url,String... versions) {
        // The first versions element, or v1 when none is given, becomes the api version for the
        // caller's base url.
        postWithUrl(url, params, tag, listener, errorListener, needCache, (versions.length > 0) ? versions[0] : "v1");
    }
    /**
     * The cache is read only when needCache is true. Online, an entry must fall within the cache
     * time ServerApiTimeUtils gives for this api; offline, the getCache overload without a time is
     * used. A non-empty cached string goes straight to listener.onResponse on the calling thread,
     * and onStart is never called. An empty or missing entry falls through to the network.
     */
    public static void postWithUrl(String serverUrl, Map<String, String> params, String tag, Response.Listener<String> listener, Response.ErrorListener errorListener, boolean needCache, String apiVersion) {
        String url = toGameUrl(serverUrl, params);
		if (needCache) {
			if (NetworkUtils.isConnect(AppContext.getInstance().getApp())) {
				int cacheTime = ServerApiTimeUtils.getCacheTimeFromApi(params.get("api"));
				String json = NetCacheDBTask.getCache(getCacheKey(url, params), cacheTime, AppContext.getInstance().getApp());
				if (!TextUtils.isEmpty(json)) {
					listener.onResponse(json);
				} else {
					doPostFromNetwork(url, params, tag, listener, errorListener, apiVersion);
				}
			} else {
				String json = NetCacheDBTask.getCache(getCacheKey(url, params), AppContext.getInstance().getApp());
				if (!TextUtils.isEmpty(json)) {
					listener.onResponse(json);
				} else {
					doPostFromNetwork(url, params, tag, listener, errorListener, apiVersion);
				}
			}
		} else {
			doPostFromNetwork(url, params, tag, listener, errorListener, apiVersion);
		}
	}

	/**
	 * 把URL变为游戏域名
	 * @param url
	 * @param params
	 * @return
     */
	private static String toGameUrl(String url, Map<String, String> params) {
		try{
			if (TextUtils.isEmpty(url)){
				return url;
			}

			if (params == null){
				return url;
			}

			String api = null;

			if(params != null){
				api = params.get("api");
			}

			if (GameConfiguration.isGameApi(api)){
				String game = params.get("params[game]");
				if (!TextUtils.isEmpty(game)) {
					int indexOfType = "http://".length();
					//已经为游戏域名
					if (url.startsWith("http://") && !url.startsWith(game, indexOfType)) {
						StringBuilder sb = new StringBuilder(url);
						//加入游戏标识
						sb.insert(indexOfType, game + ".");
						return sb.toString();
					}
				}
			}
		}catch (Exception e){

		}

		return url;
	}

	/**
	 * Posts to the given url with the fixed query from getFullUrlAdvertForReport and the default
	 * v1 fields; the cache key it attaches still comes from getFullUrl.
	 */
	private static void doPostFromNetworkAdvertForReport(Map<String, String> params, String tag, Response.Listener<String> listener, Response.ErrorListener errorListener, String url) {
		NetworkUtils.checkNetWork(AppContext.getInstance().getApp());
		String cacheKey = getCacheKey(url, params);
		StringRequest request = GameStringRequest.createStringRequest(Request.Method.POST, getFullUrlAdvertForReport(params, url), listener, errorListener, getAuthorizeParam(params), AppContext.getInstance().getApp());
		request.setTag(tag);
		request.setmCacheKey(cacheKey);
		getRequestQueue().add(request);
	}

	/**
	 * Unlike getFullUrl, this query has no userId and adds fixed type and module values; the api
	 * value is appended unencoded.
	 */
	private static String getFullUrlAdvertForReport(Map<String, String> params, String url) {
		StringBuilder builder = new StringBuilder();
		builder.append(url);
		builder.append("?api=");
		builder.append(params.get("api"));
		builder.append("&type=promotionDownloadConfirm");
		builder.append("&module=ad");
		builder.append("&game=");
		builder.append(GlobalDefine.APP_NAME);
		builder.append("&platformVersion=");
		builder.append(GlobalDefine.APP_VERSION_CODE);
		return builder.toString();
	}

	private static void doPostFromNetwork(final String url, Map<String, String> params, String tag, final Response.Listener<String> listener, Response.ErrorListener errorListener, String apiVersion) {
		NetworkUtils.checkNetWork(AppContext.getInstance().getApp());
		// This must run before getAuthorizeParam is evaluated in the createStringRequest
		// arguments. That call adds fields such as time to the same map, which would change the
		// key.
		final String cacheKey = getCacheKey(url, params);
        final String realUrl = getFullUrl(url, params);
		// Wraps the caller's listener so the request URL and response body are logged at info
		// level under the tag Tlog uses, then forwards both onResponse and onStart.
		StringRequest request = GameStringRequest.createStringRequest(Request.Method.POST,realUrl, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.i("philerTest", "request : " + realUrl);
				Log.i("philerTest", "response : " + response);
				listener.onResponse(response);

			}

			@Override
			public void onStart() {
				listener.onStart();
			}
		}, errorListener, getAuthorizeParam(params, apiVersion), AppContext.getInstance().getApp());
		request.setTag(tag);
		request.setmCacheKey(cacheKey);
		getRequestQueue().add(request);
	}

	public static void postNoRetry(Map<String, String> params, String tag, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		NetworkUtils.checkNetWork(AppContext.getInstance().getApp());
		// Same URL as the plain post, but with no toGameUrl step, default v1 fields, no cache key,
		// and a request type that does not retry.
		StringRequestWithoutRetry request = GameStringRequest.createStringRequestWithoutRetry(Request.Method.POST, getFullUrl(URLHelper.SERVER_API_URL, params), listener, errorListener, getAuthorizeParam(params), AppContext.getInstance().getApp());
		request.setTag(tag);
		request.getRetryPolicy();
		getRequestQueue().add(request);
	}

	/**
	 * This overload always bypasses the cache. The next one takes needCache, and the third
	 * replaces the v1 fallback with defaultVersion, which versions[0] still overrides.
	 */
	public static void postUserServer(Map<String, String> params, String tag, Response.Listener<String> listener, Response.ErrorListener errorListener, String... versions) {
		String version = "v1";
		if (versions.length > 0) {
			version = versions[0];
		}
		postWithUrl(URLHelper.USER_API_URL, params, tag, listener, errorListener, false, version);
	}

	public static void postUserServer(Map<String, String> params, String tag, Response.Listener<String> listener, Response.ErrorListener errorListener,boolean needCache, String... versions) {
		String version = "v1";
		if (versions.length > 0) {
			version = versions[0];
		}
		postWithUrl(URLHelper.USER_API_URL, params, tag, listener, errorListener, needCache, version);
	}

	/**
	 * 传入默认值出行的版本请求
	 */
	public static void postUserServer(Map<String, String> params, String tag, Response.Listener<String> listener, Response.ErrorListener errorListener,String defaultVersion,boolean needCache, String... versions) {
		String version = defaultVersion;
		if (versions.length > 0) {
			version = versions[0];
		}
		postWithUrl(URLHelper.USER_API_URL, params, tag, listener, errorListener, needCache, version);
	}

	public static void postFileWithTag(Response.Listener<String> listener, Response.ErrorListener errorListener, File screenShow, Map<String, String> params, String tag) {
		postFileWithTagAndUrl(listener, errorListener, screenShow, params, tag, URLHelper.SERVER_API_URL);
	}

	/**
	 * Uploads the file as a multipart request. Its URL from getFullUrlWithUrl carries the device
	 * model instead of userId, and no game host prefix or cache applies.
	 */
	public static void postFileWithTagAndUrl(Response.Listener<String> listener, Response.ErrorListener errorListener, File screenShow, Map<String, String> params, String tag, String url) {
		NetworkUtils.checkNetWork(AppContext.getInstance().getApp());
		String fullUrl = getFullUrlWithUrl(params, url);
		MultipartRequest request = new MultipartRequest(fullUrl, errorListener, listener, screenShow, getAuthorizeParam(params), AppContext.getInstance().getApp());
		request.setTag(tag);
		getRequestQueue().add(request);
	}
    /**
     * Builds base?api=..&game=..&userId=..&platformVersion=.. with the values appended unencoded;
     * a null user id appears as the text "null". In mock mode, for an api that MockList accepts,
     * the base becomes the mock URL and every param whose key contains "params" is appended too;
     * for example, params[id]=7 adds "&params[id]=7". A failure is printed and the partly built
     * string is returned, which is empty when params is null.
     */
    public static String getFullUrl(String serverUrl, Map<String, String> params) {
		StringBuilder builder = new StringBuilder();
		try {
			String api = params.get("api");
			if (GlobalDefine.MOCK_MODE && MockList.isMockApi(api)) {
				builder.append(URLHelper.MOCK_API_URL);
			} else {
				builder.append(serverUrl);
			}
			builder.append("?api=");
			builder.append(api);
			builder.append("&game=");
			builder.append(GlobalDefine.APP_NAME);
		builder.append("&userId=");

        builder.append(AppContext.getInstance().getmUserId());

			builder.append("&platformVersion=");
			builder.append(GlobalDefine.APP_VERSION_CODE);
			if (GlobalDefine.MOCK_MODE && MockList.isMockApi(api)) {
				Set<String> keys = params.keySet();
				for (String key : keys) {
					if (key.contains("params")) {
						String value = params.get(key);
						builder.append("&" + key + "=");
						builder.append(value);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return builder.toString();
	}

	/**
	 * Throws on null params, unlike getFullUrl. The model is URL-encoded as UTF-8, and its value
	 * is left empty if encoding throws, because "&modle_=" is appended first.
	 */
	public static String getFullUrlWithUrl(Map<String, String> params, String url) {
		StringBuilder builder = new StringBuilder();
		builder.append(url);
		builder.append("?api=");
		builder.append(params.get("api"));
		builder.append("&game=");
		builder.append(GlobalDefine.APP_NAME);
		builder.append("&platformVersion=");
		builder.append(GlobalDefine.APP_VERSION_CODE);
		try {
			builder.append("&modle_=").append(URLEncoder.encode(android.os.Build.MODEL, "UTF-8"));
		} catch (Exception e) {
		}
		return builder.toString();
	}

    /**
     * Appends every param, unencoded, in map iteration order. For example, {api=a, params[id]=7}
     * ends in "...&platformVersion=N&api=a&params[id]=7".
     */
    private static String getCacheKey(String serverUrl, Map<String, String> params) {
        String urlTemp = getFullUrl(serverUrl, params);
        StringBuilder fullUrl = new StringBuilder(urlTemp);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (fullUrl.toString().contains("?")) {
                fullUrl.append("&" + entry.getKey() + "=" + entry.getValue());
            } else {
                fullUrl.append("?" + entry.getKey() + "=" + entry.getValue());
            }
        }
        return fullUrl.toString();
    }

	/**
	 * 云游戏需要穿的参数 默认为v1 真实请求在url中拼接
	 * @param params
     * @return
     */
	public static Map<String, String> getAuthorizeParam(Map<String, String> params) {
		String apiVersion = "v1";
		return getAuthorizeParam(params, apiVersion);
	}

	/**
	 * post类型的参数 参数调整抽出来
	 * @param params
	 * @param apiVersion
     * @return
     */
	private static Map<String, String> getAuthorizeParam(Map<String, String> params, String apiVersion) {
		// Writes into and returns the caller's own map, overwriting existing keys of the same
		// names, so the caller sees these fields afterwards. A null user id becomes "0" and a null
		// token becomes an empty value. If reading them throws, the GlobalDefine values are used
		// instead.
		params.put("apiVersion", apiVersion);
		params.put("game", GlobalDefine.APP_NAME);
		params.put("os", "android");
		params.put("osVersion", Build.VERSION.SDK_INT + "");
		try {
			String userId = AppContext.getInstance().getmUserId();
			if (userId!=null) {
				params.put("userId", userId);
			}else{
				params.put("userId", "0");
			}

			String token = AppContext.getInstance().getmUserToken();
			if (token!=null) {
				params.put("userToken", token);
			}else{
				params.put("userToken", "");
			}

		} catch (Exception e) {
			params.put("userId", GlobalDefine.mUserId);
			params.put("userToken",GlobalDefine.mToken);
		}
		try {
			String mDeviceId = AppContext.getInstance().getDeviceId();
			if (TextUtils.isEmpty(mDeviceId))
				mDeviceId = "";

			params.put("deviceId", mDeviceId);
		}catch (Exception e) {
			e.printStackTrace();
		}
		String sign = "";
		params.put("sign", sign);
		params.put("time", CheckClockManager.getRightTime() + "");
		params.put("platform", "android");
		params.put("platformVersion", String.valueOf(GlobalDefine.APP_VERSION_CODE));
		return params;
	}

	/**
	 * 版本号
	 * @param params
	 * @param apiVersion
     * @return
     */
	public static ArrayList<BasicNameValuePair> getAuthorizeParamWithPair(ArrayList<BasicNameValuePair> params, String apiVersion) {
		// List form of the fields, appended rather than replaced, so repeated calls duplicate
		// names. Compared with the map form it has no osVersion or deviceId, adds a null id or
		// token as is, takes time from System.currentTimeMillis, and leaves platform empty. If an
		// exception is thrown, the pairs already added stay and no fallback is used.
		params.add(new BasicNameValuePair("apiVersion", apiVersion));
		params.add(new BasicNameValuePair("game", GlobalDefine.APP_NAME));
		params.add(new BasicNameValuePair("os", "android"));
		try {
			params.add(new BasicNameValuePair("userId", AppContext.getInstance().getmUserId()));
			params.add(new BasicNameValuePair("userToken", AppContext.getInstance().getmUserToken()));
		} catch (Exception e) {

		}
		String sign = "";

		params.add(new BasicNameValuePair("sign", sign));
		params.add(new BasicNameValuePair("platformVersion", String.valueOf(GlobalDefine.APP_VERSION_CODE)));
		params.add(new BasicNameValuePair("time", System.currentTimeMillis() + ""));
		params.add(new BasicNameValuePair("platform", ""));
		return params;
	}


	/**
	 * Returns null when fastjson parsing fails; the error goes to LogTool.e, which prints only
	 * while LogTool.V is true.
	 */
	public static Object parseJsonObject(String jsonText, Class<?> clazz) {
		Object result = null;
		try {
			result = JSON.parseObject(jsonText, clazz);
		} catch (Exception e) {
			LogTool.e("parseJsonObject error" + e.getMessage());
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Reads the argument as JSON object text, not a URL query, and copies each top-level key with
	 * its getString value. An error is printed and the entries copied so far are returned, an
	 * empty map if the text is not a JSON object.
	 */
	public static HashMap<String, String> getURLMap(String url) {
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			JSONObject jsonObject = new JSONObject(url);
			Iterator<String> iterable = jsonObject.keys();
			while (iterable.hasNext()) {
				String key = iterable.next();
				map.put(key, jsonObject.getString(key));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}


	/**
	 * 同步网络请求
	 *
	 * @param params
	 * @return
	 */
	public static String syncPost(Map<String, String> params) {
		// The future is both the listener and the error listener, and the calling thread blocks in
		// get. Interruption or a failed request returns "", the same as an empty body. The request
		// has no tag and no game host prefix.
		final RequestFuture<String> future = RequestFuture.newFuture();
		StringRequest request = GameStringRequest.createStringRequest(com.evvenix.support.component.volley.Request.Method.POST, getFullUrl(URLHelper.SERVER_API_URL, params), future, future, getAuthorizeParam(params), AppContext.getInstance().getApp());
		getRequestQueue().add(request);
		String response = null;
		try {
			response = future.get();
		} catch (InterruptedException e) {

		} catch (ExecutionException e) {

		}
		if (response != null) {
			return response.toString();
		}
		return "";

	}


	/**
	 * 直接使用链接请求
	 *
	 * @param params
	 * @param listener
	 * @param errorListener
	 */
	public static void getWithFullUrl(Response.Listener<String> listener, Response.ErrorListener errorListener, Map<String, String> params, String fullUrl) {
		NetworkUtils.checkNetWork(AppContext.getInstance().getApp());
		// The cache key, fullUrl plus every caller param, is also the GET request URL. It is
		// computed before getAuthorizeParam adds its fields, so those go only into the request
		// parameters.
		String cacheKey = getCacheKey(fullUrl, params);
		StringRequest request = GameStringRequest.createStringRequest(Request.Method.GET, cacheKey, listener, errorListener, getAuthorizeParam(params), AppContext.getInstance().getApp());
		request.setmCacheKey(cacheKey);
		getRequestQueue().add(request);
	}

	/**
	 * 云游戏类型的接口请求
	 *
	 * @param params
	 * @param listener
	 * @param errorListener
	 */
	public static void get(Map<String, String> params, String tag, Response.Listener<String> listener, Response.ErrorListener errorListener,String... versions) {
        // Sends Request.Method.POST, the same request as the varargs post: full query URL, then
        // the game host prefix, and no cache.
        String apiVersion = "v1";
		if (versions.length > 0) {
			apiVersion = versions[0];
		}
		NetworkUtils.checkNetWork(AppContext.getInstance().getApp());
		StringRequest request = GameStringRequest.createStringRequest(Request.Method.POST, toGameUrl(getFullUrl(URLHelper.SERVER_API_URL, params), params), listener, errorListener, getAuthorizeParam(params, apiVersion), AppContext.getInstance().getApp());
		request.setTag(tag);
		getRequestQueue().add(request);
    }
}
