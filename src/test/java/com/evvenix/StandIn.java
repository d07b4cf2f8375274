package com.evvenix;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import server.StandInServer;

/**
 * Test support: the stand-in server as the app's backend, and waiting on the main looper while
 * the request workers answer.
 */
public final class StandIn {

    /** Starts the stand-in server on a free port and routes the app's HTTP traffic to it. */
    public static StandInServer start() throws IOException {
        StandInServer server = new StandInServer(new File("stubs/server/data"));
        server.start(0);
        server.routeAppTraffic();
        return server;
    }

    /** Runs the main looper until the condition holds, for at most 5 s. */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        fail("not reached within 5 s");
    }

    /** The stand-in server for a test class: {@code @ClassRule public static final StandIn.Server SERVER = new StandIn.Server();} */
    public static class Server extends ExternalResource {
        private StandInServer server;

        public StandInServer get() {
            return server;
        }

        @Override
        protected void before() throws IOException {
            server = start();
        }

        @Override
        protected void after() {
            server.stop();
        }
    }
}
