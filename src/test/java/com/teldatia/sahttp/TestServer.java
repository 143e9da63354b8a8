package com.teldatia.sahttp;

import android.os.Looper;

import com.teldatia.Application;
import com.teldatia.stubs.server.StubServer;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Test support: the stand-in server (one per JVM) and waiting for the app's requests. */
public final class TestServer {
    private static StubServer server;

    /** Starts the server once and points this test's app (conf "server_base_url") at it. */
    public static synchronized StubServer start() {
        if (server == null) {
            server = StubServer.start();
        }
        try {
            // Requests of an earlier test answer to a looper that is gone: forget them.
            SAHTTPRequest.EXECUTOR.submit(() -> { }).get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        SAHTTPRequest.PENDING.set(0);
        Application.getConf(RuntimeEnvironment.getApplication()).edit()
                .putString("server_base_url", server.baseUrl()).commit();
        return server;
    }

    /** Waits until every sent request was answered and the main looper is quiet (10 s at most). */
    public static void settle() {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (SAHTTPRequest.PENDING.get() == 0) {
                pause(20);
                if (shadowOf(Looper.getMainLooper()).isIdle()) {
                    return;
                }
            } else {
                pause(5);
            }
        }
        throw new AssertionError("Requests still pending after 10 s");
    }

    private static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
