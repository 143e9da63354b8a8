/*
 * Builds a multiple-choice dialog of linked supporters from its arguments, pre-checking those the
 * logs are already shared with. Save collects the checked supporter ids and sends them with the
 * log identifiers through SupporterHelper.shareLogs. On success the hosting activity is told if it
 * implements SharedWithSupportersListener; on failure a retry dialog resends the same sets.
 */
package com.teldatia.logs.modelview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.teldatia.R;
import com.teldatia.db.BaseModelIdentifier;
import com.teldatia.dialog.GenericNetworkFailureDialog;
import com.teldatia.jsonmapped.EmptyResponse;
import com.teldatia.jsonmapped.LinkedSupporter;
import com.teldatia.sahttp.SAHTTPDelegate;
import com.teldatia.supporters.SupporterHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/** Picks the supporters that one log, or a set of logs, is shared with, and saves it on the server. */
public class ShareWithSupportersDialogFragment extends DialogFragment {
    public interface SharedWithSupportersListener {
        void sharedWithSupporterIds(Set<BaseModelIdentifier> identifiers, Set<Integer> supporterIds);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireArguments throws if the fragment was created without an arguments bundle; the
        // keys read below come from it.
        Bundle args = requireArguments();
        final ArrayList<BaseModelIdentifier> identifiers = args.getParcelableArrayList("base_model_identifiers");
        final ArrayList<LinkedSupporter> supporters = args.getParcelableArrayList("all_supporters");
        ArrayList<Integer> sharedWith = args.getIntegerArrayList("shared_with_supporters_ids");
        String prettyDate = args.getString("pretty_date");
        // The pretty date is appended only when given, joined to the log name by " - ".
        String title = args.getString("log_name_arg") + (prettyDate == null ? "" : " - " + prettyDate);

        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext()).setTitle(title);
        // With no supporters the dialog only shows a message and OK, so nothing can be saved.
        if (supporters == null || supporters.isEmpty()) {
            return builder.setMessage(R.string.no_supporters_linked_yet).setPositiveButton(R.string.ok, null).create();
        }
        String[] names = new String[supporters.size()];
        // Holds the current ticks: the click listener updates it as boxes change, and the Save
        // handler reads it.
        final boolean[] checked = new boolean[supporters.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = supporters.get(i).name;
            // A supporter starts checked when its id is in the shared list; a missing list checks
            // none.
            checked[i] = sharedWith != null && sharedWith.contains(supporters.get(i).supporterId);
        }
        return builder.setMultiChoiceItems(names, checked, (d, which, isChecked) -> checked[which] = isChecked)
                .setPositiveButton(R.string.save, (d, w) -> {
                    Set<Integer> ids = new HashSet<>();
                    for (int i = 0; i < checked.length; i++) {
                        if (checked[i]) {
                            ids.add(supporters.get(i).supporterId);
                        }
                    }
                    // The activity is the context, so the listener check after saving is made
                    // against the activity; duplicate identifiers collapse in the set.
                    save(requireActivity(), new HashSet<>(identifiers), ids);
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }

    private static void save(final Context context, final Set<BaseModelIdentifier> identifiers, final Set<Integer> ids) {
        new SupporterHelper(context).shareLogs(identifiers, ids, new SAHTTPDelegate<EmptyResponse>() {
            @Override
            public void requestSuccess(EmptyResponse response, int requestId) {
                if (context instanceof SharedWithSupportersListener) {
                    ((SharedWithSupportersListener) context).sharedWithSupporterIds(identifiers, ids);
                }
            }

            @Override
            public void requestFailed(FailureType type, String message, int requestId, HashMap<String, Object> info) {
                // Retry calls save again with the same identifiers and ids.
                GenericNetworkFailureDialog.createDialog(context, () -> save(context, identifiers, ids)).show();
            }
        });
    }
}
