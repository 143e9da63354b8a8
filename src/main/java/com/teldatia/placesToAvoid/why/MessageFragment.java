/*
 * Shows one string from its arguments in the message view of the fragment_message layout.
 */
package com.teldatia.placesToAvoid.why;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.teldatia.R;

/** Shows the note the user wrote for a place ("message_arg"). */
public class MessageFragment extends Fragment {

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // With no arguments the text is set to null, which leaves the view empty.
    View view = inflater.inflate(R.layout.fragment_message, container, false);
    ((TextView) view.findViewById(R.id.message)).setText(
        getArguments() == null ? null : getArguments().getString("message_arg"));
    return view;
  }
}
