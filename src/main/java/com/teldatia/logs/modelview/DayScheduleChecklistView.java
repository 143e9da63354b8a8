/*
 * Shows a day's schedule checklist as rich text. Edit opens the checklist entry screen for the
 * same date rather than by identifier. A returned day_schedule_checklist_id reloads the checklist
 * from the database and rebuilds the sections. getDeleteEndpoint returns null for this view.
 */
package com.teldatia.logs.modelview;

import android.content.Intent;

import com.teldatia.dailyschedule.DayScheduleChecklistEntry;
import com.teldatia.db.DayScheduleChecklist;
import com.teldatia.util.DateHelper;

public class DayScheduleChecklistView extends BaseModelViewActivity<DayScheduleChecklist> {
  private static final int EDIT_CHECKLIST = 339;

  @Override
  protected void addModelSections() {
    addEntry(new RichTextEntry(getBaseModel().formattedDetail(this)));
  }

  @Override
  protected void edit() {
    Intent intent = new Intent(DayScheduleChecklistView.this, DayScheduleChecklistEntry.class);
    // The entry screen receives a day instead of an identifier: the model's local time converted
    // by DateHelper.dateString.
    intent.putExtra("date_str", DateHelper.dateString(getBaseModel().localtime()));
    startActivityForResult(intent, EDIT_CHECKLIST);
    // Opens the editor without a transition animation, unlike the vertical push used by the other
    // editable views here.
    transitionNone();
  }

  @Override
  protected String getHeaderText() {
    return String.format("%s", getDateStr());
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The model is rebuilt only when the result carries the checklist id extra. The -1 default
    // goes unused because hasExtra is checked first.
    if (requestCode == EDIT_CHECKLIST &&
        data != null &&
        data.hasExtra("day_schedule_checklist_id")) {
      baseModel = new DayScheduleChecklist(app.db(),
          app.dbCryptoKey(),
          data.getIntExtra("day_schedule_checklist_id", -1));
      baseModelIdentifier = baseModel.identifier();
      reloadSections();
      wasEdited = true;
    }
  }

  @Override
  protected boolean canEdit() {
    return true;
  }

  @Override
  protected String getActivityTitle() {
    return "Schedule checklist";
  }

  @Override
  protected String getDeleteEndpoint() {
    return null;
  }
}
