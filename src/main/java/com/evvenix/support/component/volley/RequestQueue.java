/*
 * Sends HTTP requests on four daemon worker threads and hands every callback to the main looper.
 * add records a request in a shared set, fires onStart and submits execute. execute calls perform,
 * retrying IO failures as the RetryPolicy allows, and deliver posts the outcome to the main
 * thread. A request leaves the set just before its callback runs, or on the worker when it is
 * found cancelled before an attempt.
 */
package com.evvenix.support.component.volley;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs requests over HttpURLConnection on a small worker pool and delivers every callback on the
 * main looper.
 */
public class RequestQueue {
    private static final int THREAD_COUNT = 4;

    /**
     * Bound to the main looper, so runnables posted here run on the main thread in the order
     * posted.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds requests that were added and are not yet finished. Worker threads and the main thread
     * both touch it, so every access holds its own monitor.
     */
    private final Set<Request<?>> mCurrentRequests = new HashSet<Request<?>>();
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(THREAD_COUNT, runnable -> {
        Thread thread = new Thread(runnable, "volley-worker");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Calls onStart right away when on the main thread (posted there otherwise), then queues the
     * network call.
     */
    public <T> Request<T> add(final Request<T> request) {
        synchronized (mCurrentRequests) {
            mCurrentRequests.add(request);
        }
        // Off the main thread, onStart is posted instead of run at once. That post comes before
        // the submit, and deliver later posts to the same handler, so onStart still runs before
        // the result callback.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            request.deliverStart();
        } else {
            mMainHandler.post(request::deliverStart);
        }
        mExecutor.execute(() -> execute(request));
        return request;
    }

    /** Cancels every pending request whose tag equals this one. */
    public void cancelAll(Object tag) {
        if (tag == null) {
            return;
        }
        // The matching requests are cancelled after the lock is released, so the set stays locked
        // only for the scan.
        List<Request<?>> matching = new ArrayList<Request<?>>();
        synchronized (mCurrentRequests) {
            for (Request<?> request : mCurrentRequests) {
                if (tag.equals(request.getTag())) {
                    matching.add(request);
                }
            }
        }
        for (Request<?> request : matching) {
            request.cancel();
        }
    }

    private <T> void execute(final Request<T> request) {
        RetryPolicy policy = request.getRetryPolicy();
        // The cancel flag is checked before each attempt, and a request found cancelled ends with
        // no callback. With maxRetries 1, attempt 0 fails with IOException and loops, then attempt
        // 1 fails and reports its error: at most maxRetries + 1 attempts.
        for (int attempt = 0; !request.isCanceled(); attempt++) {
            try {
                final T result = perform(request, policy.getTimeoutMs());
                deliver(request, () -> request.deliverResponse(result));
                return;
            } catch (final VolleyError error) {
                deliver(request, () -> request.deliverError(error));
                return;
            } catch (RuntimeException e) {
                final VolleyError error = new VolleyError(e.toString(), e);
                deliver(request, () -> request.deliverError(error));
                return;
            } catch (IOException e) {
                if (attempt >= policy.getMaxRetries()) {
                    final VolleyError error = new VolleyError(e.toString(), e);
                    deliver(request, () -> request.deliverError(error));
                    return;
                }
            }
        }
        finish(request);
    }

    /** A status outside 2xx throws VolleyError, IO failures IOException. */
    private <T> T perform(Request<T> request, int timeoutMs) throws IOException, VolleyError {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            connection.setUseCaches(false);
            Map<String, String> headers = request.getHeaders();
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            // Only POST sets a method and a body; any other method goes out as HttpURLConnection's
            // default GET.
            if (request.getMethod() == Request.Method.POST) {
                connection.setRequestMethod("POST");
                byte[] body = request.getBody();
                if (body != null) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", request.getBodyContentType());
                    OutputStream out = connection.getOutputStream();
                    out.write(body);
                    out.close();
                }
            }
            // Throws IOException on a network failure, which execute may retry.
            int status = connection.getResponseCode();
            if (status < 200 || status > 299) {
                // A null error stream reads as empty, which gives a message such as "HTTP 404: ".
                byte[] data = readAll(connection.getErrorStream());
                throw new VolleyError(status, "HTTP " + status + ": " + new String(data, "UTF-8"));
            }
            return request.parseNetworkResponse(readAll(connection.getInputStream()), connection.getContentType());
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Reads the stream to its end in 8 KB chunks and then closes it; a null stream yields an empty
     * array.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (in == null) {
            return bytes.toByteArray();
        }
        try {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
        } finally {
            in.close();
        }
        return bytes.toByteArray();
    }

    /**
     * finish runs first on the main thread, so the request has already left the set when its
     * listener runs.
     */
    private void deliver(final Request<?> request, final Runnable delivery) {
        mMainHandler.post(() -> {
            finish(request);
            delivery.run();
        });
    }

    private void finish(Request<?> request) {
        synchronized (mCurrentRequests) {
            mCurrentRequests.remove(request);
        }
    }
}
