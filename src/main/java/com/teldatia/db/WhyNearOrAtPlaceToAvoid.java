/*
 * Wraps a stored set of answers to "why near or at a place" for one region event.
 * associatedWithEvent scans all stored records of this type for one whose region_event_id equals
 * the event's rrId. formattedDetail turns the nested answers object into lines and leaves out
 * unanswered ones.
 */
package com.teldatia.db;

import android.content.Context;
import android.text.TextUtils;

import com.teldatia.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import org.codehaus.jackson.JsonNode;

/**
 * The answers given on the "why near or at a place" screen for one region event. Attributes:
 * region_event_id, local_time, answers{...}.
 */
public class WhyNearOrAtPlaceToAvoid extends BaseModel {

  public WhyNearOrAtPlaceToAvoid(DB db, String key, int rrId) {
    super(db, key, rrId);
  }

  public WhyNearOrAtPlaceToAvoid(DB db, String key, int rrId, int modelType, Date localtime) {
    super(db, key, rrId, modelType, localtime);
  }

  public static WhyNearOrAtPlaceToAvoid associatedWithEvent(DB db, String key, PlacesToAvoidRegionEvent event) {
    for (BaseModel model : BaseModel.models(db, 0, Integer.MAX_VALUE, null, key,
        Collections.singletonList(ModelType.WHY_NEAR_OR_AT_PLACE_TO_AVOID))) {
      WhyNearOrAtPlaceToAvoid whyNear = new WhyNearOrAtPlaceToAvoid(db, key, model.rrId());
      // -1 is passed as the default, so a record without region_event_id matches only an event
      // whose rrId is -1; the first match in load order is returned.
      if (whyNear.intAttr("region_event_id", -1) == event.rrId()) {
        return whyNear;
      }
    }
    return null;
  }

  public String answer(String name) {
    JsonNode answers = attr("answers");
    JsonNode value = answers == null ? null : answers.get(name);
    // Absent answers object, absent key and JSON null all give null, which is what formattedDetail
    // tests for.
    return value == null || value.isNull() ? null : value.asText();
  }

  public CharSequence formattedDetail(Context ctx) {
    ArrayList<String> lines = new ArrayList<>();
    if (answer("at_or_heading_to_place") != null) {
      lines.add(ctx.getString(R.string.why_near_answer_at_place, answer("at_or_heading_to_place")));
    }
    if (answer("at_risk_of_using") != null) {
      lines.add(ctx.getString(R.string.why_near_answer_risk_using, answer("at_risk_of_using")));
    }
    if (answer("at_risk_of_being_triggered") != null) {
      lines.add(ctx.getString(R.string.why_near_answer_risk_triggered, answer("at_risk_of_being_triggered")));
    }
    // The two free-text answers are added as they are, without a label string.
    if (answer("why_near_place_human") != null) {
      lines.add(answer("why_near_place_human"));
    }
    if (answer("why_near_other") != null) {
      lines.add(answer("why_near_other"));
    }
    return TextUtils.join("\n", lines);
  }
}
