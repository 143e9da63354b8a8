/*
 * One end-to-end Robolectric test of the personal relationships screen, opened from the More menu
 * and driven through the Ui helpers. It adds a pet and a person through the pages of the
 * relationship dialog, and edits the person. It then drags one row below the other and checks the
 * new order by opening a fresh screen. Finally it shows that the beacon people screen works from
 * the same list, where a relationship can be promoted to a beacon person. The tall screen
 * qualifier gives the lists room, so their rows are laid out as child views that find and
 * getChildAt can reach.
 */
package com.teldatia.relationships;

import static com.teldatia.relationships.Ui.click;
import static com.teldatia.relationships.Ui.clickText;
import static com.teldatia.relationships.Ui.fillPerson;
import static com.teldatia.relationships.Ui.find;
import static com.teldatia.relationships.Ui.more;
import static com.teldatia.relationships.Ui.next;
import static com.teldatia.relationships.Ui.page;
import static com.teldatia.relationships.Ui.result;
import static com.teldatia.relationships.Ui.sheet;
import static com.teldatia.relationships.Ui.start;
import static com.teldatia.relationships.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teldatia.R;
import com.teldatia.beacon.BeaconPeople;
import com.teldatia.beacon.BeaconPromotion;
import com.teldatia.sahttp.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2600dp")
public class RelationshipsActivtyTest {
    @Before
    public void setUp() {
        // Only the server is started; the test never signs in.
        TestServer.start();
    }

    @Test
    public void addAPetAndAPersonToTheSharedList() {
        // more taps the menu row, and next checks that the relationships screen was the one
        // started.
        RelationshipsActivty a = next(more("Personal Relationships"), RelationshipsActivty.class);
        // The empty text shows because no relationships exist yet.
        assertEquals(View.VISIBLE, a.findViewById(R.id.emptyText).getVisibility());

        click(a.findViewById(R.id.addButton));
        RecyclerView types = page(a).findViewById(R.id.relationshipList);
        // The list is scrolled to its end so the Pet row is laid out before clickText searches for
        // it.
        types.scrollToPosition(types.getAdapter().getItemCount() - 1);
        Ui.idle();
        clickText(page(a), "Pet");
        clickText(page(a), "Dog");
        click(page(a).findViewById(R.id.doneButton));
        // Done with no name is refused with the name_required toast.
        assertEquals(a.getString(R.string.name_required), ShadowToast.getTextOfLatestToast());
        // For a pet, both the influence question and the phone field are hidden.
        assertEquals(View.GONE, page(a).findViewById(R.id.influenceSelector).getVisibility());
        assertEquals(View.GONE, page(a).findViewById(R.id.phoneLayout).getVisibility());
        // The type path is empty because Pet and Dog were already clicked, and influence is
        // skipped because its selector is hidden.
        fillPerson(a, "Rex", null);
        click(page(a).findViewById(R.id.doneButton));

        click(a.findViewById(R.id.addButton));
        // The type path clicks Family and then the other subtype before filling the name.
        fillPerson(a, "Lee", null, "Family", a.getString(R.string.other));
        assertEquals(View.GONE, page(a).findViewById(R.id.phoneLayout).getVisibility());
        click(page(a).findViewById(R.id.doneButton));

        RecyclerView list = a.findViewById(R.id.recyclerView);
        // Each row shows its subtype or type, so Dog and Family identify the two entries.
        assertNotNull(find(list, "Dog"));
        assertNotNull(find(list, "Family"));

        clickText(list, "Lee");   // an edit, after which the screen's own toolbar still holds Reorder
        click(page(a).findViewById(R.id.doneButton));

        // Reorder: drag Rex's handle below Lee; the new order is saved.
        View toolbar = a.findViewById(R.id.toolbar);
        // Tapping Reorder turns the toolbar item into Done, the mode in which the handles drag
        // rows.
        click(find(toolbar, a.getString(R.string.reorder)));
        assertNotNull(find(toolbar, a.getString(R.string.done)));
        View rex = list.getChildAt(0);
        View handle = rex.findViewById(R.id.reorderHandle);
        // Touch coordinates are in the list's space, so the handle's offset is added to the row's
        // position, plus one pixel to land inside it.
        float x = rex.getLeft() + handle.getLeft() + 1;
        float y = rex.getTop() + handle.getTop() + 1;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        touch(list, MotionEvent.ACTION_MOVE, x, y + 1);   // the drag takes over the touches
        // Moving 1.6 row heights carries Rex past Lee's midpoint, so they swap.
        touch(list, MotionEvent.ACTION_MOVE, x, y + rex.getHeight() * 1.6f);
        touch(list, MotionEvent.ACTION_UP, x, y + rex.getHeight() * 1.6f);
        // A freshly started screen lists Lee first, which shows the new order was saved and not
        // only displayed.
        assertEquals("Lee", ((TextView) start(RelationshipsActivty.class, new Intent())
                .findViewById(R.id.recyclerView).findViewById(R.id.relationshipName)).getText().toString());

        // The beacon people screen shares the list: neither is a beacon person; Lee is made one.
        BeaconPeople beacon = start(BeaconPeople.class, new Intent());
        // The beacon screen starts empty because neither relationship is a beacon person yet.
        assertEquals(View.VISIBLE, beacon.findViewById(R.id.emptyText).getVisibility());
        click(beacon.findViewById(R.id.addButton));
        clickText(sheet(beacon), "Add from your relationships");
        BeaconPromotion promotion = next(beacon, BeaconPromotion.class);
        clickText(promotion.findViewById(R.id.listView), "Lee");
        // The picked relationship is handed back to the beacon screen, which opens its dialog page
        // for that person.
        result(beacon, promotion);
        type(page(beacon).findViewById(R.id.mobilePhoneNumber), "5553334444");
        click(page(beacon).findViewById(R.id.doneButton));
        assertNotNull(find(beacon.findViewById(R.id.recyclerView), "Lee"));
        // Only the promoted person appears, and the pet stays off the beacon list.
        assertNull(find(beacon.findViewById(R.id.recyclerView), "Rex"));
    }

    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Each event uses the current uptime as both its down and event time.
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        // Idling after each event lets the drag helper process it before the next one arrives.
        Ui.idle();
    }
}
