/*
 * Displays one cravings-and-urges log as rich text from its formatted detail, with date and local
 * time as the header. Edit opens the cravings and urges entry screen for this log. A returned
 * cravings_and_urges_log_id makes the view reload the log from the database, rebuild its sections
 * and set wasEdited.
 */
package com.teldatia.logs.modelview;

import android.content.Intent;

import com.teldatia.cravingsandurges.CravingsAndUrgesLogEntry;
import com.teldatia.db.CravingsAndUrgesLog;

public class CravingsAndUrgesLogView extends BaseModelViewActivity<CravingsAndUrgesLog> {
  /**
   * Compared against requestCode in onActivityResult, so only results from this view's own edit
   * launch trigger a reload.
   */
  private static final int EDIT_CRAVINGS_AND_URGES_LOG_REQUEST_CODE = 339;

  @Override
  protected void addModelSections() {
    addEntry(new RichTextEntry(getBaseModel().formattedDetail(this)));
  }

  @Override
  protected void edit() {
    Intent intent = new Intent(CravingsAndUrgesLogView.this, com.teldatia.cravingsandurges.CravingsAndUrgesLogEntry.class);

    // The entry screen is told which log to edit through the "editIdentifier" extra.
    intent.putExtra("editIdentifier", getBaseModel().identifier());
    startActivityForResult(intent, EDIT_CRAVINGS_AND_URGES_LOG_REQUEST_CODE);
    transitionPushVertical();
  }

  @Override
  protected String getHeaderText() {
    return String.format("%s - %s", getDateStr(), getTimeFormatter().format(getBaseModel().localtime()));
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Any returned intent holding the id extra reloads the log, regardless of resultCode. A
    // missing extra leaves the current model in place.
    if (requestCode == EDIT_CRAVINGS_AND_URGES_LOG_REQUEST_CODE &&
        data != null &&
        data.hasExtra("cravings_and_urges_log_id")) {
      baseModel = new CravingsAndUrgesLog(app.db(),
          app.dbCryptoKey(),
          data.getIntExtra("cravings_and_urges_log_id", -1));
      // The identifier is refreshed together with the model so the two stay consistent.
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
    return "Cravings & Urges";
  }

  @Override
  protected String getDeleteEndpoint() {
    return "delete_cravings_and_urges_log";
  }
}
