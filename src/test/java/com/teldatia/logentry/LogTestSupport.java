/*
 * signIn starts the stub server and stores a secret it issues for a new account and this device,
 * so the app acts as that account; the other helpers then drive work against that server. sync and
 * waitFor both rely on TestServer.settle to run pending server work.
 */
package com.teldatia.logentry;

import android.os.Looper;

import com.teldatia.Application;
import com.teldatia.sahttp.TestServer;
import com.teldatia.stubs.server.Account;
import com.teldatia.stubs.server.StubServer;

import org.codehaus.jackson.node.ObjectNode;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A fresh server account per test, sync, and waiting for work posted from other threads. */
public final class LogTestSupport {
    public static Application app() {
        return (Application) RuntimeEnvironment.getApplication();
    }

    public static Account signIn() {
        StubServer server = TestServer.start();
        Account a = new Account();
        // The nanosecond clock gives each call a distinct email, so no account from an earlier
        // test is reused.
        a.email = "logs" + System.nanoTime() + "@example.com";
        app().conf().edit().putString("account_v2_long_lived_secret", server.issueSecret(a, app().accountV2DeviceUuid())).commit();
        return a;
    }

    public static void sync() {
        // A one-element array lets the callback record the outcome; it stays false if the callback
        // has not run by the assertion.
        boolean[] done = {false};
        app().syncWithServer((success, n) -> done[0] = success);
        TestServer.settle();
        assertTrue("sync failed", done[0]);
    }

    public static void waitFor(BooleanSupplier condition) {
        // Polls for at most five seconds of wall-clock time, settling the server and draining the
        // main looper between checks.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            TestServer.settle();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static ObjectNode fields(String json) throws Exception {
        return (ObjectNode) StubServer.json().readTree(json);
    }
}
