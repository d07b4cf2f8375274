package com.evvenix.support.component.volley;

/**
 * The callbacks a request reports to; both are called on the main thread.
 */
public class Response<T> {

    public interface Listener<T> {
        void onResponse(T response);

        /** Called when the request is handed to the queue, before the network call. */
        void onStart();
    }

    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }
}
