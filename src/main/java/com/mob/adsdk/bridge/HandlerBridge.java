/*
 * Keeps one shared instance holding a Handler on the main looper, used to move work back to the
 * main thread, and a small JSON reader. AdLoaderBase, for example, fetches the strategy on an
 * executor and posts onStrategy through post.
 */
package com.mob.adsdk.bridge;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/** The SDK's main-thread handler, and its JSON reader (getGson). */
public final class HandlerBridge {
    private static final HandlerBridge INSTANCE = new HandlerBridge();
    /**
     * Bound to the main looper when the class loads, so runnables posted from any thread run on
     * the main thread in posting order.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();

    public static HandlerBridge getInstance() {
        return INSTANCE;
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    public Gson getGson() {
        return gson;
    }

    /** Reads JSON into HashMaps, ArrayLists, Strings, Integers (Longs, Doubles) and Booleans. */
    public static final class Gson {
        /** The JSON text of a map. */
        public String fromHashMap(HashMap<String, Object> map) {
            return new JSONObject(map).toString();
        }

        /** The object of a JSON text, null when it is none. */
        public Object fromJson(String json) {
            try {
                // Only a JSON object is accepted at the top level: "[1]" or malformed text throws
                // and yields null, while {"a":[1,null]} yields a map with a key a mapped to the
                // list [1, null].
                return convert(new JSONObject(json));
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * Recurses through objects and arrays and leaves numbers, strings and booleans in the
         * types org.json parsed them as.
         */
        private static Object convert(Object value) throws Exception {
            if (value instanceof JSONObject) {
                HashMap<String, Object> map = new HashMap<>();
                JSONObject object = (JSONObject) value;
                for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    map.put(key, convert(object.get(key)));
                }
                return map;
            }
            if (value instanceof JSONArray) {
                ArrayList<Object> list = new ArrayList<>();
                for (int i = 0; i < ((JSONArray) value).length(); i++) {
                    list.add(convert(((JSONArray) value).get(i)));
                }
                return list;
            }
            // org.json's NULL sentinel becomes Java null, so map.get cannot tell a JSON null from
            // an absent key.
            return value == JSONObject.NULL ? null : value;
        }
    }
}
