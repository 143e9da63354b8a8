/*
 * Sends one beacon end to end: info, distress types, recipients, then the SMS step. It then checks
 * that the info screen is skipped once a beacon message exists. The activities are chained with
 * the Ui helpers start, next and result, each taking the screen the previous one launched. The
 * stub server is started first. The database row written by a confirmed send is the shared state
 * that changes how the second BeaconInfo behaves, so the two halves of the test depend on their
 * order.
 */
package com.teldatia.beacon;

import static com.teldatia.relationships.Ui.answer;
import static com.teldatia.relationships.Ui.click;
import static com.teldatia.relationships.Ui.dialog;
import static com.teldatia.relationships.Ui.fillPerson;
import static com.teldatia.relationships.Ui.find;
import static com.teldatia.relationships.Ui.next;
import static com.teldatia.relationships.Ui.page;
import static com.teldatia.relationships.Ui.result;
import static com.teldatia.relationships.Ui.start;
import static com.teldatia.relationships.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.teldatia.Application;
import com.teldatia.R;
import com.teldatia.db.BeaconMessage;
import com.teldatia.sahttp.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SendBeaconTest {
    @Before
    public void setUp() {
        TestServer.start();
    }

    @Test
    public void sendABeaconThenInfoIsSkipped() {
        // The modeContinueFlow extra is reused for both BeaconInfo launches, so the only
        // difference between them is whether a beacon message has been saved.
        Intent flow = new Intent().putExtra("modeContinueFlow", true);
        BeaconInfo info = start(BeaconInfo.class, flow);
        click(info.findViewById(R.id.doneButton));
        BeaconDistressTypes types = next(info, BeaconDistressTypes.class);
        ListView options = types.findViewById(R.id.listView);
        int count = options.getCount();
        // The stock list ends with "Other" and contains no entry mentioning "high risk location".
        assertEquals("Other", options.getItemAtPosition(count - 1));
        for (int i = 0; i < count; i++) assertFalse(((String) options.getItemAtPosition(i)).contains("high risk location"));

        // Pressing Next with nothing ticked opens a reason dialog. Confirming it with empty text
        // leaves the row count unchanged.
        click(types.findViewById(R.id.nextButton)); // nothing checked: asks for other
        answer(DialogInterface.BUTTON_POSITIVE);    // empty text adds nothing
        assertEquals(count, options.getCount());
        // Tapping the last row ("Other") and confirming a typed reason puts that text in place of
        // "Other" at the same position.
        options.performItemClick(null, count - 1, 0);
        type(dialog().findViewById(R.id.reason_edit), "Stuck at a party");
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Stuck at a party", options.getItemAtPosition(count - 1));
        click(types.findViewById(R.id.nextButton));

        BeaconRecipients recipients = next(types, BeaconRecipients.class);
        // The recipients screen starts on its none view and refuses Next with a toast until
        // someone is added.
        assertEquals(View.VISIBLE, recipients.findViewById(R.id.noneView).getVisibility());
        click(recipients.findViewById(R.id.nextButton));
        assertEquals("Please add at least one recipient", ShadowToast.getTextOfLatestToast());
        click(recipients.findViewById(R.id.addAnotherRecipientButton));
        fillPerson(recipients, "Sam", "5559876543", "Friend");
        click(page(recipients).findViewById(R.id.doneButton));
        click(recipients.findViewById(R.id.nextButton));

        SendBeaconMessage send = next(recipients, SendBeaconMessage.class);
        // The draft message is built from the recipient's name and the custom reason, on separate
        // lines.
        assertEquals("Sam, I need your help....\n - Stuck at a party",
                ((android.widget.TextView) send.findViewById(R.id.editText)).getText().toString());
        click(send.findViewById(R.id.sendButton));
        Intent sms = shadowOf(send).getNextStartedActivity();
        assertEquals("smsto:5559876543", sms.getDataString());
        // The SMS app returns RESULT_CANCELED, so the app asks whether the message was sent.
        // Answering yes is what counts the beacon as sent.
        shadowOf(send).receiveResult(sms, Activity.RESULT_CANCELED, null);
        answer(DialogInterface.BUTTON_POSITIVE);   // "Did you send the message?" Yes
        // Passing the send screen's result back makes the recipients screen finish as well.
        result(recipients, send);
        assertTrue(recipients.isFinishing());

        Application app = (Application) RuntimeEnvironment.getApplication();
        // A confirmed send stores a beacon message with a positive id, which is the state the next
        // launch reads.
        assertTrue(BeaconMessage.latestBeaconMessageId(app.db()) > 0);
        // With a message on record, BeaconInfo starts BeaconDistressTypes straight away. It stays
        // open until that screen reports RESULT_OK, then passes the same result code on.
        BeaconInfo again = start(BeaconInfo.class, flow);
        Intent skipped = shadowOf(again).getNextStartedActivity();
        assertEquals(BeaconDistressTypes.class.getName(), skipped.getComponent().getClassName());
        // The skipped screen waits for distress types and hands its success on.
        assertFalse(again.isFinishing());
        shadowOf(again).receiveResult(skipped, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        // Sam was added to the shared list as a beacon person.
        assertNotNull(find(start(BeaconPeople.class, new Intent()).findViewById(R.id.recyclerView), "Sam"));
    }
}
