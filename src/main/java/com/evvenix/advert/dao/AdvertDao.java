/*
 * Sends every advert request through the app's request client and hands each reply back through an
 * inner Reply. Ad-server calls go as POST forms to one URL, with an api field naming the call.
 * Beacons go to any URL as a GET query or a POST form, with the caller's headers. A Reply keeps
 * the listener and request code of its moment, parses the reply into a bean type when one is
 * given, and for ads.get caches the first advert before the listener hears of it.
 */
package com.evvenix.advert.dao;

import android.content.Context;
import android.net.Uri;

import com.evvenix.advert.activity.AdvertCacheUitl;
import com.evvenix.advert.bean.AdvertConfigBean;
import com.evvenix.advert.bean.AdvertDetailBean;
import com.evvenix.advert.bean.AdvertListBean;
import com.evvenix.base.URLHelper;
import com.evvenix.bean.BaseBean;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.Request;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.component.volley.dao.BaseDao;
import com.evvenix.support.component.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The ad server's requests (URLHelper.ADVERT_API_URL: the advert config, ads.get, report.fail,
 * report.sdk) and the beacon reports to the URLs that adverts name. Each request answers the
 * listener that was set when it was sent, under its request code.
 */
public class AdvertDao extends BaseDao {
    private static final String API_CONFIG = "advert.config";
    private static final String API_ADS = "ads.get";

    public AdvertDao(Context context) {
    }

    /** The config, sent only when the stored version is not the current one. */
    public void getAdvertConfig(int requestCode, String tag, String version) {
        Map<String, String> params = new HashMap<>();
        params.put("api", API_CONFIG);
        params.put("params[version]", version);
        post(params, tag, new Reply(requestCode, AdvertConfigBean.class, null));
    }

    /** The adverts of a position; the first one is kept in AdvertCacheUitl under posKey. */
    public void requestAdvertContent(Map params, String tag, int requestCode, String posKey) {
        // The api field is put into the caller's own map, so a map reused for another call still
        // carries it.
        params.put("api", API_ADS);
        // posKey makes the Reply cache the first advert under it; OwnAdvert passes the same
        // position string it sent.
        post(params, tag, new Reply(requestCode, AdvertListBean.class, posKey));
    }

    public void reportSdkAdvert(Map<String, String> params, String tag, String api) {
        params.put("api", api);
        // With no type the reply is not parsed, and the listener, if any, gets onSuccess with a
        // null bean under code 0.
        post(params, tag, new Reply(0, null, null));
    }

    /** A beacon: its fields go into the URL's query, with the headers. */
    public void sendGetAdvertReport(Map params, Map header, String url, int requestCode) {
        // Each field becomes a query parameter, appended after any query the URL already has; a
        // null value is sent as an empty string.
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (params != null) {
            for (Object key : params.keySet()) {
                Object value = params.get(key);
                builder.appendQueryParameter(String.valueOf(key), value == null ? "" : String.valueOf(value));
            }
        }
        // GET passes no form fields, since they are all in the URL.
        send(Request.Method.GET, builder.build().toString(), null, header, requestCode);
    }

    /** A beacon or ad-server report: its fields go into the form, with the headers. */
    public void sendPostAdvertReport(Map params, Map header, String url, int requestCode) {
        send(Request.Method.POST, url, params, header, requestCode);
    }

    private void post(Map<String, String> params, String tag, Reply reply) {
        // The same Reply serves as both the success and the error listener.
        GameApiClient.postReqWithUrl(params, tag, reply, reply, false, URLHelper.ADVERT_API_URL);
    }

    private void send(int method, String url, Map<String, String> params, final Map<String, String> header, int requestCode) {
        // Beacon replies are never parsed or cached; only the request code goes back to the
        // listener.
        Reply reply = new Reply(requestCode, null, null);
        GameApiClient.getRequestQueue().add(new StringRequest(method, url, params, reply, reply) {
            @Override
            public Map<String, String> getHeaders() {
                // The headers are the caller's map as given, sent on GET and POST alike.
                return header;
            }
        });
    }

    private class Reply implements Response.Listener<String>, Response.ErrorListener {
        /**
         * Read when the Reply is built, that is when the request is sent, so a later setListener
         * on this dao does not redirect replies already on their way.
         */
        private final IRequestStatusListener listener = mIRequestStatusListener;
        private final int requestCode;
        private final Class<? extends BaseBean> type;
        private final String posKey;

        Reply(int requestCode, Class<? extends BaseBean> type, String posKey) {
            this.requestCode = requestCode;
            this.type = type;
            this.posKey = posKey;
        }

        @Override
        public void onStart() {
            if (listener != null) {
                listener.onStart(requestCode);
            }
        }

        @Override
        public void onResponse(String response) {
            // When type is null, the reply text is dropped and bean stays null.
            BaseBean bean = type == null ? null : parseJsonObject(response, type);
            // Only an ads.get Reply has a posKey, and it always parses as AdvertListBean, so the
            // cast holds; an empty advert list caches nothing.
            if (posKey != null && bean != null) {
                List<AdvertDetailBean> adverts = ((AdvertListBean) bean).getData();
                if (adverts != null && !adverts.isEmpty()) {
                    AdvertCacheUitl.putCacheData(posKey, adverts.get(0));
                }
            }
            if (listener != null) {
                // The listener is called after the cache is filled, so it can already read the
                // cached advert.
                listener.onSuccess(requestCode, bean);
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            if (listener != null) {
                listener.onError(error, requestCode);
            }
        }
    }
}
