/*
 * Turns a parcelled list of ReasonToRecover from its arguments into one text block and shows it in
 * the shared message layout.
 */
package com.teldatia.reasonsToRecover;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.teldatia.R;
import com.teldatia.jsonmapped.reasonsToRecover.ReasonToRecover;

import java.util.ArrayList;

/** Lists the user's reasons to stay in recovery ("reasons"); view only here. */
public class ReasonsToRecoveryFragment extends Fragment {

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_message, container, false);
    // If the arguments or the list are missing, the lines list stays empty and the view shows an
    // empty string.
    ArrayList<ReasonToRecover> reasons =
        getArguments() == null ? null : getArguments().getParcelableArrayList("reasons");
    // The lines are joined with a blank line between them.
    ArrayList<String> lines = new ArrayList<>();
    if (reasons != null) {
      for (ReasonToRecover reason : reasons) {
        // Each reason becomes a dash line, with its domain name and a colon in front when the
        // domain is non-empty. For example, domain "Family" with text "My kids" gives "- Family:
        // My kids".
        lines.add(TextUtils.isEmpty(reason.domainName)
            ? "- " + reason.authoredText : "- " + reason.domainName + ": " + reason.authoredText);
      }
    }
    ((TextView) view.findViewById(R.id.message)).setText(TextUtils.join("\n\n", lines));
    return view;
  }
}
