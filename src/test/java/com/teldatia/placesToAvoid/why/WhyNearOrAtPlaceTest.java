/*
 * These tests cover the screen that asks about a visit to a place to avoid. enterAndOpen sets up
 * an account with one place and one reason to recover, then registers geofences and delivers an
 * enter. It reads the new event's id from the server log of kind 24 and starts the activity with
 * that id. Each test answers yes/no selectors and checks which action buttons appear and what they
 * start. Answers reach the server as a log of kind 25 when the activity pauses. Repeated pauses
 * must edit that single record rather than add new ones.
 */
package com.teldatia.placesToAvoid.why;

import static com.teldatia.placesToAvoid.PlacesTestSupport.addPlace;
import static com.teldatia.placesToAvoid.PlacesTestSupport.deliver;
import static com.teldatia.placesToAvoid.PlacesTestSupport.grantLocation;
import static com.teldatia.placesToAvoid.PlacesTestSupport.registerGeofences;
import static com.teldatia.placesToAvoid.PlacesTestSupport.settle;
import static com.teldatia.placesToAvoid.PlacesTestSupport.signIn;
import static com.teldatia.placesToAvoid.PlacesTestSupport.transition;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.gms.location.Geofence;
import com.teldatia.R;
import com.teldatia.beacon.BeaconDistressTypes;
import com.teldatia.safetyplan.SafetyPlanActivity;
import com.teldatia.safetyplan.SafetyPlanHelper;
import com.teldatia.safetyplan.model.SafetyPlanModel;
import com.teldatia.stubs.playservices.PlayServices;
import com.teldatia.stubs.server.Account;
import com.teldatia.util.SegmentedYesNo;

