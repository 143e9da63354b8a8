/*
 * Covers the supporter-link list and the flows that start from it: asking for an account when
 * signed out, inviting a supporter by text message until they accept, changing and removing a
 * linked supporter, and clearing outstanding and declined invites. Each test seeds the stub server
 * account's data arrays before the list opens, then checks both the screens and the same JSON the
 * stub holds. Screens are chained with the Ui helpers, and results are handed back one activity at
 * a time, from the deepest screen down to the list.
 */
package com.teldatia.linking;

import static com.teldatia.relationships.Ui.answer;
import static com.teldatia.relationships.Ui.click;
import static com.teldatia.relationships.Ui.clickText;
import static com.teldatia.relationships.Ui.dialog;
import static com.teldatia.relationships.Ui.find;
import static com.teldatia.relationships.Ui.idle;
import static com.teldatia.relationships.Ui.next;
import static com.teldatia.relationships.Ui.result;
import static com.teldatia.relationships.Ui.signIn;
import static com.teldatia.relationships.Ui.start;
import static com.teldatia.relationships.Ui.started;
import static com.teldatia.relationships.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.RadioGroup;

import com.teldatia.Application;
import com.teldatia.R;
import com.teldatia.SettingsAvatar;
import com.teldatia.accountv2.AccountV2;
import com.teldatia.sahttp.TestServer;
import com.teldatia.stubs.server.Account;
import com.teldatia.stubs.server.StubServer;
import com.teldatia.stubs.server.routes.LinkingRoutes;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class SupporterLinksTest {

    /**
     * Builds a server-side person record; every record gets id 900, so a test storing two of them
     * in one array gives the second a different id. The phone may be null.
     */
    private static ObjectNode person(String name, String relationship, String phone) {
        ObjectNode p = StubServer.json().createObjectNode();
        p.put("id", 900);
        p.put("name", name);
        p.put("relationship", relationship);
        p.put("mobile_phone_number", phone);
        return p;
    }

    @Test
    public void withoutAnAccountInvitingAsksForOne() {
        // Only the server is started and no account is signed in, so the list shows its
        // explanation text and Invite leads to account creation.
        TestServer.start();
        SupporterLinks a = start(SupporterLinks.class, new Intent());
        assertEquals(View.VISIBLE, a.findViewById(R.id.linkingAllowsText).getVisibility());
        click(a.findViewById(R.id.inviteButton));
        started(a, AccountV2.class);
    }

    @Test
    public void inviteASupporterByTextThenTheyAccept() {
        Account account = signIn();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);  // the terms page is fetched before Next
        // Jo is a saved relationship with a mobile number, so the person picker lists "Jo
        // (Friend)" and the invite form starts on the text-message option.
        account.data.putArray("relationships").add(person("Jo", "Friend", "5551112222"));
        Application app = (Application) RuntimeEnvironment.getApplication();
        // The stored patient name P is what the invite dialog first offers; the neutral button
        // lets the test replace it.
        app.conf().edit().putString("patient_name", "P").commit();
        ActivityController<SupporterLinks> links = Robolectric.buildActivity(SupporterLinks.class).setup();
        SupporterLinks a = links.get();
        idle();

        click(a.findViewById(R.id.inviteButton));
        answer(DialogInterface.BUTTON_NEUTRAL);        // change the name
        type(dialog().findViewById(R.id.nameEdit), "Pat");
        // Confirming saves Pat both in the app's local settings and as the account name on the
        // server.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Pat", app.conf().getString("patient_name", null));
        assertEquals("Pat", account.name);

        SupporterPersonSelect select = next(a, SupporterPersonSelect.class);
        clickText(select.findViewById(R.id.listView), "Jo (Friend)");
        InviteSupporter invite = next(select, InviteSupporter.class);
        assertEquals(R.id.phoneOrEmail_phone, ((RadioGroup) invite.findViewById(R.id.phoneOrEmailSegmented)).getCheckedRadioButtonId());
        assertEquals(View.VISIBLE, invite.findViewById(R.id.phoneContainer).getVisibility());
        // A single space counts as no name, so Next starts nothing.
        type(invite.findViewById(R.id.nameEdit), " ");
        click(invite.findViewById(R.id.nextButton));   // no name: stays
        assertNull(shadowOf(invite).getNextStartedActivity());
        type(invite.findViewById(R.id.nameEdit), "Jo");
        click(invite.findViewById(R.id.nextButton));

        InviteSupporterTOS tos = next(invite, InviteSupporterTOS.class);
        assertTrue(tos.getIntent().getStringExtra("cached_tos").contains("Terms of Use"));
        assertEquals(View.VISIBLE, tos.findViewById(R.id.agreeButton).getVisibility());
        click(tos.findViewById(R.id.agreeButton));
        InviteSupporterDataToShare share = next(tos, InviteSupporterDataToShare.class);
        // Registers a messaging app that handles VIEW intents on the sms scheme, so an activity
        // resolves for the text message the share screen starts.
        ComponentName sms = new ComponentName("com.example.sms", "Sms");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(sms);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("sms");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(sms, filter);
        click(share.findViewById(R.id.sendInviteButton));

        // The invite the app sent to the server holds a token and lookup id; the text message must
        // go to Jo's number and carry that same token in its body.
        JsonNode stored = account.data.get("supporter_invites").get(0);
        Intent text = shadowOf(share).getNextStartedActivity();
        assertEquals("sms:5551112222", text.getDataString());
        assertTrue(text.getStringExtra("sms_body").contains(stored.get("token").asText()));
        // Returning from the messaging app raises a question whose positive answer confirms the
        // send; each screen's result is then handed back down the chain to the list.
        shadowOf(share).receiveResult(text, Activity.RESULT_OK, null);
        answer(DialogInterface.BUTTON_POSITIVE);       // "Did you send the message?"
        result(tos, share);
        result(invite, tos);
        result(select, invite);
        result(a, select);
        // After pausing and resuming the list and letting work settle, the list shows an
        // outstanding links section.
        links.pause().resume();
        idle();
        assertNotNull(find(a.findViewById(R.id.listView), a.getString(R.string.outstanding_links)));

        // Accepting the invite on the server side and then choosing the refresh menu item moves Jo
        // from the outstanding section to the linked supporters section.
        LinkingRoutes.answerInvite(account, stored.get("lookup_id").asText(), stored.get("token").asText(), true);
        a.onOptionsItemSelected(new RoboMenuItem(R.id.popover_menu_item_refresh));
        idle();
        assertNotNull(find(a.findViewById(R.id.listView), a.getString(R.string.linked_supporters)));
        assertNull(find(a.findViewById(R.id.listView), a.getString(R.string.outstanding_links)));
    }

    @Test
    public void aLinkedSupporterSharesLessChangesAvatarAndIsUnlinked() {
        Account account = signIn();
        ObjectNode jo = person("Jo", "Friend", null);
        // Jo starts out sharing morning check-ins; unticking that box on the detail screen empties
        // the list stored on the server.
        jo.putArray("share_data_ids").add("morning_checkins");
        account.data.putArray("supporters").add(jo);
        SupporterLinks a = start(SupporterLinks.class, new Intent());
        clickText(a.findViewById(R.id.listView), "Jo");

        ViewSupporterLink view = next(a, ViewSupporterLink.class);
        clickText(view.findViewById(R.id.checkboxContainer), "Morning check-ins");
        assertEquals(0, jo.get("share_data_ids").size());
        click(view.findViewById(R.id.changeAvatarButton));
        shadowOf(view).receiveResult(started(view, SettingsAvatar.class), Activity.RESULT_OK, new Intent().putExtra("avatar_id", 3));
        idle();
        assertEquals(3, jo.get("avatar_id").asInt());

        // Confirmed deletion removes Jo from the server's supporters and, once the detail's result
        // comes back, from the list.
        click(view.findViewById(R.id.deleteLinkButton));
        answer(DialogInterface.BUTTON_POSITIVE);
        result(a, view);
        assertEquals(0, account.data.get("supporters").size());
        assertNull(find(a.findViewById(R.id.listView), "Jo"));
    }

    @Test
    public void anOutstandingInviteIsDeletedAndARejectedOneAcknowledged() {
        Account account = signIn();
        // Jo is an outstanding invite with a phone number; Kim has a lookup id and token, which
        // answerInvite uses to decline Kim's invite before the list opens.
        ObjectNode jo = person("Jo", "Friend", null);
        jo.put("phone_number", "5551112222");
        jo.put("status", "outstanding");
        ObjectNode kim = person("Kim", "Sibling", null);
        kim.put("id", 901);
        kim.put("email", "kim@example.com");
        kim.put("status", "outstanding");
        kim.put("lookup_id", "4321");
        kim.put("token", "t0k");
        ArrayNode invites = account.data.putArray("supporter_invites");
        invites.add(jo);
        invites.add(kim);
        LinkingRoutes.answerInvite(account, "4321", "t0k", false);
        SupporterLinks a = start(SupporterLinks.class, new Intent());

        // Tapping the declined invite acknowledges it, and it drops out of the list.
        clickText(a.findViewById(R.id.listView), "Kim");
        assertNull(find(a.findViewById(R.id.listView), "Kim"));

        clickText(a.findViewById(R.id.listView), "Jo");
        ViewSupporterLinkInvite view = next(a, ViewSupporterLinkInvite.class);
        assertTrue(((android.widget.TextView) view.findViewById(R.id.textDetail)).getText().toString().contains("5551112222"));
        // Deleting the outstanding invite leaves the server's invites empty, since Kim's was
        // already removed.
        click(view.findViewById(R.id.deleteInvite));
        result(a, view);
        assertEquals(0, account.data.get("supporter_invites").size());
        assertNull(find(a.findViewById(R.id.listView), "Jo"));
    }
}
