/*
 * Two factories that build a StringRequest or a StringRequestWithoutRetry from method, URL, body
 * map and listeners, in the argument order those constructors take.
 */
package com.evvenix.support.component.volley;

import android.content.Context;

import com.evvenix.support.component.volley.toolbox.StringRequest;
import com.evvenix.support.component.volley.toolbox.StringRequestWithoutRetry;

import java.util.Map;

/**
 * Builds the string requests GameApiClient sends, with the body as form fields.
 */
public class GameStringRequest {

    public static StringRequest createStringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, Map<String, String> body, Context context) {
        // The body map moves before the listeners here.
        return new StringRequest(method, url, body, listener, errorListener);
    }

    /**
     * Same arguments as createStringRequest; only the class built differs.
     */
    public static StringRequestWithoutRetry createStringRequestWithoutRetry(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, Map<String, String> body, Context context) {
        return new StringRequestWithoutRetry(method, url, body, listener, errorListener);
    }
}
