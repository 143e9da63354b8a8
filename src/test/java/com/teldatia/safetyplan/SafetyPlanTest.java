/*
 * Robolectric tests cover the safety plan screens. Each test signs a fresh stub-server account in,
 * optionally seeds JSON under a data key, launches SafetyPlanActivity (optionally view-only) and
 * steps through the editor. The editor's current step is a child fragment inside the
 * "safety_plan_dialog" DialogFragment. action taps the step's action button and returns its label,
 * so a test both advances and checks where it is. Results are read from the account's saved
 * "safety_plan" and "relationships" JSON and from the text of every visible TextView in the shown
 * fragment. A one-row ContentProvider registered under the contacts authority answers a contact
 * pick.
 */
package com.teldatia.safetyplan;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SafetyPlanTest {
	/**
	 * A saved plan with one help contact and one coping strategy. The two empty strings fill the
	 * remaining strategy slots and must not show as entries.
	 */
	private static final String PLAN = "{\"ask_for_help\":{\"contact1\":{\"name\":\"Ben\",\"phone_number\":\"555-0102\"}},"
			+ "\"coping_strategies\":[\"Go for a walk\",\"\",\"\"]}";
	private Account account;
	private SafetyPlanActivity activity;

	@Before
	public void setUp() {
		Application app = (Application) RuntimeEnvironment.getApplication();
		StubServer server = TestServer.start();
		account = new Account();
		// The nanoTime suffix keeps this account apart from those made by earlier tests on the
		// same server.
		account.email = "plan" + System.nanoTime() + "@example.com";
		app.conf().edit().putString("account_v2_long_lived_secret", server.issueSecret(account, app.accountV2DeviceUuid())).commit();
	}

	private void launch(boolean viewOnly) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SafetyPlanActivity.class);
		// The extra is only added when asked for, so launch(false) tests the activity with no
		// view_only extra at all.
		if (viewOnly) intent.putExtra("view_only", true);
		activity = Robolectric.buildActivity(SafetyPlanActivity.class, intent).setup().get();
		TestServer.settle();
	}

	private void seed(String key, String json) throws Exception {
		account.data.put(key, StubServer.json().readTree(json));
	}

	private Fragment shown() {
		return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
	}

	private View step() {
		DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("safety_plan_dialog");
		// The editor's steps are child fragments of the dialog, so the current step is found
		// through the dialog's child fragment manager. This throws if the dialog is not open.
		return dialog.getChildFragmentManager().findFragmentById(R.id.safety_plan_dialog_container).getView();
	}

	private void type(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
	}

	private void contact(int viewId, String name, String phone) {
		// Each contact row is an included view with its own edit_name and edit_phone_number, so
		// those ids are looked up inside the row given by viewId.
		View contact = step().findViewById(viewId);
		type(contact, R.id.edit_name, name);
		type(contact, R.id.edit_phone_number, phone);
	}

	private String action() {
		Button button = step().findViewById(R.id.actionButton);
		// The label is read before the click, so it names the button that was pressed, not the one
		// on the next step.
		String label = button.getText().toString();
		button.performClick();
		TestServer.settle();
		return label;
	}

	private String planText() {
		StringBuilder all = new StringBuilder();
		collect(shown().getView(), all);
		return all.toString();
	}

	private static void collect(View v, StringBuilder all) {
		// Visibility is checked on each view alone, so a visible TextView inside a hidden parent
		// is still collected. Buttons and EditTexts are TextViews too and add their text.
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE) all.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), all);
		}
	}

	private void pickItem(int position) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// Clicks a row of the most recently shown AlertDialog's list, passing the position also as
		// the row id.
		dialog.getListView().performItemClick(null, position, position);
		TestServer.settle();
	}

	@Test
	public void noPlanShowsTheIntroAndTheEditorSavesTheWholePlan() throws Exception {
		// One enabled custom warning sign is seeded, so the first editor step opens prefilled with
		// it.
		seed("relapse_warnings", "{\"is_setup\":true,\"ordered_template_ids\":[\"c1\"],\"config\":[{\"template_id\":\"c1\",\"type\":\"custom\",\"text\":\"Sleeping poorly\",\"enabled\":true}]}");
		launch(false);
		assertTrue(shown() instanceof SafetyPlanIntroFragment);

		shown().getView().findViewById(R.id.createButton).performClick();
		TestServer.settle();
		assertEquals("Sleeping poorly", ((EditText) step().findViewById(R.id.editLine1)).getText().toString());
		// The first step's button reads Next; the sixth and last reads Save, as checked below.
		assertEquals("Next", action());
		type(step(), R.id.editLine1, "Go for a walk");
		action();
		contact(R.id.editContact1, "Ana", "555-0101");
		// The padding around Library is trimmed on save, as the distractions check below shows.
		type(step(), R.id.editPlaceOrSetting1, " Library ");
		action();
		// The fourth step is asking for help; its first contact is the one saved under
		// ask_for_help.contact1.
		contact(R.id.editContact1, "Ben", "555-0102");
		action();
		contact(R.id.editClinician1, "Dr Lee", "555-0103");
		action();
		type(step(), R.id.editLine1, "Give the pills to Ben");
		assertEquals("Save", action());

		JsonNode plan = account.data.get("safety_plan");
		assertEquals("Sleeping poorly", plan.path("warning_signs").get(0).asText());
		assertEquals("Library", plan.path("distractions").path("place_or_setting1").asText());
		assertEquals("555-0102", plan.path("ask_for_help").path("contact1").path("phone_number").asText());
		assertEquals("Dr Lee", plan.path("professionals").path("clinician1").path("name").asText());
		assertEquals("Give the pills to Ben", plan.path("safe_environment").get(0).asText());
		// Saving closes the editor dialog and replaces the intro with the plan view.
		assertNull(activity.getSupportFragmentManager().findFragmentByTag("safety_plan_dialog"));
		assertTrue(shown() instanceof ViewSafetyPlanFragment);
		assertTrue(new SafetyPlanHelper(activity).hasDecentSafetyPlan());
	}

	@Test
	public void aSavedPlanIsShownAndASectionIsEditedAndSavedAgain() throws Exception {
		seed("safety_plan", PLAN);
		launch(false);
		assertTrue(shown() instanceof ViewSafetyPlanFragment);
		// The text must read 1. Go for a walk and not list the two empty strategy strings as
		// entries.
		assertTrue(planText().contains("1. Go for a walk"));
		assertTrue(planText().contains("1. Ben"));

		ViewGroup sections = shown().getView().findViewById(R.id.sections);
		// The fourth section, index 3, holds the help contacts; its editor opens prefilled with
		// Ben.
		sections.getChildAt(3).findViewById(R.id.editButton).performClick();
		TestServer.settle();
		assertEquals("Ben", ((EditText) step().findViewById(R.id.editContact1).findViewById(R.id.edit_name)).getText().toString());
		contact(R.id.editContact2, "Cal", "555-0104");
		// Editing a single section shows Save at once. The other sections stay as they were, as
		// the coping strategy check below shows.
		assertEquals("Save", action());

		assertEquals("Cal", account.data.get("safety_plan").path("ask_for_help").path("contact2").path("name").asText());
		assertEquals("Go for a walk", account.data.get("safety_plan").path("coping_strategies").get(0).asText());
		assertTrue(planText().contains("2. Cal"));
	}

	@Test
	public void viewOnlyModeOffersNoEditing() throws Exception {
		launch(true);
		// Without a plan the intro is shown, but its create button is hidden in view-only mode.
		assertEquals(View.GONE, shown().getView().findViewById(R.id.createButton).getVisibility());

		seed("safety_plan", PLAN);
		launch(true);
		ViewGroup sections = shown().getView().findViewById(R.id.sections);
		for (int i = 0; i < sections.getChildCount(); i++) {
			assertEquals(View.GONE, sections.getChildAt(i).findViewById(R.id.editButton).getVisibility());
		}
		// Calling a contact with no app able to take the call shows this toast.
		sections.getChildAt(3).findViewById(R.id.callButton).performClick();
		assertEquals("Unable to find an app for calling", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aPickedContactBecomesABeaconPersonAndEmptyContactsShowAsNotSpecified() throws Exception {
		// Ben already exists as a relationship, with an empty mobile number.
		seed("relationships", "[{\"id\":1,\"name\":\"Ben\",\"relationship\":\"Friend\",\"mobile_phone_number\":\"\"}]");
		// Registers Contacts under the contacts authority, so the data URI returned by the pick
		// below is answered by it.
		Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
		launch(false);
		shown().getView().findViewById(R.id.createButton).performClick();
		TestServer.settle();
		// Three steps forward reaches the ask-for-help step, whose first contact row has a
		// contacts button.
		action();
		action();
		action();

		step().findViewById(R.id.editContact1).findViewById(R.id.contacts_button).performClick();
		// Item 1 of the list the button opens starts the contact picker. Its result is handed back
		// directly, with a data URI that Contacts answers with Ben and 555-0199.
		pickItem(1);
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/data/7")));
		TestServer.settle();
		assertEquals("555-0199", ((EditText) step().findViewById(R.id.editContact1).findViewById(R.id.edit_phone_number)).getText().toString());

		// A further list follows; item 0 and then row 2 of the type list save the contact as a
		// Friend relationship marked as a beacon recipient.
		pickItem(0);
		RecyclerView types = step().findViewById(R.id.recyclerView);
		// measure(0, 0) passes UNSPECIFIED specs so the list sizes to its content; layout then
		// gives it room to bind rows.
		types.measure(0, 0);
		types.layout(0, 0, 320, 2000);
		types.findViewHolderForAdapterPosition(2).itemView.performClick();
		TestServer.settle();
		JsonNode people = account.data.get("relationships");
		// A second relationship is added instead of the existing Ben being updated, even though
		// the names match.
		assertEquals(2, people.size());
		assertEquals("555-0199", people.get(1).path("mobile_phone_number").asText());
		assertEquals("Friend", people.get(1).path("relationship").asText());
		assertTrue(people.get(1).path("is_beacon_recipient").asBoolean());
		assertEquals("Added", ShadowToast.getTextOfLatestToast());

		action();
		action();
		action();
		// The remaining three steps end in Save. The empty second contact appears as [Not
		// specified] in the plan view.
		assertTrue(planText().contains("2. [Not specified]"));
		assertNotNull(account.data.get("safety_plan"));
	}

	/** The phone's contacts: one person. */
	public static class Contacts extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Ignores the URI, selection and order and returns one row. MatrixCursor.addRow needs
			// exactly as many values as columns, so the projection must name two columns.
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[]{"Ben", "555-0199"});
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
