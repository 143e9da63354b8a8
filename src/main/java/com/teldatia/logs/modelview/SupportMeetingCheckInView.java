/*
 * Shows a support meeting check-in as one rich-text section under a date and time header. edit()
 * shows a MeetingCheckInDialogFragment and passes the model's identifier as a Parcelable argument.
 * The dialog reports back through onEdit with a check-in id. That record is reloaded from the
 * encrypted database, replaces the model, refreshes the sections and marks the view as edited.
 */
package com.teldatia.logs.modelview;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.teldatia.R;
import com.teldatia.db.SupportMeetingCheckIn;
import com.teldatia.meetingFinder.MeetingCheckInDialogFragment;

public class SupportMeetingCheckInView extends BaseModelViewActivity<SupportMeetingCheckIn> implements OnEditListener {

    @Override
    protected String getActivityTitle() {
        return getString(R.string.meeting_check_in);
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
        MeetingCheckInDialogFragment dialogFragment = new MeetingCheckInDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("edit_identifier_arg", baseModel.identifier());
        dialogFragment.setArguments(bundle);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        dialogFragment.show(transaction, "edit_check_in");
    }

    @Override
    public void onEdit(int checkInId) {
        // The model and its identifier are replaced together, so later edits and deletes target
        // the reloaded check-in.
        baseModel = new SupportMeetingCheckIn(app.db(), app.dbCryptoKey(), checkInId);
        baseModelIdentifier = baseModel.identifier();
        reloadSections();
        wasEdited = true;
    }

    @Override
    protected boolean canEdit() {
        return true;
    }

    @Override
    protected String getDeleteEndpoint() {
        return "delete_support_meeting_checkin";
    }
}
