package com.evvenix.support.component.volley.toolbox;

import com.evvenix.support.component.volley.Response;
import com.evvenix.support.component.volley.RetryPolicy;

import java.util.Map;

/**
 * A StringRequest that is sent once: an IO failure goes straight to the error listener.
 */
public class StringRequestWithoutRetry extends StringRequest {

    public StringRequestWithoutRetry(int method, String url, Map<String, String> params, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, params, listener, errorListener);
        setRetryPolicy(new RetryPolicy(RetryPolicy.DEFAULT_TIMEOUT_MS, 0));
    }
}
