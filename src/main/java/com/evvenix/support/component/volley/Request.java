package com.evvenix.support.component.volley;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * One HTTP call: method, URL, body and the listeners its result goes to. Null listeners are
 * allowed; a cancelled request delivers nothing.
 */
public abstract class Request<T> {

    public interface Method {
        int GET = 0;
        int POST = 1;
    }

    private final int mMethod;
    private final String mUrl;
    private final Response.Listener<T> mListener;
    private final Response.ErrorListener mErrorListener;
    private Object mTag;
    private RetryPolicy mRetryPolicy = new RetryPolicy(RetryPolicy.DEFAULT_TIMEOUT_MS, RetryPolicy.DEFAULT_MAX_RETRIES);
    private volatile boolean mCanceled;

    public Request(int method, String url, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this.mMethod = method;
        this.mUrl = url;
        this.mListener = listener;
        this.mErrorListener = errorListener;
    }

    public int getMethod() {
        return mMethod;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setTag(Object tag) {
        this.mTag = tag;
    }

    public Object getTag() {
        return mTag;
    }

    public RetryPolicy getRetryPolicy() {
        return mRetryPolicy;
    }

    public void setRetryPolicy(RetryPolicy retryPolicy) {
        this.mRetryPolicy = retryPolicy;
    }

    public void cancel() {
        mCanceled = true;
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    /** The form fields of a POST; null for none. */
    protected Map<String, String> getParams() {
        return null;
    }

    /** Headers to send with the request; null for none. */
    public Map<String, String> getHeaders() {
        return null;
    }

    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    /** The POST body: getParams() form-encoded in UTF-8 (a null value is sent empty). */
    public byte[] getBody() throws IOException {
        Map<String, String> params = getParams();
        if (params == null || params.isEmpty()) {
            return null;
        }
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=');
                if (entry.getValue() != null) {
                    body.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                }
            }
            return body.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Turns a 2xx body into the result; runs on the worker thread. */
    protected abstract T parseNetworkResponse(byte[] data, String contentType);

    /** The body decoded with the charset named in the Content-Type, UTF-8 when none is. */
    protected static String bodyAsString(byte[] data, String contentType) {
        String charset = "UTF-8";
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                String[] pair = part.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equalsIgnoreCase("charset")) {
                    charset = pair[1].trim();
                }
            }
        }
        try {
            return new String(data, charset);
        } catch (UnsupportedEncodingException e) {
            return new String(data);
        }
    }

    void deliverStart() {
        if (mListener != null && !mCanceled) {
            mListener.onStart();
        }
    }

    void deliverResponse(T response) {
        if (mListener != null && !mCanceled) {
            mListener.onResponse(response);
        }
    }

    void deliverError(VolleyError error) {
        if (mErrorListener != null && !mCanceled) {
            mErrorListener.onErrorResponse(error);
        }
    }
}
