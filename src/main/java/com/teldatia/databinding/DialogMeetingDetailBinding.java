/*
 * Holds references to the views of layout dialog_meeting_detail, whose root must be a
 * RelativeLayout. The single inflate method inflates the layout, attaches it if asked, and
 * constructs the holder directly. There each field is set by one findViewById call on the root.
 * The toolbar subtree is wrapped by ToolbarBinding.bind, while the throbber is kept as a plain
 * view.
 */
package com.teldatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.teldatia.R;

/** Binding of R.layout.dialog_meeting_detail. */
public final class DialogMeetingDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;
  @NonNull
  public final View throbber;
  @NonNull
  public final ToolbarBinding toolbarLayout;
  @NonNull
  public final TextView organization;
  @NonNull
  public final TextView meetingName;
  @NonNull
  public final TextView meetingTags;
  @NonNull
  public final TextView locationDescription;
  @NonNull
  public final TextView locationAddress;
  @NonNull
  public final TextView distance;
  @NonNull
  public final Button bookmarkButton;
  @NonNull
  public final Button calendarButton;
  @NonNull
  public final Button checkInButton;
  @NonNull
  public final Button directionsButton;
  @NonNull
  public final Button closeButton;

  private DialogMeetingDetailBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
    throbber = rootView.findViewById(R.id.throbber);
    // The view under the toolbar_layout id is passed to ToolbarBinding.bind, and the field stores
    // that nested binding, not the raw view.
    toolbarLayout = ToolbarBinding.bind(rootView.findViewById(R.id.toolbar_layout));
    organization = rootView.findViewById(R.id.organization);
    meetingName = rootView.findViewById(R.id.meeting_name);
    meetingTags = rootView.findViewById(R.id.meeting_tags);
    locationDescription = rootView.findViewById(R.id.location_description);
    locationAddress = rootView.findViewById(R.id.location_address);
    distance = rootView.findViewById(R.id.distance);
    bookmarkButton = rootView.findViewById(R.id.bookmark_button);
    calendarButton = rootView.findViewById(R.id.calendar_button);
    checkInButton = rootView.findViewById(R.id.check_in_button);
    directionsButton = rootView.findViewById(R.id.directions_button);
    closeButton = rootView.findViewById(R.id.close_button);
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMeetingDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build the root's layout parameters for that
    // parent; the root is added only when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_meeting_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The cast happens here at construction, so a layout whose root is not a RelativeLayout throws
    // ClassCastException at this point.
    return new DialogMeetingDetailBinding((RelativeLayout) root);
  }
}
