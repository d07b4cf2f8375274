package com.evvenix.support.component.volley;

/**
 * A failed request: an IO failure, or an HTTP status outside 2xx (then statusCode is set, else 0).
 */
public class VolleyError extends Exception {
    private final int statusCode;

    public VolleyError() {
        this.statusCode = 0;
    }

    public VolleyError(String message, Throwable cause) {
        super(message, cause);
        this.statusCode = 0;
    }

    public VolleyError(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
