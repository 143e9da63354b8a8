package com.teldatia.logentry;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.teldatia.db.BaseModelIdentifier;

/** A log-entry form. Its arguments are the host's intent extras; "editIdentifier" names a log to edit. */
public abstract class LogEntryFragment extends Fragment {

    public BaseModelIdentifier getEditIdentifier() {
        Bundle args = getArguments();
        return args == null ? null : (BaseModelIdentifier) args.get("editIdentifier");
    }

    public boolean isEdit() {
        return getEditIdentifier() != null;
    }

    protected abstract boolean hasClickedSubmit();

    protected abstract boolean hasSpentSignificantEffort();
}
