/*
 * Robolectric tests for the More menu and Settings menu rows. They check which rows show by
 * default and behind a config flag, that rows start their screens or a share chooser, and that
 * rows depending on account state appear after a notification poll against the stub server. Rows
 * are found and tapped by their visible text through the shared find and tap helpers.
 */
package com.teldatia.more;

import android.app.Activity;
import android.content.Intent;

import com.teldatia.Application;
import com.teldatia.Rewards;
import com.teldatia.SettingsMenu;
import com.teldatia.accountv2.AccountV2;
import com.teldatia.checkins.RpConfigureCheckinQuestions;
import com.teldatia.jsonmapped.LoginResponse;
import com.teldatia.sahttp.SAHTTPDelegate;
import com.teldatia.sahttp.SAHTTPRequest;
import com.teldatia.sahttp.TestServer;
import com.teldatia.stubs.server.StubServer;
import com.teldatia.settings.SettingsCheckInLogTypes;

import java.util.HashMap;

import org.codehaus.jackson.node.ObjectNode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.teldatia.recoveryPath.Screen.find;
import static com.teldatia.recoveryPath.Screen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2600dp")
public class MoreMenuTest {

    @Test
    public void aRowOpensItsScreen() {
        Activity more = Robolectric.buildActivity(MoreMenu.class).setup().visible().get();
        assertNotNull(find(more, "Build Motivation"));
        // Share App stays hidden unless the show_share_app flag is set, as the next test does.
        assertNull(find(more, "Share App"));
        tap(more, "Rewards");
        Intent next = shadowOf(more).getNextStartedActivity();
        assertEquals(Rewards.class.getName(), next.getComponent().getClassName());
        // Starting Rewards with the intent the row produced gives the screen its "Rewards" title.
        assertEquals("Rewards", Robolectric.buildActivity(Rewards.class, next).setup().get().getTitle().toString());
    }

    @Test
    public void shareAppSendsTheShareIntent() {
        Application.getConf(RuntimeEnvironment.getApplication()).edit().putBoolean("show_share_app", true).commit();
        Activity more = Robolectric.buildActivity(MoreMenu.class).setup().visible().get();
        tap(more, "Share App");
        Intent chooser = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual send intent as its EXTRA_INTENT, and that intent holds
        // the share message.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(more.getString(com.teldatia.R.string.share_app_message), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void settingsListTheEntriesAndOpenTheirScreens() {
        Activity settings = Robolectric.buildActivity(SettingsMenu.class).setup().visible().get();
        assertNotNull(find(settings, "Compliance Region"));
        tap(settings, "Logging and Tracking");
        assertEquals(SettingsCheckInLogTypes.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        tap(settings, "Check-ins");
        assertEquals(RpConfigureCheckinQuestions.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rowsFollowTheAccountStateThatThePollReports() {
        StubServer server = TestServer.start();
        Application app = (Application) RuntimeEnvironment.getApplication();
        String email = "more" + System.nanoTime() + "@example.com";
        ObjectNode body = StubServer.json().createObjectNode();
        body.put("email", email);
        body.put("password", "secret1");
        // Creates the account through the app's own request class; on success storeCredentials
        // signs the app in, and a failure is ignored.
        new SAHTTPRequest<>("account_v2/create", body, new SAHTTPDelegate<LoginResponse>() {
            public void requestSuccess(LoginResponse r, int requestId) {
                AccountV2.storeCredentials(app, r, email);
            }

            public void requestFailed(FailureType type, String message, int requestId, HashMap<String, Object> info) { }
        }, 0, LoginResponse.class, app);
        TestServer.settle();
        // These changes are made on the server after sign-up, so the app only learns of them
        // through the poll below.
        server.account(email).data.putArray("clinician_links").addObject().put("ref", "1");
        server.account(email).data.putObject("notifications").put("has_signed_patient_notifcations", true);
        // The notification poll fetches the account state, and settling lets its reply be stored
        // before the menu is built.
        app.doCheckNotification(false);
        TestServer.settle();

        Activity more = Robolectric.buildActivity(MoreMenu.class).setup().visible().get();
        // One clinician link, the signed-notifications flag and an unverified new address each add
        // a row.
        assertNotNull(find(more, "Messages from your Care Team"));
        assertNotNull(find(more, "Unverified email"));
        assertNotNull(find(more, "Agreements"));
    }
}
