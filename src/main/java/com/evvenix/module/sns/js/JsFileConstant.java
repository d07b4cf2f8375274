/*
 * Keeps a map from script name to the path of its file in the "js" folder under the app's files
 * dir. initJsMaps fills the map from the files already on disk. checkJsVersion posts a
 * "js.version" request and, when the reply carries a data object, runs update on a new thread so
 * the downloads happen off the callback. update records a new version and repoints the map only
 * after a download succeeds, so a failed download is tried again on the next check.
 */
package com.evvenix.module.sns.js;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evvenix.support.component.util.NetworkUtils;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.VolleyError;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The local copies of the scripts that the news and topic pages load, kept in the files dir and
 * updated when the server lists a newer version (UCM switch "f_switch_local_js").
 */
public class JsFileConstant {
    /**
     * Last downloaded version per script, keyed by the same name as the script's file.
     */
    private static final String PREFS = "js_version";
    /** Script name to its local file. */
    public static final Map<String, String> JS_MAPS = Collections.synchronizedMap(new HashMap<String, String>());

    public static void initJsMaps(Context context) {
        // Keys are file names, the same names the server lists, so entries loaded from disk and
        // entries written by update share keys.
        File[] files = jsDir(context).listFiles();
        if (files != null) {
            for (File file : files) {
                JS_MAPS.put(file.getName(), file.getAbsolutePath());
            }
        }
    }

    /** Asks the server for the scripts' versions and downloads each one that changed. */
    public static void checkJsVersion(final Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("api", "js.version");
        GameApiClient.post(params, "JsFileConstant", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Each key of "data" is a script name whose value holds "version" and "url".
                final JSONObject data = JSON.parseObject(response).getJSONObject("data");
                if (data != null) {
                    new Thread(new Runnable() {
                        public void run() {
                            update(context, data);
                        }
                    }).start();
                }
            }

            @Override
            public void onStart() {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    private static void update(Context context, JSONObject data) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        for (String name : data.keySet()) {
            JSONObject item = data.getJSONObject(name);
            String version = item.getString("version");
            File file = new File(jsDir(context), name);
            // A never-saved name reads null, which never equals, so a first run downloads every
            // script; saved "3" against listed "4" downloads too. The && skips the download when
            // the versions match.
            if (!version.equals(sp.getString(name, null)) && NetworkUtils.GetFileFromNet(item.getString("url"), file)) {
                sp.edit().putString(name, version).apply();
                JS_MAPS.put(name, file.getAbsolutePath());
            }
        }
    }

    private static File jsDir(Context context) {
        File dir = new File(context.getFilesDir(), "js");
        // Called by both the listing and the download paths, so the folder exists before either
        // touches it.
        dir.mkdirs();
        return dir;
    }
}
