/*
 * Robolectric tests drive the risky-event planner against the stub server. Each test signs a fresh
 * account in by storing a long-lived secret in the app's conf, seeds that account's "risky_events"
 * JSON when needed, launches the planner and taps through its fragments and dialogs. The helpers
 * look up fragments and dialogs, force RecyclerView layout, and make clicks that first advance the
 * main looper's clock and then wait for the app's requests to be answered. Assertions read both
 * the views and the account's server-side JSON, so they check what the screens send as well as
 * what they show.
 */
package com.teldatia.riskyevents;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.teldatia.Application;
import com.teldatia.R;
import com.teldatia.sahttp.TestServer;
import com.teldatia.stubs.server.Account;
import com.teldatia.stubs.server.StubServer;

import org.codehaus.jackson.JsonNode;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RiskyEventsTest {
	private Application app;
	private Account account;
	/**
	 * Set by launch; shown() and dialog() read fragments from it, so launch must run first.
	 */
	private RiskyEventPlannerActivity planner;

	@Before
	public void setUp() {
		app = (Application) RuntimeEnvironment.getApplication();
		// Starts the shared server or reuses it, and points the app's "server_base_url" at it
		// before any screen is built.
		StubServer server = TestServer.start();
		account = new Account();
		// The nanoTime suffix gives each test its own address, so accounts from earlier tests on
		// the shared server don't mix in.
		account.email = "risky" + System.nanoTime() + "@example.com";
		// Storing the issued secret under this conf key signs the app in as this account. commit
		// writes it synchronously, so the activity launched next already sees it.
		app.conf().edit().putString("account_v2_long_lived_secret", server.issueSecret(account, app.accountV2DeviceUuid())).commit();
	}

	/**
	 * Formats a local timestamp shifted by whole days, with no zone or milliseconds. For example,
	 * when(-5) is 5 × 86400000 ms before now. The long literal keeps the product in long
	 * arithmetic; with int arithmetic, 25 days would already overflow.
	 */
	private static String when(int daysFromNow) {
		return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis() + daysFromNow * 86400000L));
	}

	/** A past reviewed party, a past unreviewed wedding and an upcoming concert. */
	private void seedEvents(String more) throws Exception {
		// more is spliced in before the three fixed events, so it must be empty or end in a comma.
		// Its entries come first in the array: with one extra event, Concert sits at index 3.
		account.data.put("risky_events", StubServer.json().readTree("[" + more
				+ "{\"ref\":1,\"event_name\":\"Party\",\"schedule_specific_date_time\":\"" + when(-5) + "\",\"has_been_reviewed\":true,\"did_event_happen\":true,\"thoughts\":\"Left early\"},"
				+ "{\"ref\":2,\"event_name\":\"Wedding\",\"is_situation\":true,\"schedule_specific_date_time\":\"" + when(-1) + "\",\"has_been_reviewed\":false},"
				+ "{\"ref\":3,\"event_name\":\"Concert\",\"schedule_specific_date_time\":\"" + when(3) + "\",\"coping_plan\":\"Go with Sam\",\"has_been_reviewed\":false}]"));
	}

	/**
	 * setup runs the activity through create, start and resume. settle then waits for any requests
	 * sent while starting and for the main looper to go quiet, so shown() sees the fragment picked
	 * from the account data.
	 */
	private ActivityController<RiskyEventPlannerActivity> launch() {
		ActivityController<RiskyEventPlannerActivity> controller = Robolectric.buildActivity(RiskyEventPlannerActivity.class).setup();
		planner = controller.get();
		TestServer.settle();
		return controller;
	}

	private Fragment shown() {
		return planner.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
	}

	/**
	 * Returns the content view of the DialogFragment with this tag; throws if no fragment with
	 * that tag is attached.
	 */
	private View dialog(String tag) {
		return ((DialogFragment) planner.getSupportFragmentManager().findFragmentByTag(tag)).getView();
	}

	private static void click(View v) {
		// Moves the main looper's clock forward a second before the tap, so delayed messages
		// already posted become due and run. settle afterwards waits for whatever the tap sent.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		v.performClick();
		TestServer.settle();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static RecyclerView laidOut(View root, int id) {
		RecyclerView list = root.findViewById(id);
		// A RecyclerView creates no view holders until it is measured and laid out. This forces a
		// 320-pixel-wide pass with up to 4000 pixels of height, so rows that fit get holders.
		list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
		list.layout(0, 0, 320, 4000);
		return list;
	}

	private static String rowName(RecyclerView list, int position) {
		View row = list.findViewHolderForAdapterPosition(position).itemView;
		// Group headers are plain TextViews, while event rows keep their name in a child with id
		// name. The position must already be laid out, or findViewHolderForAdapterPosition returns
		// null and this throws.
		return row instanceof TextView ? ((TextView) row).getText().toString() : text(row, R.id.name);
	}

	@Test
	public void withNoEventsTheStartScreenTogglesTheHomeFlagAndAddsAnActivity() {
		ActivityController<RiskyEventPlannerActivity> controller = launch();
		// A pause and resume must still leave exactly one fragment, as checked below.
		controller.pause().resume();
		TestServer.settle();
		assertTrue(shown() instanceof RiskyEventsStartFragment);
		assertEquals(1, planner.getSupportFragmentManager().getFragments().size());

		View start = shown().getView();
		assertEquals("Remove from home screen", text(start, R.id.toggleShowHomeScreenButton));
		// The label flips and the conf flag becomes false, so the same button both removes and
		// re-adds the home-screen entry.
		click(start.findViewById(R.id.toggleShowHomeScreenButton));
		assertFalse(app.conf().getBoolean("show_risky_events_on_home_screen", true));
		assertEquals("Add to home screen", text(start, R.id.toggleShowHomeScreenButton));

		click(start.findViewById(R.id.addActivityButton));
		View form = dialog("add_activity");
		// Done on an empty form saves nothing: the account still has no events afterwards.
		click(form.findViewById(R.id.doneButton));
		assertEquals(0, account.data.path("risky_events").size());
		((EditText) form.findViewById(R.id.nameEdit)).setText("Office party");
		click(form.findViewById(R.id.dateButton));
		// The date button opens a date picker, and confirming it opens a time picker. Each is
		// taken in turn as the latest shown dialog.
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		date.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
		click(date.getButton(Dialog.BUTTON_POSITIVE));
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(19, 30);
		click(time.getButton(Dialog.BUTTON_POSITIVE));
		((EditText) form.findViewById(R.id.copingPlanEdit)).setText("Leave by nine");
		click(form.findViewById(R.id.doneButton));

		JsonNode saved = account.data.path("risky_events").get(0);
		assertEquals("Office party", saved.path("event_name").asText());
		assertFalse(saved.path("is_situation").asBoolean());
		// Only the time part is checked, since the date part depends on today. 19:30 picked above
		// is saved as T19:30:00.
		assertTrue(saved.path("schedule_specific_date_time").asText().endsWith("T19:30:00"));
		assertEquals("Leave by nine", saved.path("coping_plan").asText());
		assertTrue(shown() instanceof RiskyEventsListFragment);
		// Position 1, not 0, because the scheduled list starts with a group header row.
		assertEquals("Office party", rowName(laidOut(shown().getView(), R.id.scheduledRecyclerView), 1));
	}

	@Test
	public void eventsAreListedByGroupNewestFirstAndAnUpcomingOneIsEdited() throws Exception {
		seedEvents("{\"ref\":4,\"event_name\":\"Game\",\"schedule_specific_date_time\":\"" + when(6) + "\"},");
		launch();
		RecyclerView scheduled = laidOut(shown().getView(), R.id.scheduledRecyclerView);
		// Five rows: the Upcoming header, Game, Concert, the Reviewable header and Wedding. The
		// reviewed Party goes to the other list.
		assertEquals(5, scheduled.getAdapter().getItemCount());
		assertEquals("Upcoming", rowName(scheduled, 0));
		// Game (six days out) comes before Concert (three days out), so within a group the later
		// date is listed first.
		assertEquals("Game", rowName(scheduled, 1));
		assertEquals("Concert", rowName(scheduled, 2));
		assertEquals("Reviewable", rowName(scheduled, 3));
		assertEquals("Wedding", rowName(scheduled, 4));
		assertEquals("Party", rowName(laidOut(shown().getView(), R.id.reviewedRecyclerView), 0));
		// Scrolling and drawing into an offscreen bitmap exercises the list's draw path with rows
		// moved; nothing is asserted beyond it not throwing.
		scheduled.scrollBy(0, 60);
		scheduled.draw(new Canvas(Bitmap.createBitmap(320, 800, Bitmap.Config.ARGB_8888)));

		click(scheduled.findViewHolderForAdapterPosition(2).itemView);
		View form = dialog("edit_event");
		assertEquals("Concert", text(form, R.id.nameEdit));
		((EditText) form.findViewById(R.id.nameEdit)).setText("Concert in the park");
		click(form.findViewById(R.id.doneButton));
		// Index 3 is Concert, because seedEvents put Game first. The edit renames it, keeps its
		// coping plan and adds no fifth event.
		assertEquals("Concert in the park", account.data.path("risky_events").get(3).path("event_name").asText());
		assertEquals("Go with Sam", account.data.path("risky_events").get(3).path("coping_plan").asText());
		assertEquals(4, account.data.path("risky_events").size());
	}

	@Test
	public void aPastEventIsReviewedAndMovesToReviewed() throws Exception {
		seedEvents("");
		launch();
		RecyclerView scheduled = laidOut(shown().getView(), R.id.scheduledRecyclerView);
		// Without Game the rows are Upcoming, Concert, Reviewable, Wedding, so position 3 is
		// Wedding.
		click(scheduled.findViewHolderForAdapterPosition(3).itemView);
		View review = dialog("review_event");
		assertEquals("Wedding", text(review, R.id.eventName));
		// Done stays hidden until the user answers whether the event happened.
		assertEquals(View.GONE, review.findViewById(R.id.doneButton).getVisibility());

		// Answering No shows Done and hides the risk section; Yes then shows the section again.
		click(review.findViewById(R.id.noButton));
		assertEquals(View.VISIBLE, review.findViewById(R.id.doneButton).getVisibility());
		assertEquals(View.GONE, review.findViewById(R.id.riskySection).getVisibility());
		click(review.findViewById(R.id.yesButton));
		assertEquals(View.VISIBLE, review.findViewById(R.id.riskySection).getVisibility());
		// The seventh child of the selector is saved as 7 below, so children count ratings from 1.
		click(((android.view.ViewGroup) review.findViewById(R.id.riskySelector)).getChildAt(6));
		((EditText) review.findViewById(R.id.thoughtsEdit)).setText("Stayed with Sam");
		click(review.findViewById(R.id.doneButton));

		JsonNode wedding = account.data.path("risky_events").get(1);
		assertTrue(wedding.path("has_been_reviewed").asBoolean());
		assertTrue(wedding.path("did_event_happen").asBoolean());
		assertEquals(7, wedding.path("how_risky_was_event_1_to_10").asInt());
		// The coping rating was never touched and is stored as JSON null, not left out.
		assertTrue(wedding.path("how_well_coped_1_to_10").isNull());
		assertEquals("Stayed with Sam", wedding.path("thoughts").asText());
		assertNull(planner.getSupportFragmentManager().findFragmentByTag("review_event"));
		RecyclerView reviewed = laidOut(shown().getView(), R.id.reviewedRecyclerView);
		// Two rows: Party and the newly reviewed Wedding. The reviewed tab is selected after the
		// dialog closes.
		assertEquals(2, reviewed.getAdapter().getItemCount());
		assertTrue(((android.widget.RadioButton) shown().getView().findViewById(R.id.reviewed_button)).isChecked());
	}

	@Test
	public void thePlannerCountsUpcomingAndUnreviewedEventsInConf() throws Exception {
		seedEvents("");
		launch();
		// 2 counts Concert (upcoming) and Wedding (past, unreviewed); the reviewed Party is left
		// out. A -1 would mean the key was never written.
		assertEquals(2, app.conf().getInt("home_event_preparation_count", -1));
	}
}
