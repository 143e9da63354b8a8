/*
 * Shows a daily hygiene checklist as rich text from formattedDetailWithNonChecked, and edits it by
 * identifier in the hygiene checklist entry screen. A returned daily_hygiene_checklist_id reloads
 * the model and sections and sets wasEdited. An optional popVertical extra chooses a vertical pop
 * animation on back navigation.
 */
package com.teldatia.logs.modelview;

import android.content.Intent;

import com.teldatia.binding.InjectExtra;
import com.teldatia.db.DailyHygieneChecklist;
import com.teldatia.hygiene.HygieneChecklistEntry;

public class HygieneChecklistView extends BaseModelViewActivity<DailyHygieneChecklist> {
  private static final int EDIT_CHECKLIST = 339;
  /**
   * Optional extra, so it stays null when the launching intent does not set it.
   */
  @InjectExtra(optional=true, value="popVertical")
  protected Boolean popVertical;

  @Override
  protected void addModelSections() {
    addEntry(new RichTextEntry(getBaseModel().formattedDetailWithNonChecked(this)));
  }

  @Override
  protected void edit() {
    Intent intent = new Intent(HygieneChecklistView.this, HygieneChecklistEntry.class);
    // The entry screen receives the identifier, unlike the schedule checklist view, which passes a
    // date.
    intent.putExtra("editIdentifier", baseModel.identifier());
    startActivityForResult(intent, EDIT_CHECKLIST);
    transitionPushVertical();
  }

  @Override
  protected String getHeaderText() {
    return String.format("%s", getDateStr());
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Reloads only for this view's request code when the result carries the checklist id, whatever
    // resultCode is.
    if (requestCode == EDIT_CHECKLIST &&
        data != null &&
        data.hasExtra("daily_hygiene_checklist_id")) {
      baseModel = new DailyHygieneChecklist(app.db(),
          app.dbCryptoKey(),
          data.getIntExtra("daily_hygiene_checklist_id", -1));
      baseModelIdentifier = baseModel.identifier();
      reloadSections();
      wasEdited = true;
    }
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();

    // Boolean.TRUE.equals treats a null extra the same as false, so no vertical pop is applied.
    if (Boolean.TRUE.equals(popVertical)) {
      transitionPopVertical();
    }
  }

  @Override
  protected boolean canEdit() {
    return true;
  }

  @Override
  protected String getActivityTitle() {
    return "Hygiene checklist";
  }

  @Override
  protected String getDeleteEndpoint() {
    return null;
  }
}
