/*
 * Walks the invite form through each check its Next button makes, in order: a relationship must be
 * chosen, then a contact method, then a long enough phone number or a well-formed email, and only
 * after all of these does Next open the terms screen. The test starts the stub server but signs no
 * account in, and reads the form's complaints from the latest toast or from no activity having
 * started.
 */
package com.teldatia.linking;

import static com.teldatia.relationships.Ui.click;
import static com.teldatia.relationships.Ui.clickText;
import static com.teldatia.relationships.Ui.next;
import static com.teldatia.relationships.Ui.result;
import static com.teldatia.relationships.Ui.start;
import static com.teldatia.relationships.Ui.started;
import static com.teldatia.relationships.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import com.teldatia.R;
import com.teldatia.sahttp.TestServer;
import com.teldatia.triggered.SingleSelectList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InviteSupporterTest {

    @Test
    public void theFormChecksRelationshipContactAndEmail() {
        TestServer.start();
        InviteSupporter invite = start(InviteSupporter.class, new Intent());
        type(invite.findViewById(R.id.nameEdit), "Kim");
        // A name alone is not enough; the first missing piece reported is the relationship.
        click(invite.findViewById(R.id.nextButton));
        assertEquals("Please select the relationship", ShadowToast.getTextOfLatestToast());

        // Choosing Family and then Other returns two results in turn, the subtype list's to the
        // type chooser and then the chooser's to the form, after which the button shows just the
        // type name.
        click(invite.findViewById(R.id.selectRelationshipButton));
        ChooseRelationshipType types = next(invite, ChooseRelationshipType.class);
        clickText(types.findViewById(R.id.listView), "Family");
        SingleSelectList subtypes = next(types, SingleSelectList.class);
        clickText(subtypes.findViewById(R.id.listView), types.getString(R.string.other));
        result(types, subtypes);
        result(invite, types);
        assertEquals("Family", ((Button) invite.findViewById(R.id.selectRelationshipButton)).getText().toString());

        click(invite.findViewById(R.id.nextButton));
        assertEquals("Please text message or email", ShadowToast.getTextOfLatestToast());
        click(invite.findViewById(R.id.phoneOrEmail_phone));
        // A two-digit number is refused with no toast checked; the only sign is that no activity
        // starts.
        type(invite.findViewById(R.id.phoneEdit), "12");
        click(invite.findViewById(R.id.nextButton));   // too short: stays
        assertNull(shadowOf(invite).getNextStartedActivity());
        // Email is checked the same way: "kim@" is refused with a toast, while a full address lets
        // Next open the terms screen.
        click(invite.findViewById(R.id.phoneOrEmail_email));
        type(invite.findViewById(R.id.emailEdit), "kim@");
        click(invite.findViewById(R.id.nextButton));
        assertEquals("Please enter a valid email", ShadowToast.getTextOfLatestToast());
        type(invite.findViewById(R.id.emailEdit), "kim@example.com");
        click(invite.findViewById(R.id.nextButton));
        started(invite, InviteSupporterTOS.class);
    }
}
