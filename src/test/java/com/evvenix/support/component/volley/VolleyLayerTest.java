/*
 * Sends requests through GameApiClient to a StandIn server started fresh for each test, and
 * records every listener callback in order with Recorder. The tests check that a call reports
 * start before its response or error, and does so on the main looper. They also check that an
 * unknown API ends in a 404 error, that only an API given a cache time is answered from cache once
 * the server is down, and that CheckClockManager's time follows the server's clock skew.
 */
package com.evvenix.support.component.volley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.evvenix.StandIn;
import com.evvenix.base.AppEngine;
import com.evvenix.base.URLHelper;
import com.evvenix.support.component.util.ServerApiTimeUtils;
import com.evvenix.support.component.volley.dao.CheckClockManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import server.StandInServer;

/**
 * GameApiClient against the stand-in server: delivery on the main looper, errors, the reply
 * cache and the clock offset.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VolleyLayerTest {
    /**
     * Started in setUp and stopped in tearDown, so each test gets its own server.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.start();
        // AppEngine is set up with the Robolectric application before any request is posted.
        AppEngine.getInstance().init(RuntimeEnvironment.getApplication());
        URLHelper.SERVER_API_URL = "http://api.evvenix.example/service/rest";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void postDeliversStartThenServerTimeOnMainLooper() {
        Recorder recorder = new Recorder();
        GameApiClient.post(params("system.time"), "test", recorder, recorder);
        // Two events: onStart, then the response.
        StandIn.waitFor(() -> recorder.events.size() == 2);

        assertEquals("start", recorder.events.get(0));
        String body = recorder.events.get(1).substring("response:".length());
        // The reply's data.time is in seconds, hence the division by 1000 below; 5 seconds of
        // slack allow for the round trip.
        long serverTime = JSON.parseObject(body).getJSONObject("data").getLongValue("time");
        assertTrue(Math.abs(serverTime - System.currentTimeMillis() / 1000) <= 5);
        assertTrue(recorder.onMainLooper);
    }

    @Test
    public void unknownApiReachesErrorListener() {
        Recorder recorder = new Recorder();
        GameApiClient.post(params("no.such.api"), "test", recorder, recorder);
        StandIn.waitFor(() -> recorder.events.size() == 2);

        // The error listener gets the HTTP status of the reply, 404 here, after onStart.
        assertEquals(List.of("start", "error:404"), recorder.events);
    }

    @Test
    public void cachedReplyIsServedOnlyForApisWithACacheTime() {
        // A cache time of 60 for ucm.getconfig only; topic.labels gets none.
        ServerApiTimeUtils.addCacheTimeMap(Collections.singletonMap("ucm.getconfig", 60));
        Recorder config = new Recorder();
        Recorder labels = new Recorder();
        GameApiClient.post(params("ucm.getconfig"), "test", config, config, true);
        GameApiClient.post(labelParams(), "test", labels, labels, true);
        StandIn.waitFor(() -> config.events.size() == 2 && labels.events.size() == 2);
        // Stopped after both first replies arrive, so any later answer can only come from the
        // cache.
        server.stop();

        // ucm.getconfig is answered from the cache right away, without onStart.
        Recorder cachedConfig = new Recorder();
        GameApiClient.post(params("ucm.getconfig"), "test", cachedConfig, cachedConfig, true);
        // Checked right after post with no wait, so the cached reply is delivered during the post
        // call itself, as a single response event equal to the first one.
        assertEquals(List.of(config.events.get(1)), cachedConfig.events);

        // topic.labels has no cache time, so online it goes to the (now stopped) server.
        Recorder uncachedLabels = new Recorder();
        GameApiClient.post(labelParams(), "test", uncachedLabels, uncachedLabels, true);
        StandIn.waitFor(() -> uncachedLabels.events.size() == 2);
        // Status 0, since the stopped server sent no HTTP reply.
        assertEquals(List.of("start", "error:0"), uncachedLabels.events);
    }

    @Test
    public void rightTimeFollowsTheServerClock() {
        // The server's clock runs 3600 seconds ahead.
        server.setClockSkew(3600);
        CheckClockManager manager = new CheckClockManager(RuntimeEnvironment.getApplication());
        manager.init();
        manager.checkClock();

        // getRightTime is in seconds: with local time T, it must land between T + 3598 and T +
        // 3602.
        StandIn.waitFor(() -> Math.abs(CheckClockManager.getRightTime() - System.currentTimeMillis() / 1000 - 3600) <= 2);
    }

    private static HashMap<String, String> params(String api) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("api", api);
        return params;
    }

    private static HashMap<String, String> labelParams() {
        HashMap<String, String> params = params("topic.labels");
        params.put("params[alias]", "topic_category");
        return params;
    }


    /** Records the callbacks in order: "start", "response:<body>", "error:<status>". */
    private static class Recorder implements Response.Listener<String>, Response.ErrorListener {
        final List<String> events = new ArrayList<String>();
        /**
         * Starts true and is only ever ANDed, so one callback off the main looper leaves it false.
         */
        boolean onMainLooper = true;

        @Override
        public void onStart() {
            record("start");
        }

        @Override
        public void onResponse(String response) {
            record("response:" + response);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            record("error:" + error.getStatusCode());
        }

        private void record(String event) {
            onMainLooper &= Looper.myLooper() == Looper.getMainLooper();
            events.add(event);
        }
    }
}