import org.codehaus.jackson.JsonNode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WhyNearOrAtPlaceTest {
  /**
   * enterAndOpen sets this, so tests can read the account's logs after driving the screen.
   */
  private Account account;

  /** An enter at "Old bar" as Play services reports it; the screen opens for that event. */
  private ActivityController<WhyNearOrAtPlaceActivity> enterAndOpen() throws Exception {
    account = signIn();
    grantLocation();
    addPlace(account, "Old bar", 47.61, -122.33, "Walk on by");
    // This adds one authored reason to the account's data, which the reasons button later shows as
    // "- My kids".
    account.data.putArray("reasons_to_recover").addObject().put("authored_text", "My kids");
    registerGeofences();
    deliver(transition(Geofence.GEOFENCE_TRANSITION_ENTER, "Old bar", 47.61, -122.33));
    // The first kind-24 entry is the enter just delivered, and its rr_id becomes the screen's
    // extra.
    int eventId = account.logs(24).get(0).get("rr_id").asInt();
    // setup runs create, start and resume, so the views and the map exist before the test touches
    // them.
    ActivityController<WhyNearOrAtPlaceActivity> controller = Robolectric.buildActivity(WhyNearOrAtPlaceActivity.class,
        new Intent().putExtra(WhyNearOrAtPlaceActivity.REGION_EVENT_ID_EXTRA, eventId)).setup();
    // Settling lets the event load from storage and the map draw its circle.
    settle();
    return controller;
  }

  /**
   * checkYesIf picks yes when the flag is true and no otherwise, on the SegmentedYesNo with that
   * view id.
   */
  private static void answer(WhyNearOrAtPlaceActivity activity, int selector, boolean yes) {
    SegmentedYesNo yesNo = activity.findViewById(selector);
    yesNo.checkYesIf(yes);
  }

  private static Button button(WhyNearOrAtPlaceActivity activity, int id) {
    return activity.findViewById(id);
  }

  @Test
  public void atThePlaceAndAtRiskOffersTheActionsAndSavesTheAnswers() throws Exception {
    // A safety plan with one warning sign is saved before the screen opens.
    SafetyPlanModel plan = new SafetyPlanModel();
    plan.warningSigns = new java.util.ArrayList<>(java.util.List.of("Tired"));
    new SafetyPlanHelper(RuntimeEnvironment.getApplication()).save(plan);
    ActivityController<WhyNearOrAtPlaceActivity> controller = enterAndOpen();
    WhyNearOrAtPlaceActivity activity = controller.get();
    // The map circle's radius comes from the event's 150, allowing 0.1 of tolerance.
    assertEquals(150.0, (Double) PlayServices.lastMap().circles.get(0).get("Radius"), 0.1);
    assertEquals("Are you at or near Old bar?", ((TextView) activity.findViewById(R.id.at_or_near_text)).getText().toString());

    // Answering yes to both questions leads to the four actions checked below, from top to bottom.
    answer(activity, R.id.at_or_near_selector, true);
    answer(activity, R.id.risk_of_using_selector, true);
    assertEquals(activity.getString(R.string.view_safety_plan), button(activity, R.id.top_button).getText().toString());
    assertEquals(activity.getString(R.string.a_note_you_wrote), button(activity, R.id.top_middle_button).getText().toString());
    assertEquals(activity.getString(R.string.view_reasons_to_remain_in_recovery), button(activity, R.id.middle_button).getText().toString());
    assertEquals(activity.getString(R.string.send_a_beacon_message), button(activity, R.id.bottom_button).getText().toString());

    // The note, then the reasons; the question page is built anew on the way back.
    for (int slot : new int[] {R.id.top_middle_button, R.id.middle_button}) {
      button(activity, slot).performClick();
      settle();
      String shown = ((TextView) activity.findViewById(R.id.message)).getText().toString();
      assertEquals(slot == R.id.middle_button ? "- My kids" : "Walk on by", shown);
      activity.onBackPressed();
      settle();
      answer(activity, R.id.at_or_near_selector, true);
      answer(activity, R.id.risk_of_using_selector, true);
    }

    button(activity, R.id.bottom_button).performClick();
    Intent beacon = shadowOf(activity).getNextStartedActivity();
    assertEquals(BeaconDistressTypes.class.getName(), beacon.getComponent().getClassName());
    // modePlaceToAvoid tells the beacon screen it was opened from this place flow.
    assertEquals(true, beacon.getBooleanExtra("modePlaceToAvoid", false));

    // Leaving the screen saves the answers; leaving again edits the same record.
    controller.pause();
    settle();
    controller.resume();
    controller.pause();
    settle();
    assertEquals(1, account.logs(25).size());
    JsonNode answers = account.logs(25).get(0).get("answers");
    // Answers are stored as the strings "true" and "false", not as JSON booleans.
    assertEquals("true", answers.get("at_or_heading_to_place").asText());
    assertEquals("true", answers.get("at_risk_of_using").asText());
    // The two viewed flags were set by the loop's clicks on the note and the reasons.
    assertEquals("true", answers.get("viewed_tell_yourself_message").asText());
    assertEquals("true", answers.get("viewed_reasons_to_recover").asText());

    // The safety plan opens view-only, and the screen stays for the other actions.
    controller.resume();
    button(activity, R.id.top_button).performClick();
    Intent safetyPlan = shadowOf(activity).getNextStartedActivity();
    assertEquals(SafetyPlanActivity.class.getName(), safetyPlan.getComponent().getClassName());
    assertEquals(true, safetyPlan.getBooleanExtra("view_only", false));
    assertEquals(false, activity.isFinishing());
  }

  @Test
  public void notThereBecauseTheLocationIsWrongOffersToEditThePlace() throws Exception {
    WhyNearOrAtPlaceActivity activity = enterAndOpen().get();
    answer(activity, R.id.at_or_near_selector, false);
    // Answering no reveals the section that asks what is going on.
    assertEquals(View.VISIBLE, activity.findViewById(R.id.what_is_going_on_section).getVisibility());
    RadioGroup reasons = activity.findViewById(R.id.going_on_selector);
    // The reason is found by its tag; choosing the wrong-location one turns the middle button into
    // the edit action.
    reasons.findViewWithTag("place_to_avoid_location_incorrect").performClick();
    assertEquals(activity.getString(R.string.edit_place_to_avoid), button(activity, R.id.middle_button).getText().toString());
    button(activity, R.id.middle_button).performClick();
    settle();
    // The edit action adds a fragment tagged "edit_place".
    assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("edit_place"));

    reasons.findViewWithTag("other").performClick();
    // The "other" reason shows a free-text field.
    assertEquals(View.VISIBLE, activity.findViewById(R.id.edit_other).getVisibility());

    // At the place after all, the risk question still open: the earlier answer's buttons go.
    answer(activity, R.id.at_or_near_selector, true);
    // Switching to yes while the risk question is still unanswered hides the buttons left over
    // from the earlier no path.
    assertEquals(View.GONE, button(activity, R.id.bottom_button).getVisibility());
  }

  @Test
  public void leavingAgainBeforeTheFirstSaveAnswersEditsTheSameRecord() throws Exception {
    ActivityController<WhyNearOrAtPlaceActivity> controller = enterAndOpen();
    answer(controller.get(), R.id.at_or_near_selector, true);
    // A pause, resume and pause before any settle must still end in one saved record, not two.
    controller.pause().resume().pause();
    settle();
    assertEquals(1, account.logs(25).size());
  }
}
