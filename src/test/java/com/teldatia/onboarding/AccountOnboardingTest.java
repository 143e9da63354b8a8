/*
 * Robolectric tests of onboarding for users who already have a server account or create one, run
 * against the stub server from TestServer. One helper seeds an account with a pending clinician
 * link invite and a secret issued for it. Another fills in and submits the login screen. Tests
 * move from screen to screen with Screens.next, which asserts the class of each started activity,
 * and check the server account's data and the app's preferences after each step. Each test passes
 * through assertGoesHome, which ends onboarding at the reminder-times screen.
 */
package com.teldatia.onboarding;

import static com.teldatia.onboarding.Screens.next;
import static com.teldatia.onboarding.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import org.robolectric.RuntimeEnvironment;

import com.teldatia.Application;
import com.teldatia.FlavorConfig;
import com.teldatia.FlavorConfigInterface;
import com.teldatia.R;
import com.teldatia.RRMainActivity;
import com.teldatia.SettingsAvatar;
import com.teldatia.sahttp.TestServer;
import com.teldatia.stubs.server.Account;
import com.teldatia.stubs.server.StubServer;

import org.codehaus.jackson.node.ObjectNode;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AccountOnboardingTest {
    /**
     * Reassigned in each setUp from TestServer.start(); the helpers seed accounts on it, and the
     * tests read those accounts back to see what the app sent.
     */
    private StubServer server;
    private Application app;

    @Before
    public void setUp() {
        server = TestServer.start();
        app = (Application) RuntimeEnvironment.getApplication();
    }

    /**
     * Builds an account with password secret12, avatar 3 and exactly one link invite carrying the
     * given code, then has the server issue it a secret seeded from the email. The login tests
     * rely on there being a single invite: after rejecting or accepting it, they expect
     * link_invites to be empty.
     */
    private Account existing(String email, String inviteCode) {
        Account a = new Account();
        a.email = email;
        a.password = "secret12";
        a.name = "Sam";
        a.data.put("avatar_id", 3);
        // putArray creates link_invites and addObject appends the one invite object whose
        // physician name the invite screen later shows.
        ObjectNode invite = a.data.putArray("link_invites").addObject();
        invite.put("link_code", inviteCode);
        invite.put("physician_name", "Dr. Lee");
        invite.put("clinic_name", "Northside");
        invite.put("custom_message", "Let's link up");
        invite.put("created_seconds_ago", 3600);
        server.issueSecret(a, "seed-" + email);
        return a;
    }

    /**
     * Starts directly at the login screen, skipping the launcher questions; the caller takes the
     * next started activity from the returned screen.
     */
    private RpOnboardingLogin login(String email, String password) {
        RpOnboardingLogin login = Robolectric.buildActivity(RpOnboardingLogin.class).setup().get();
        ((EditText) login.findViewById(R.id.emailAddressEdit)).setText(email);
        ((EditText) login.findViewById(R.id.passwordEdit)).setText(password);
        tap(login.findViewById(R.id.loginButton));
        return login;
    }

    /**
     * Taps next on the reminder-times screen, then checks two things: onboarding is marked
     * complete in the preferences, and the started activity is the home class chosen for the
     * current build flavour.
     */
    private void assertGoesHome(RpOnboardingCheckinReminderTimes reminders) {
        tap(reminders.findViewById(R.id.nextButton));
        assertTrue(app.conf().getBoolean("RP_ONBOARD_COMPLETE", false));
        assertEquals(FlavorConfig.getInstance().getVariantClass(FlavorConfigInterface.VariantType.HOME).getName(),
                shadowOf(reminders).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void returningUserLogsInAndRejectsInvite() {
        Account sam = existing("sam@example.com", "XY99");
        // The launcher must start the used-app-before question; answering no, then yes to having
        // an account, leads to login.
        RpOnboardingAskUsedAppBefore ask = next(Robolectric.buildActivity(RRMainActivity.class).setup().get(), RpOnboardingAskUsedAppBefore.class);
        tap(ask.findViewById(R.id.noButton));
        RpOnboardingAskExistingAccount existingAccount = next(ask, RpOnboardingAskExistingAccount.class);
        tap(existingAccount.findViewById(R.id.yesButton));
        RpOnboardingLogin login = next(existingAccount, RpOnboardingLogin.class);

        ((EditText) login.findViewById(R.id.emailAddressEdit)).setText("sam@example.com");
        ((EditText) login.findViewById(R.id.passwordEdit)).setText("wrong");
        // A wrong password must put the wrong-email-or-password error on the password field and
        // start nothing, so the user stays on login.
        tap(login.findViewById(R.id.loginButton));
        assertEquals(login.getString(R.string.wrong_email_or_password), ((EditText) login.findViewById(R.id.passwordEdit)).getError().toString());
        assertNull(shadowOf(login).getNextStartedActivity());

        ((EditText) login.findViewById(R.id.passwordEdit)).setText("secret12");
        // With the right password, login stores the patient name and a non-empty long-lived
        // secret. The device is then signed in to the same server account, as the whoami route in
        // Screens.account reports.
        tap(login.findViewById(R.id.loginButton));
        assertEquals("Sam", app.conf().getString("patient_name", null));
        assertFalse(app.accountV2LongLivedSecret().isEmpty());
        assertEquals(sam, Screens.account(server, app));

        // The seeded invite sends login to the accept-or-reject screen. The last test's second
        // login, with no invite pending, goes straight to the reminder times instead.
        RpOnboardingLinkInviteAcceptOrReject invite = next(login, RpOnboardingLinkInviteAcceptOrReject.class);
        assertEquals("Dr. Lee", ((TextView) invite.findViewById(R.id.nameLabel)).getText().toString());
        tap(invite.findViewById(R.id.rejectButton));
        // Rejecting removes the invite from the server-side account before the flow moves on to
        // reminders.
        assertEquals(0, sam.data.get("link_invites").size());
        assertGoesHome(next(invite, RpOnboardingCheckinReminderTimes.class));
    }

    @Test
    public void acceptedInviteLinksTheClinician() {
        Account sam = existing("sam2@example.com", "QR77");
        RpOnboardingLogin login = login("sam2@example.com", "secret12");
        RpOnboardingLinkInviteAcceptOrReject invite = next(login, RpOnboardingLinkInviteAcceptOrReject.class);
        tap(invite.findViewById(R.id.acceptButton));
        RpOnboardingClinicianLinkTOS tos = next(invite, RpOnboardingClinicianLinkTOS.class);
        // Agreeing to the terms is the step checked here: afterwards the server account holds a
        // clinician link with the invite's physician name, and its invite list is empty.
        tap(tos.findViewById(R.id.agreeButton));
        assertEquals("Dr. Lee", sam.data.get("clinician_links").get(0).get("physician_name").getTextValue());
        assertEquals(0, sam.data.get("link_invites").size());
        assertGoesHome(next(tos, RpOnboardingCheckinReminderTimes.class));
    }

    @Test
    public void linkCodeThenNewAccountLinksTheClinician() {
        // Starts directly at the link-code screen, so the code is entered before any account
        // exists in this test.
        RpOnboardingLinkCode code = Robolectric.buildActivity(RpOnboardingLinkCode.class).setup().get();
        EditText codeEdit = code.findViewById(R.id.linkCodeEdit);
        // The code abc is refused with an error on the field; AB12, set next, is accepted.
        codeEdit.setText("abc");
        tap(code.findViewById(R.id.doneButton));
        assertEquals(code.getString(R.string.enter_link_code_error), codeEdit.getError().toString());
        codeEdit.setText("AB12");
        tap(code.findViewById(R.id.doneButton));
        // The accepted code raises a confirmation dialog. Only after its positive button and a
        // short idle is the code found in ONBOARDING_LINK_CODE.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.idle(10);
        assertEquals("AB12", app.conf().getString("ONBOARDING_LINK_CODE", null));

        // With a code stored but no account yet, the flow asks for one, and create leads to the
        // account form.
        RpOnboardingNeedAccount need = next(code, RpOnboardingNeedAccount.class);
        tap(need.findViewById(R.id.createButton));
        RpOnboardingCreateAccount create = next(need, RpOnboardingCreateAccount.class);
        ((EditText) create.findViewById(R.id.emailAddressEdit)).setText("kim@example.com");
        ((EditText) create.findViewById(R.id.passwordEdit)).setText("open-sesame");
        ((EditText) create.findViewById(R.id.repeatPasswordEdit)).setText("open-sesamE");
        // The repeat password differs from the first only in the case of its last letter, and that
        // alone must be refused as not matching.
        tap(create.findViewById(R.id.createButton));
        assertEquals(create.getString(R.string.passwords_dont_match), ((EditText) create.findViewById(R.id.repeatPasswordEdit)).getError().toString());
        ((EditText) create.findViewById(R.id.repeatPasswordEdit)).setText("open-sesame");
        tap(create.findViewById(R.id.createButton));
        // After a matching repeat, the server holds the new account with the entered password.
        assertEquals("open-sesame", server.account("kim@example.com").password);

        RpOnboardingPickSecurityQuestions pick = next(create, RpOnboardingPickSecurityQuestions.class);
        // Idles 10 ms so posted work on the question screen runs before the first three rows are
        // checked.
        Screens.idle(10);
        ListView questions = pick.findViewById(R.id.listView);
        for (int i = 0; i < 3; i++) {
            questions.setItemChecked(i, true);
        }
        tap(pick.findViewById(R.id.nextButton));
        RpOnboardingAnswersForSecurityQuestions answers = next(pick, RpOnboardingAnswersForSecurityQuestions.class);
        ViewGroup answerFields = answers.findViewById(R.id.answersContainer);
        // Only the odd children 1, 3 and 5 are cast to EditText and filled, one for each of the
        // three chosen questions; the save must then store three security questions on the server.
        for (int i = 1; i < 6; i += 2) {
            ((EditText) answerFields.getChildAt(i)).setText("answer " + i);
        }
        tap(answers.findViewById(R.id.saveButton));
        assertEquals(3, server.account("kim@example.com").data.get("security_questions").size());

        RpOnboardingInviteClinicianPreReqs preReqs = next(answers, RpOnboardingInviteClinicianPreReqs.class);
        ((EditText) preReqs.findViewById(R.id.nameEdit)).setText("Kim");
        tap(preReqs.findViewById(R.id.avatarButton));
        SettingsAvatar avatars = next(preReqs, SettingsAvatar.class);
        // The avatar is picked by its view tag avatar_4, and the server later records avatar id 4.
        tap(avatars.findViewById(R.id.avatarContainer).findViewWithTag("avatar_4"));
        // Robolectric does not pass results between activities by itself, so the avatar screen's
        // result code and intent are handed back to the prerequisites screen by hand.
        shadowOf(preReqs).receiveResult(avatars.getIntent(), shadowOf(avatars).getResultCode(), shadowOf(avatars).getResultIntent());
        tap(preReqs.findViewById(R.id.nextButton));
        RpOnboardingClinicianLinkTOS tos = next(preReqs, RpOnboardingClinicianLinkTOS.class);
        tap(tos.findViewById(R.id.agreeButton));
        Account kim = server.account("kim@example.com");
        assertEquals("Kim", kim.name);
        assertEquals(4, kim.data.get("avatar_id").getIntValue());
        // The physician name is not seeded anywhere in this test; the assertion expects the link
        // made from code AB12 to carry it.
        assertEquals("Dr. Dana Reed", kim.data.get("clinician_links").get(0).get("physician_name").getTextValue());
        assertGoesHome(next(tos, RpOnboardingCheckinReminderTimes.class));

        // the new account logs in again afterwards
        RpOnboardingLogin again = login("kim@example.com", "open-sesame");
        // A second login to the new account reaches the reminder-times screen directly, with no
        // invite or linking steps in between.
        next(again, RpOnboardingCheckinReminderTimes.class);
    }
}
