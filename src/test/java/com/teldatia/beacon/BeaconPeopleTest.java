/*
 * Walks one person through the Beacon People screen from start to finish, using the shared Ui
 * helpers against the stub TestServer. The person is added, the relationship choices are checked,
 * a phone number is required, the name is edited and the person is deleted. The screen is reached
 * through the helpers more and next. Each later step reads the fragment page that the previous
 * click brought up, so the steps must run in this order.
 */
package com.teldatia.beacon;

import static com.teldatia.relationships.Ui.click;
import static com.teldatia.relationships.Ui.clickText;
import static com.teldatia.relationships.Ui.fillPerson;
import static com.teldatia.relationships.Ui.find;
import static com.teldatia.relationships.Ui.idle;
import static com.teldatia.relationships.Ui.more;
import static com.teldatia.relationships.Ui.next;
import static com.teldatia.relationships.Ui.page;
import static com.teldatia.relationships.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teldatia.R;
import com.teldatia.sahttp.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

/**
 * The qualifiers ask for a 400dp by 2600dp screen, which is far taller than a default device, so
 * long lists lay out many rows at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2600dp")
public class BeaconPeopleTest {
    @Before
    public void setUp() {
        // The stub server is started before each test so the screen's network calls have something
        // to answer them.
        TestServer.start();
    }

    @Test
    public void addEditAndRemoveABeaconPerson() {
        BeaconPeople a = next(more("Beacon People"), BeaconPeople.class);
        // With no people saved yet, the empty-state text is the visible view.
        assertEquals(View.VISIBLE, a.findViewById(R.id.emptyText).getVisibility());

        click(a.findViewById(R.id.addButton));
        fillPerson(a, "Dana", "555", "Family", "Parent");
        assertEquals("Parent", ((TextView) page(a).findViewById(R.id.relationshipText)).getText().toString());
        // The relationship chooser for a beacon person offers Other but no Pet entry. Scrolling to
        // the last row and idling binds the tail of the list before the two lookups.
        click(page(a).findViewById(R.id.modifyRelationshipButton));   // a beacon person is never a pet
        RecyclerView types = (RecyclerView) page(a);
        types.scrollToPosition(types.getAdapter().getItemCount() - 1);
        idle();
        assertNotNull(find(types, a.getString(R.string.other)));
        assertNull(find(types, "Pet"));
        clickText(types, "Friend");
        assertEquals("Friend", ((TextView) page(a).findViewById(R.id.relationshipText)).getText().toString());
        click(page(a).findViewById(R.id.doneButton));
        // Done is refused with a toast until the mobilePhoneNumber field is filled in, whatever
        // fillPerson entered.
        assertEquals("Phone number required", ShadowToast.getTextOfLatestToast());

        type(page(a).findViewById(R.id.mobilePhoneNumber), "5551234567");
        click(page(a).findViewById(R.id.doneButton));
        assertNotNull(find(a.findViewById(R.id.recyclerView), "Dana"));

        clickText(a.findViewById(R.id.recyclerView), "Dana");
        type(page(a).findViewById(R.id.name), "Dana B");
        click(page(a).findViewById(R.id.doneButton));
        View list = a.findViewById(R.id.recyclerView);
        assertNotNull(find(list, "Dana B"));
        // After the rename, the old name is gone from the list, so the edit replaced the existing
        // entry rather than adding a second one.
        assertNull(find(list, "Dana"));

        clickText(list, "Dana B");
        // Delete is sent through the options menu while the person's page is open. Idling lets the
        // removal reach the list before the empty-state check.
        a.onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(R.id.action_delete));
        idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.emptyText).getVisibility());
    }
}
