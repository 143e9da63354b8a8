/*
 * Robolectric tests for the relapse warning signs flow: the setup overview, choosing and authoring
 * signs, ordering them by drag, making a plan for each sign, and the check-in with its take-action
 * screen. The signs model lives on the stub server under the account's "relapse_warnings" data.
 * Tests seed it from MODEL or start without one, drive the screens, then read the node back
 * through model() to see what the app saved. The helpers launch, next and returnTo stand in for
 * the system starting screens and delivering their results. click and tapRow first let a second
 * pass on the main looper, because quicker taps are ignored.
 */
package com.teldatia.relapsewarnings;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.teldatia.Application;
import com.teldatia.FlavorConfig;
import com.teldatia.FlavorConfigInterface;
import com.teldatia.R;
import com.teldatia.db.BaseModel;
import com.teldatia.messages.ClinicianMessages;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RelapseWarningsTest {
	/** Signs a (plan "Call Sam") and c are chosen, in the order c, a; b is not. */
	private static final String MODEL = "{\"is_setup\":true,\"ordered_template_ids\":[\"c\",\"a\"],\"config\":["
			+ "{\"template_id\":\"a\",\"type\":\"template\",\"text\":\"A sign\",\"plan\":\"Call Sam\",\"enabled\":true},"
			+ "{\"template_id\":\"b\",\"type\":\"template\",\"text\":\"B sign\",\"enabled\":false},"
			+ "{\"template_id\":\"c\",\"type\":\"template\",\"text\":\"C sign\",\"enabled\":true}]}";
	/**
	 * Shared by every test and used for conf, the database and the crypto key.
	 */
	private Application app;
	/**
	 * A fresh server-side account for each test, so models and logs never carry over between
	 * tests.
	 */
	private Account account;

	@Before
	public void setUp() {
		app = (Application) RuntimeEnvironment.getApplication();
		StubServer server = TestServer.start();
		account = new Account();
		// nanoTime makes the email unique for each test run against the same stub server.
		account.email = "signs" + System.nanoTime() + "@example.com";
		// Storing the server-issued secret in conf signs the app in as this account without going
		// through the login screens.
		app.conf().edit().putString("account_v2_long_lived_secret", server.issueSecret(account, app.accountV2DeviceUuid())).commit();
	}

	private void seed() throws Exception {
		// Tests that skip this start with no model, and the setup screen then shows "Setup" and
		// its info text.
		account.data.put("relapse_warnings", StubServer.json().readTree(MODEL));
	}

	private JsonNode model() {
		// This reads the live node on each call, so it reflects whatever the app last saved to the
		// server.
		return account.data.get("relapse_warnings");
	}

	private static <T extends Activity> T launch(Class<T> c, Intent intent) {
		T activity = Robolectric.buildActivity(c, intent).setup().get();
		// Settling after setup lets the screen's initial load finish before the test inspects it.
		TestServer.settle();
		return activity;
	}

	/** Opens the screen the activity started, as the system would. */
	private static <T extends Activity> T next(Activity from, Class<T> c) {
		// The class check fails the test if the screen started something else; with nothing
		// started the intent is null and the call fails.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(c.getName(), intent.getComponent().getClassName());
		return launch(c, intent);
	}

	/** Hands a finished screen's result back to the screen that started it. */
	private static void returnTo(Activity parent, Activity child) {
		assertTrue(child.isFinishing());
		// The child's own intent is passed as the request, and its result code and intent are
		// delivered to the parent, which is what onActivityResult sees.
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		TestServer.settle();
	}

	/** A tap, a second after the last one (single-click buttons ignore quicker taps). */
	private static void click(View v) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		v.performClick();
		// Settling afterwards lets any save the tap triggered reach the server before the next
		// assertion.
		TestServer.settle();
	}

	/** The text of a list row: its label, or its first text. */
	private static String row(ListView list, int position) {
		// Rows use different layouts, so the label is looked up by primaryTextLabel, then
		// textView, then a view tagged "heading", and finally the row itself, which must then be a
		// TextView.
		View row = list.getAdapter().getView(position, null, list);
		View label = row.findViewById(R.id.primaryTextLabel);
		if (label == null) label = row.findViewById(R.id.textView);
		if (label == null) label = row.findViewWithTag("heading");
		if (label == null) label = row;
		return ((TextView) label).getText().toString();
	}

	private static void tapRow(ListView list, int position) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The position is passed as both position and id to the item click.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		TestServer.settle();
	}

	@Test
	public void overviewListsTheChosenSignsInOrderWithTheirPlans() throws Exception {
		seed();
		RelapseWarningsSetup setup = launch(RelapseWarningsSetup.class, new Intent());
		ListView list = setup.findViewById(R.id.listView);
		// Only the two enabled signs are listed, in ordered_template_ids order, so C comes before
		// A and the disabled B is left out.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("C sign", row(list, 0));
		assertEquals("A sign", row(list, 1));
		View second = list.getAdapter().getView(1, null, list);
		// Only A has a plan, and it is shown under its row with a "Plan: " prefix.
		assertEquals("Plan: Call Sam", ((TextView) second.findViewById(R.id.secondaryTextLabel)).getText().toString());
		// Once the model is set up, the setup button reads "Configure" instead of "Setup".
		assertEquals("Configure", ((Button) setup.findViewById(R.id.setupButton)).getText().toString());

		click(setup.findViewById(R.id.checkInButton));
		RelapseWarningsCheckInEntry checkIn = next(setup, RelapseWarningsCheckInEntry.class);
		// The check-in offers the same two chosen signs.
		assertEquals(2, ((ListView) checkIn.findViewById(R.id.listView)).getAdapter().getCount());
	}

	private RelapseWarningsSelectSigns openSelectSigns() {
		RelapseWarningsSetup setup = launch(RelapseWarningsSetup.class, new Intent());
		click(setup.findViewById(R.id.setupButton));
		return next(setup, RelapseWarningsSelectSigns.class);
	}

	private static CheckBox box(Activity select, int row) {
		return ((ViewGroup) select.findViewById(R.id.checkboxContainer)).getChildAt(row).findViewById(R.id.checkBox);
	}

	@Test
	public void signsAreEnabledAndDisabledAndThreeAreNeeded() {
		RelapseWarningsSetup setup = launch(RelapseWarningsSetup.class, new Intent());
		assertEquals(View.VISIBLE, setup.findViewById(R.id.infoText).getVisibility());
		assertEquals("Setup", ((Button) setup.findViewById(R.id.setupButton)).getText().toString());
		click(setup.findViewById(R.id.setupButton));
		RelapseWarningsSelectSigns select = next(setup, RelapseWarningsSelectSigns.class);

		// Checkbox rows follow config order; ticking the first three adds three ids, each saved as
		// it is ticked.
		for (int i = 0; i < 3; i++) click(box(select, i));
		assertEquals(3, model().path("ordered_template_ids").size());
		// Unticking row 1 removes its id and clears enabled on config entry 1, which shows rows
		// and config entries share an index.
		click(box(select, 1));
		assertEquals(2, model().path("ordered_template_ids").size());
		assertFalse(model().path("config").get(1).path("enabled").asBoolean());

		click(select.findViewById(R.id.nextButton));
		// With only two signs chosen, Next is refused with a toast and no screen is started.
		assertEquals("Please select or author at least three", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(select).getNextStartedActivity());
		select.onBackPressed();
		returnTo(setup, select);
		// Going back keeps the two choices, and the overview lists them.
		assertEquals(2, ((ListView) setup.findViewById(R.id.listView)).getAdapter().getCount());
	}

	@Test
	public void aCustomSignIsAddedEditedAndDeleted() {
		RelapseWarningsSelectSigns select = openSelectSigns();
		click(select.findViewById(R.id.addAnotherButton));
		AddOrEditRelapseWarningSign add = next(select, AddOrEditRelapseWarningSign.class);
		click(add.findViewById(R.id.doneButton));
		// A blank sign is refused and the add screen stays open.
		assertEquals("Please enter a warning sign", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
		((EditText) add.findViewById(R.id.editText)).setText("  Snapping at people ");
		// The text was typed with surrounding spaces, and the assertions below show it is stored
		// trimmed.
		click(add.findViewById(R.id.doneButton));
		assertEquals("Added", ShadowToast.getTextOfLatestToast());
		returnTo(select, add);
		// The new sign is appended after the eight built-in templates at config index 8, which is
		// why the rows number nine below.
		JsonNode custom = model().path("config").get(8);
		assertEquals("Snapping at people", custom.path("text").asText());
		// A new custom sign is chosen at once, with its id placed first in the order.
		assertEquals(custom.path("template_id").asText(), model().path("ordered_template_ids").get(0).asText());

		ViewGroup rows = select.findViewById(R.id.checkboxContainer);
		assertEquals(9, rows.getChildCount());
		assertTrue(box(select, 8).isChecked());
		click(rows.getChildAt(8).findViewById(R.id.configureButton));
		// The configure button opens a bottom sheet where button 0 edits the sign and button 1
		// deletes it.
		pickSheetButton(select, 0);
		AddOrEditRelapseWarningSign edit = next(select, AddOrEditRelapseWarningSign.class);
		assertEquals("Snapping at people", ((EditText) edit.findViewById(R.id.editText)).getText().toString());
		((EditText) edit.findViewById(R.id.editText)).setText("Snapping at family");
		// In edit mode the done button reads "Save" and its toast says "Saved" rather than
		// "Added".
		assertEquals("Save", ((Button) edit.findViewById(R.id.doneButton)).getText().toString());
		click(edit.findViewById(R.id.doneButton));
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
		returnTo(select, edit);
		assertEquals("Snapping at family", box(select, 8).getText().toString());

		click(rows.getChildAt(8).findViewById(R.id.configureButton));
		pickSheetButton(select, 1);
		// Deleting removes the row, the config entry and the sign's id, and that id was the only
		// chosen one, so the order ends empty.
		assertEquals(8, rows.getChildCount());
		assertEquals(8, model().path("config").size());
		assertEquals(0, model().path("ordered_template_ids").size());
	}

	private static void pickSheetButton(FragmentActivity activity, int index) {
		// The sheet is found by its fragment tag, and its view's direct children are its buttons
		// in order.
		DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ButtonBottomSheetFragment");
		click(((ViewGroup) sheet.getView()).getChildAt(index));
	}

	@Test
	public void signsAreOrderedByDrag() throws Exception {
		seed();
		// The order screen takes the model as JSON in an extra, passed through
		// RelapseWarningsModel so it is in the form the screen parses.
		Intent intent = new Intent().putExtra("relapse_warnings_json", RelapseWarningsModel.fromJSON(model().toString()).toJSON());
		RelapseWarningsOrder order = launch(RelapseWarningsOrder.class, intent);
		RecyclerView list = order.findViewById(R.id.recyclerView);
		View first = list.getChildAt(0);
		int x = first.getWidth() / 2;
		// The drag starts from the vertical centre of the first row, which shows C.
		float y = first.getTop() + first.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		View handle = first.findViewById(R.id.drag_handle);
		// The press lands just inside the drag handle, which is what lets the drag start.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, handle.getLeft() + 1, y, 0));
		for (int i = 1; i <= 10; i++) {
			// Each of the ten moves adds a sixth of a row height, 20 ms apart, reaching 10/6 ≈
			// 1.67 rows below the start.
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + i * first.getHeight() / 6f, 0));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		// Releasing 1.7 rows down puts C past the second row's midpoint, so C and A swap.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y + first.getHeight() * 1.7f, 0));
		// Two seconds let the drop animation finish and the new order be saved before settling.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		TestServer.settle();
		// The saved order went from c, a to a, c.
		assertEquals("[\"a\",\"c\"]", model().path("ordered_template_ids").toString());

		click(order.findViewById(R.id.nextButton));
		RelapseWarningsMakeAPlan plan = next(order, RelapseWarningsMakeAPlan.class);
		// The plan screen numbers signs from 1 in the new order, so A comes first.
		assertEquals("#1. A sign", ((TextView) plan.findViewById(R.id.warningSignLabel)).getText().toString());
	}

	@Test
	public void aPlanIsMadePerSignInTheUsersOrderWithNextAndSkip() throws Exception {
		// Removing the plan leaves no plans. The only "true," in MODEL is is_setup, so that alone
		// turns false; the enabled flags end in "true}" and stay true.
		account.data.put("relapse_warnings", StubServer.json().readTree(MODEL.replace("\"plan\":\"Call Sam\",", "").replace("true,", "false,")));
		Intent intent = new Intent().putExtra("relapse_warnings_json", RelapseWarningsModel.fromJSON(model().toString()).toJSON())
				.putExtra("relapse_warning_index", 0);
		RelapseWarningsMakeAPlan first = launch(RelapseWarningsMakeAPlan.class, intent);
		TextView label = first.findViewById(R.id.warningSignLabel);
		assertEquals("#1. C sign", label.getText().toString());
		((EditText) first.findViewById(R.id.editText)).setText("Go to a meeting");
		click(first.findViewById(R.id.nextButton));
		// C is config entry 2, so its plan is stored there when Next is tapped.
		assertEquals("Go to a meeting", model().path("config").get(2).path("plan").asText());

		RelapseWarningsMakeAPlan second = next(first, RelapseWarningsMakeAPlan.class);
		assertEquals("#2. A sign", ((TextView) second.findViewById(R.id.warningSignLabel)).getText().toString());
		second.onBackPressed();
		returnTo(first, second);
		// Going back from the second sign returns to the first screen, still on C.
		assertEquals("#1. C sign", label.getText().toString());

		click(first.findViewById(R.id.nextButton));
		second = next(first, RelapseWarningsMakeAPlan.class);
		// Skip on the last sign ends the flow: it toasts "Done", saves A with an empty plan and
		// marks the model set up.
		click(second.findViewById(R.id.skipButton));
		assertEquals("Done", ShadowToast.getTextOfLatestToast());
		assertEquals("", model().path("config").get(0).path("plan").asText());
		assertTrue(model().path("is_setup").asBoolean());
		returnTo(first, second);
		assertTrue(first.isFinishing());
		// The first plan screen finishes as well and passes on a go_to_home_screen extra.
		assertTrue(shadowOf(first).getResultIntent().hasExtra("go_to_home_screen"));
	}

	@Test
	public void aCheckInIsSavedAndTakeActionOffersItsActions() throws Exception {
		seed();
		app.conf().edit().putBoolean("is_linked2", true).commit();
		RelapseWarningsCheckInEntry checkIn = launch(RelapseWarningsCheckInEntry.class, new Intent());
		ListView list = checkIn.findViewById(R.id.listView);
		assertEquals(2, list.getAdapter().getCount());
		// Done with no sign selected shows a dialog rather than saving.
		click(checkIn.findViewById(R.id.doneButton));
		AlertDialog justInCase = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(justInCase.isShowing());
		// The neutral button dismisses it, so the check-in stays open and nothing is uploaded.
		click(justInCase.getButton(AlertDialog.BUTTON_NEUTRAL));
		assertFalse(checkIn.isFinishing());
		assertEquals(0, account.logs(30).size());

		// Row 1 is A, the sign that has a plan.
		tapRow(list, 1);
		click(checkIn.findViewById(R.id.doneButton));
		assertEquals(1, account.logs(30).size());
		// The uploaded check-in holds each selected sign together with its plan text.
		assertEquals("Call Sam", account.logs(30).get(0).path("selected_warning_signs").get(0).path("plan").asText());
		// The check-in is also saved locally as a model dated today.
		assertEquals(1, BaseModel.modelsOnDate(new Date(), null, BaseModel.ModelType.RELAPSE_WARNINGS_CHECK_IN, app.db(), app.dbCryptoKey()).size());

		// Saving the check-in also starts the take-action screen, and its intent is reused below
		// to open it again.
		Intent takeActionIntent = shadowOf(checkIn).getNextStartedActivity();
		RelapseWarningsTakeAction takeAction = launch(RelapseWarningsTakeAction.class, takeActionIntent);
		ListView actions = takeAction.findViewById(R.id.listView);
		// Row 0 messages the recovery team, row 3 reviews the plan, and row 4 holds the selected
		// sign's plan text.
		assertEquals("Message a member of your recovery team", row(actions, 0));
		assertEquals("Review your plan", row(actions, 3));
		assertEquals("Call Sam", row(actions, 4));
		tapRow(actions, 1);
		// With no texting app installed under Robolectric, the texting row only shows a toast.
		assertEquals("Unable to find an app for texting", ShadowToast.getTextOfLatestToast());
		tapRow(actions, 0);
		assertEquals(ClinicianMessages.class.getName(), shadowOf(takeAction).getNextStartedActivity().getComponent().getClassName());
		// Messaging opens the clinician messages screen and closes take-action.
		assertTrue(takeAction.isFinishing());

		// The same intent is launched again for each action, because the previous instance has
		// finished.
		takeAction = launch(RelapseWarningsTakeAction.class, takeActionIntent);
		tapRow((ListView) takeAction.findViewById(R.id.listView), 2);
		// The helpline screen depends on the build flavor, so its class is taken from
		// FlavorConfig.
		Class<?> helpline = FlavorConfig.getInstance().getVariantClass(FlavorConfigInterface.VariantType.HELPLINE);
		assertEquals(helpline.getName(), shadowOf(takeAction).getNextStartedActivity().getComponent().getClassName());

		takeAction = launch(RelapseWarningsTakeAction.class, takeActionIntent);
		click(takeAction.findViewById(R.id.closeButton));
		returnTo(checkIn, takeAction);
		// Closing take-action returns a result that finishes the check-in too.
		assertTrue(checkIn.isFinishing());
	}
}
