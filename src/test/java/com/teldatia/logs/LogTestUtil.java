package com.teldatia.logs;

import com.teldatia.Application;
import com.teldatia.jsonmapped.SAMapper;
import com.teldatia.stubs.server.Account;
import com.teldatia.stubs.server.StubServer;

import org.codehaus.jackson.node.ObjectNode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Test support for the log screens: a signed-in account and records stored on the server. */
public final class LogTestUtil {
    /** Signs the app in to a fresh server account; AsyncTasks run at once so that settle() covers them. */
    public static Account signIn(StubServer server, Application app) {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Account a = new Account();
        a.email = "logs" + System.nanoTime() + "@example.com";
        app.conf().edit().putString("account_v2_long_lived_secret", server.issueSecret(a, app.accountV2DeviceUuid())).commit();
        return a;
    }

    public static int checkIn(Account a, String localTime, int motivation, boolean morning) {
        ObjectNode fields = SAMapper.objectMapperInstance().createObjectNode();
        fields.put("local_time", localTime);
        fields.put("motivation", String.valueOf(motivation));
        fields.put("is_morning_checkin", morning);
        return a.saveLog(31, fields);
    }
}
