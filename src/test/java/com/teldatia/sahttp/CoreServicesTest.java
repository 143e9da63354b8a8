/*
 * Robolectric tests cover the app's HTTP layer against the stub server. Requests made with
 * SAHTTPRequest report through a delegate that appends the request id, then the parsed object or
 * failure type, to the shared results list. The list therefore reads as pairs in arrival order.
 * Tests cover a name round trip through the notification poll, the three failure kinds, syncing
 * local and server records, and the broadcast sent when a check-in is due. TestServer.settle runs
 * after sending, so every answer has been delivered on the main looper before the assertions.
 */
package com.teldatia.sahttp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.teldatia.Application;
import com.teldatia.db.BaseModel;
import com.teldatia.jsonmapped.EmptyResponse;
import com.teldatia.jsonmapped.NotificationsResponse;
import com.teldatia.jsonmapped.SAMapper;
import com.teldatia.stubs.server.Account;
import com.teldatia.stubs.server.StubServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.codehaus.jackson.node.ObjectNode;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CoreServicesTest {
    private Application app;
    private StubServer server;
    /**
     * JUnit makes a new instance for each test, so this list starts empty every time.
     */
    private final List<Object> results = new ArrayList<>();

    @Before
    public void setUp() {
        app = (Application) RuntimeEnvironment.getApplication();
        server = TestServer.start();
    }

    private <T> void send(String path, ObjectNode body, int id, Class<T> cls) {
        // The request object is not kept; constructing it is all the tests do to send it.
        new SAHTTPRequest<>(path, body, new SAHTTPDelegate<T>() {
            public void requestSuccess(T object, int requestId) {
                results.add(requestId);
                results.add(object);
            }

            public void requestFailed(FailureType type, String message, int requestId, HashMap<String, Object> info) {
                results.add(requestId);
                results.add(type);
            }
        }, id, cls, app);
    }

    /** Signs the app in to a fresh server account. */
    private Account signIn() {
        Account a = new Account();
        a.email = "user" + System.nanoTime() + "@example.com";
        app.conf().edit().putString("account_v2_long_lived_secret", server.issueSecret(a, app.accountV2DeviceUuid())).commit();
        return a;
    }

    @Test
    public void savedNameComesBackWithTheNextPoll() {
        ObjectNode body = SAMapper.objectMapperInstance().createObjectNode();
        body.put("patient_name", "Sam");
        send("save_name", body, 7, EmptyResponse.class);
        // The poll is sent after the save. settle waits for both, so the poll already carries the
        // saved name.
        app.doCheckNotification(false);
        TestServer.settle();

        assertEquals(7, results.get(0));
        assertEquals("Sam", app.getNotificationsResponse().refreshProfile.name);
    }

    @Test
    public void failuresReachRequestFailedWithTheRequestId() {
        send("no_such_path", null, 11, EmptyResponse.class);
        send("save_profile_settings", null, 12, EmptyResponse.class); // answers text, not JSON
        TestServer.settle();
        // Pointing the base URL at a local port with nothing answering yields the NETWORK failure
        // for request 13.
        app.conf().edit().putString("server_base_url", "http://127.0.0.1:9").commit();
        send("save_name", null, 13, EmptyResponse.class);
        TestServer.settle();

        // Each failure arrives as its id followed by its type, in the order the requests were
        // sent.
        assertEquals(Arrays.asList(11, SAHTTPDelegate.FailureType.SERVER_ERROR, 12, SAHTTPDelegate.FailureType.PARSE_ERROR,
                13, SAHTTPDelegate.FailureType.NETWORK), results);
    }

    @Test
    public void syncUploadsLocalRecordsAndStoresTheServersRecords() {
        Account account = signIn();
        ObjectNode fields = SAMapper.objectMapperInstance().createObjectNode();
        fields.put("is_morning_checkin", true);
        // This record exists only on the server.
        int serverId = account.saveLog(BaseModel.ModelType.RP_DAILY_CHECK_IN.intValue(), fields);
        // This record exists only on the device, with a newly allocated local id, and is written
        // to the local database.
        BaseModel local = new BaseModel(app.db(), app.dbCryptoKey(), BaseModel.newLocalrrId(app.db()),
                BaseModel.ModelType.REFUSAL_LOG.intValue(), new Date()) { };
        local.bulkSetAttributes(fields);
        assertTrue(local.saveToDBLocal());

        int[] saved = {-1};
        // The callback stores the reported count, or -2 on failure, so a remaining -1 means it
        // never ran.
        app.syncWithServer((success, n) -> saved[0] = success ? n : -2);
        app.syncWithServerBackground(); // overlaps the first: must not upload the record again
        TestServer.settle();

        // The sync reports 2. The server ends with exactly one refusal log, and the device stores
        // both records with positive ids, one of them equal to the server record's id.
        assertEquals(2, saved[0]);
        assertEquals(1, account.logs(BaseModel.ModelType.REFUSAL_LOG.intValue()).size());
        List<BaseModel> stored = BaseModel.models(app.db(), 0, 10, null, app.dbCryptoKey(),
                Arrays.asList(BaseModel.ModelType.values()));
        assertEquals(2, stored.size());
        assertTrue(stored.get(0).rrId() > 0 && stored.get(1).rrId() > 0);
        assertTrue(stored.get(0).rrId() == serverId || stored.get(1).rrId() == serverId);
    }

    @Test
    public void pollBroadcastsWhenACheckInIsDue() {
        Account account = signIn();
        List<Intent> received = new ArrayList<>();
        // Registered before the poll, so the broadcast the poll triggers is caught.
        app.registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter(Application.IS_TIME_FOR_RP_CHECKIN));

        app.doCheckNotification(false);
        TestServer.settle();

        assertEquals(1, received.size());
        // The broadcast carries the flag set, and the poll response keeps the check-in questions
        // as JSON text.
        assertTrue(received.get(0).getBooleanExtra("isTimeForRPCheckin", false));
        NotificationsResponse response = app.getNotificationsResponse();
        assertTrue(response.rpDailyCheckinJson.contains("questions"));
    }
}
