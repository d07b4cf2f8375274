package com.evvenix.support.lib.ucm;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.evvenix.base.InitHelper;
import com.evvenix.base.URLHelper;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The remote config (UCM): switches and values that the server sets for the app. The last config
 * loaded is kept, so the app starts with it before the new one arrives.
 */
public class UcmManager {
    private static final String TAG = "UcmManager";
    private static final String PREFS = "ucm_config";
    private static final UcmManager INSTANCE = new UcmManager();

    private final Map<String, String> config = new HashMap<>();
    private final Map<String, String> defaults = new HashMap<>();
    private final List<LoadUcmFinishListener> listeners = new ArrayList<>();

    public interface LoadUcmFinishListener {
        void loadFinish();
    }

    public static UcmManager getInstance() {
        return INSTANCE;
    }

    public void addLoadUcmFinishListener(LoadUcmFinishListener listener) {
        listeners.add(listener);
    }

    /** Takes the saved config, then asks the UCM server for the current one. */
    public void init(Context context) {
        final SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        putAll(sp.getString("config", null));
        Map<String, String> params = new HashMap<>();
        params.put("api", "ucm.getconfig");
        GameApiClient.postReqWithUrl(params, TAG, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = JSON.parseObject(response);
                    if (json != null && "200".equals(json.getString("code")) && json.getJSONObject("data") != null) {
                        String data = json.getJSONObject("data").toJSONString();
                        putAll(data);
                        sp.edit().putString("config", data).apply();
                    }
                } catch (JSONException e) {
                    // keep the config already loaded
                }
                finish();
            }

            @Override
            public void onStart() {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                finish();
            }
        }, false, URLHelper.UCM_API_URL);
    }

    private void putAll(String data) {
        if (!TextUtils.isEmpty(data)) {
            for (Map.Entry<String, Object> e : JSON.parseObject(data).entrySet()) {
                config.put(e.getKey(), String.valueOf(e.getValue()));
            }
        }
    }

    private void finish() {
        for (LoadUcmFinishListener listener : listeners) {
            listener.loadFinish();
        }
    }

    /** The value the server set, else the app's default, else "". */
    public String getConfig(String key) {
        String value = config.get(key);
        if (value == null) {
            value = defaults.get(key);
        }
        return value == null ? "" : value;
    }

    public boolean getBoolConfig(String key) {
        String value = getConfig(key);
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    public void addDefaultMap(String key, String value) {
        defaults.put(key, value);
    }

    /** Moves the app's service domain to the one the config names, if it names one. */
    public void changeServiceDomain() {
        String domain = getConfig("f_config_service");
        if (!TextUtils.isEmpty(domain)) {
            InitHelper.DEFAULT_DOMAIN = domain;
        }
    }
}
