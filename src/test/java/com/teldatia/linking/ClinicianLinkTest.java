/*
 * Drives the clinician-link screens end to end against the stub server. One link is seeded into
 * the signed-in account's data, opened from the Care Team Connect menu entry, given a new avatar
 * and then deleted, ending on the switch to the supporter list. Each step hands control to the
 * next activity through the Ui helpers, so the assertions follow the screens in the same order a
 * user would pass through them.
 */
package com.teldatia.linking;

import static com.teldatia.relationships.Ui.answer;
import static com.teldatia.relationships.Ui.click;
import static com.teldatia.relationships.Ui.clickText;
import static com.teldatia.relationships.Ui.idle;
import static com.teldatia.relationships.Ui.more;
import static com.teldatia.relationships.Ui.next;
import static com.teldatia.relationships.Ui.result;
import static com.teldatia.relationships.Ui.signIn;
import static com.teldatia.relationships.Ui.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.teldatia.R;
import com.teldatia.SettingsAvatar;
import com.teldatia.stubs.server.Account;
import com.teldatia.stubs.server.StubServer;

import org.codehaus.jackson.node.ObjectNode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2600dp")
public class ClinicianLinkTest {

    @Test
    public void viewAClinicianLinkSetItsAvatarAndDeleteIt() {
        Account account = signIn();
        // The node is added to the account's data by reference, so later assertions on link read
        // whatever the app wrote back to the stub server.
        ObjectNode link = StubServer.json().createObjectNode();
        link.put("ref", 5);
        link.put("physician_id", 101);
        link.put("physician_name", "Dr. Lane");
        link.put("physician_link_code", "ABCD");
        link.put("clinic_name", "Northside");
        account.data.putArray("clinician_links").add(link);

        RpClinicianLinks links = next(more("Care Team Connect"), RpClinicianLinks.class);
        clickText(links.findViewById(R.id.listView), "Dr. Lane");
        ClinicianLink view = next(links, ClinicianLink.class);
        // The seeded link holds only its reference, physician, code and clinic, and with that the
        // detail shows its expectation box asking the user to complete something.
        assertEquals(View.VISIBLE, view.findViewById(R.id.expectationContainer).getVisibility());
        assertTrue(((TextView) view.findViewById(R.id.expectationText)).getText().toString().startsWith("Please complete"));

        click(view.findViewById(R.id.changeAvatarButton));
        // Feeds back the avatar picker's result as if avatar 4 was chosen; idle() lets the
        // resulting save finish before the link node is checked.
        shadowOf(view).receiveResult(started(view, SettingsAvatar.class), Activity.RESULT_OK, new Intent().putExtra("avatar_id", 4));
        idle();
        assertEquals(4, link.get("avatar_id").asInt());

        // Deleting needs the confirmation dialog's positive answer; result() then returns the
        // detail's result to the list, which must show its empty text once the only link is gone.
        click(view.findViewById(R.id.deleteLinkButton));
        answer(DialogInterface.BUTTON_POSITIVE);
        result(links, view);
        assertEquals(0, account.data.get("clinician_links").size());
        assertEquals(View.VISIBLE, links.findViewById(R.id.emptyText).getVisibility());

        // The supporters tab of the screen selector leaves the clinician list for SupporterLinks.
        click(links.findViewById(R.id.screenSelector_supporters));
        started(links, SupporterLinks.class);
    }
}
