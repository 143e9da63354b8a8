package com.teldatia.onboarding;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.teldatia.Application;
import com.teldatia.jsonmapped.EmptyResponse;
import com.teldatia.sahttp.SAHTTPRequest;
import com.teldatia.sahttp.TestServer;
import com.teldatia.stubs.server.Account;
import com.teldatia.stubs.server.StubServer;

import org.robolectric.Robolectric;

import java.time.Duration;

/** Drives the screens the way a user moves through them. */
public final class Screens {
    /** Opens the screen the given one started last; it must be of class cls. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    /** A tap, after the debounce window of the previous one. */
    public static void tap(View v) {
        SystemClock.sleep(700);
        v.performClick();
        TestServer.settle();
    }

    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        TestServer.settle();
    }

    /** The server-side account this device is signed in to (or its anonymous one). */
    public static Account account(StubServer server, Application app) {
        Account[] me = new Account[1];
        server.route("test_whoami", (a, b) -> {
            me[0] = a;
            return null;
        });
        new SAHTTPRequest<>("test_whoami", null, app.devNullDelegate, 1, EmptyResponse.class, app);
        TestServer.settle();
        return me[0];
    }
}
