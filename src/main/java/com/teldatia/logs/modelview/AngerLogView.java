/*
 * Shows one anger log as a single rich-text block built from its formatted detail. Edit opens the
 * anger log entry screen with the log's identifier. When that screen returns an anger_log_id, the
 * model is rebuilt from the database, its identifier and sections are refreshed, and the view is
 * flagged as edited.
 */
package com.teldatia.logs.modelview;

import android.content.Intent;

import com.teldatia.anger.AngerLogEntry;
import com.teldatia.db.AngerLog;

public class AngerLogView extends BaseModelViewActivity<AngerLog> {
  /**
   * Request code that onActivityResult matches to recognise the edit screen's result.
   */
  private static final int EDIT_ANGER_LOG_REQUEST_CODE = 339;

  @Override
  protected void addModelSections() {
    addEntry(new RichTextEntry(getBaseModel().formattedDetail(this)));
  }

  @Override
  protected void edit() {
    Intent intent = new Intent(AngerLogView.this, com.teldatia.anger.AngerLogEntry.class);
    intent.putExtra("editIdentifier", getBaseModel().identifier());
    startActivityForResult(intent, EDIT_ANGER_LOG_REQUEST_CODE);
    transitionPushVertical();
  }

  @Override
  protected String getHeaderText() {
    return String.format("%s - %s", getDateStr(), getTimeFormatter().format(getBaseModel().localtime()));
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The reload depends only on the request code and the presence of the id extra, whatever
    // resultCode is. Because hasExtra is checked first, the -1 default is not used.
    if (requestCode == EDIT_ANGER_LOG_REQUEST_CODE &&
        data != null &&
        data.hasExtra("anger_log_id")) {
      baseModel = new AngerLog(app.db(),
          app.dbCryptoKey(),
          data.getIntExtra("anger_log_id", -1));
      // Keeps baseModelIdentifier matching the newly loaded model.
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
    return "Anger";
  }

  @Override
  protected String getDeleteEndpoint() {
    return "delete_anger_log";
  }
}
