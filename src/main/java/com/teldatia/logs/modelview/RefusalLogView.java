/*
 * Shows a refusal log entry as one rich-text section under a date and time header. edit() opens
 * RefusalLogEntry with the entry's identifier. On return, a positive result code is taken as the
 * row id of the saved log. That row is reloaded from the encrypted database, replaces the model,
 * and marks the view as edited.
 */
package com.teldatia.logs.modelview;

import android.content.Intent;

import com.teldatia.R;
import com.teldatia.db.RefusalLog;
import com.teldatia.refusal.RefusalLogEntry;

public class RefusalLogView extends BaseModelViewActivity<RefusalLog> {

    /**
     * Lets onActivityResult pick out the result of the edit screen.
     */
    private static final int EDIT_REFUSAL_LOG_REQUEST_CODE = 339;

    @Override
    protected String getActivityTitle() {
        return getString(R.string.refusal);
    }

    @Override
    protected String getHeaderText() {
        return String.format("%s - %s", getDateStr(), getTimeFormatter().format(getBaseModel().localtime()));
    }

    @Override
    protected void addModelSections() {
        addEntry(new RichTextEntry(getBaseModel().formattedDetail(this)));
    }

    @Override
    protected void edit() {
        Intent intent = new Intent(this, RefusalLogEntry.class);
        intent.putExtra("editIdentifier", getBaseModel().identifier());
        startActivityForResult(intent, EDIT_REFUSAL_LOG_REQUEST_CODE);
        transitionPushVertical();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case EDIT_REFUSAL_LOG_REQUEST_CODE:
                // The result code carries the saved row id. A zero or negative code, such as
                // RESULT_CANCELED (0) or RESULT_OK (-1), leaves the view unchanged.
                if (resultCode > 0) {
                    baseModel = new RefusalLog(app.db(), app.dbCryptoKey(), resultCode);
                    // The identifier is updated together with the model, so later deletes and
                    // edits point at the reloaded record.
                    baseModelIdentifier = baseModel.identifier();
                    reloadSections();
                    wasEdited = true;
                }
                break;
        }
    }

    @Override
    protected boolean canEdit() {
        return true;
    }

    @Override
    protected String getDeleteEndpoint() {
        return "delete_refusal_log";
    }
}
