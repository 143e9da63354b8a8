/*
 * Turns an inflated filters dialog layout into one object holding typed references to its buttons,
 * radio buttons, sections, segmented selectors and nested toolbar. Callers either call inflate,
 * which builds the view tree and passes its root to bind, or call bind directly on a tree they
 * already have. Bind looks up every required child by id, in a fixed order, and only then calls
 * the private constructor, so a half-filled binding is never returned. All fields are final and
 * set once, and nothing is shared between instances.
 */
package com.teldatia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.teldatia.R;

import info.hoang8f.android.segmented.SegmentedGroup;

/**
 * Instances come only from bind, because the constructor is private; every field is checked
 * non-null there first.
 */
public final class DialogMeetingFiltersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton distance1;

  @NonNull
  public final RadioButton distance10;

  @NonNull
  public final RadioButton distance100;

  @NonNull
  public final RadioButton distance20;

  @NonNull
  public final RadioButton distance5;

  @NonNull
  public final LinearLayout distanceSection;

  @NonNull
  public final SegmentedGroup distanceSelector;

  @NonNull
  public final Button doneButton;

  @NonNull
  public final LinearLayout programTypesSection;

  @NonNull
  public final Button resetButton;

  @NonNull
  public final LinearLayout tagsSection;

  @NonNull
  public final RadioButton timeAfternoon;

  @NonNull
  public final RadioButton timeAll;

  @NonNull
  public final RadioButton timeEvening;

  @NonNull
  public final RadioButton timeMorning;

  @NonNull
  public final LinearLayout timeOfDaySection;

  @NonNull
  public final SegmentedGroup timeOfDaySelector;

  /**
   * Holds a nested binding rather than a View, so toolbar children are reached through its own
   * fields, and its root through getRoot.
   */
  @NonNull
  public final ToolbarBinding toolbarLayout;

  /**
   * Only bind calls this, after each lookup has succeeded, which is what keeps the NonNull
   * annotations true.
   */
  private DialogMeetingFiltersBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton distance1, @NonNull RadioButton distance10,
      @NonNull RadioButton distance100, @NonNull RadioButton distance20,
      @NonNull RadioButton distance5, @NonNull LinearLayout distanceSection,
      @NonNull SegmentedGroup distanceSelector, @NonNull Button doneButton,
      @NonNull LinearLayout programTypesSection, @NonNull Button resetButton,
      @NonNull LinearLayout tagsSection, @NonNull RadioButton timeAfternoon,
      @NonNull RadioButton timeAll, @NonNull RadioButton timeEvening,
      @NonNull RadioButton timeMorning, @NonNull LinearLayout timeOfDaySection,
      @NonNull SegmentedGroup timeOfDaySelector, @NonNull ToolbarBinding toolbarLayout) {
    this.rootView = rootView;
    this.distance1 = distance1;
    this.distance10 = distance10;
    this.distance100 = distance100;
    this.distance20 = distance20;
    this.distance5 = distance5;
    this.distanceSection = distanceSection;
    this.distanceSelector = distanceSelector;
    this.doneButton = doneButton;
    this.programTypesSection = programTypesSection;
    this.resetButton = resetButton;
    this.tagsSection = tagsSection;
    this.timeAfternoon = timeAfternoon;
    this.timeAll = timeAll;
    this.timeEvening = timeEvening;
    this.timeMorning = timeMorning;
    this.timeOfDaySection = timeOfDaySection;
    this.timeOfDaySelector = timeOfDaySelector;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same object passed to bind, cast to LinearLayout there.
    return rootView;
  }

  @NonNull
  public static DialogMeetingFiltersBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the returned root is detached and the caller must add
    // getRoot to a view hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMeetingFiltersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching is wanted, because inflating with true
    // would return the parent instead of the layout root that bind needs; a non-null parent still
    // supplies layout params.
    View root = inflater.inflate(R.layout.dialog_meeting_filters, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView, so a parent
    // is required in that case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Children are searched for among rootView's descendants in the order written, so the first
   * missing one decides the error; with both done_button and reset_button absent, the message
   * names done_button.
   */
  @NonNull
  public static DialogMeetingFiltersBinding bind(@NonNull View rootView) {
    // Any missing required child view breaks out with its id for the error below.
    int id;
    // The success path returns from inside this labeled block, so the code after it runs only when
    // a lookup breaks out.
    missingId: {
      id = R.id.distance_1;
      RadioButton distance1 = ViewBindings.findChildViewById(rootView, id);
      if (distance1 == null) {
        break missingId;
      }

      id = R.id.distance_10;
      RadioButton distance10 = ViewBindings.findChildViewById(rootView, id);
      if (distance10 == null) {
        break missingId;
      }

      id = R.id.distance_100;
      RadioButton distance100 = ViewBindings.findChildViewById(rootView, id);
      if (distance100 == null) {
        break missingId;
      }

      id = R.id.distance_20;
      RadioButton distance20 = ViewBindings.findChildViewById(rootView, id);
      if (distance20 == null) {
        break missingId;
      }

      id = R.id.distance_5;
      RadioButton distance5 = ViewBindings.findChildViewById(rootView, id);
      if (distance5 == null) {
        break missingId;
      }

      id = R.id.distance_section;
      LinearLayout distanceSection = ViewBindings.findChildViewById(rootView, id);
      if (distanceSection == null) {
        break missingId;
      }

      id = R.id.distance_selector;
      SegmentedGroup distanceSelector = ViewBindings.findChildViewById(rootView, id);
      if (distanceSelector == null) {
        break missingId;
      }

      id = R.id.done_button;
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.program_types_section;
      LinearLayout programTypesSection = ViewBindings.findChildViewById(rootView, id);
      if (programTypesSection == null) {
        break missingId;
      }

      id = R.id.reset_button;
      Button resetButton = ViewBindings.findChildViewById(rootView, id);
      if (resetButton == null) {
        break missingId;
      }

      id = R.id.tags_section;
      LinearLayout tagsSection = ViewBindings.findChildViewById(rootView, id);
      if (tagsSection == null) {
        break missingId;
      }

      id = R.id.time_afternoon;
      RadioButton timeAfternoon = ViewBindings.findChildViewById(rootView, id);
      if (timeAfternoon == null) {
        break missingId;
      }

      id = R.id.time_all;
      RadioButton timeAll = ViewBindings.findChildViewById(rootView, id);
      if (timeAll == null) {
        break missingId;
      }

      id = R.id.time_evening;
      RadioButton timeEvening = ViewBindings.findChildViewById(rootView, id);
      if (timeEvening == null) {
        break missingId;
      }

      id = R.id.time_morning;
      RadioButton timeMorning = ViewBindings.findChildViewById(rootView, id);
      if (timeMorning == null) {
        break missingId;
      }

      id = R.id.time_of_day_section;
      LinearLayout timeOfDaySection = ViewBindings.findChildViewById(rootView, id);
      if (timeOfDaySection == null) {
        break missingId;
      }

      id = R.id.time_of_day_selector;
      SegmentedGroup timeOfDaySelector = ViewBindings.findChildViewById(rootView, id);
      if (timeOfDaySelector == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      // Fetched as a plain View because the toolbar has its own binding class, and it is handed to
      // ToolbarBinding.bind only once found non-null.
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbarLayout = ToolbarBinding.bind(toolbarLayout);

      // The cast runs after every lookup, so a root that is not a LinearLayout throws
      // ClassCastException rather than the missing-view error.
      return new DialogMeetingFiltersBinding((LinearLayout) rootView, distance1, distance10,
          distance100, distance20, distance5, distanceSection, distanceSelector, doneButton,
          programTypesSection, resetButton, tagsSection, timeAfternoon, timeAll, timeEvening,
          timeMorning, timeOfDaySection, timeOfDaySelector, binding_toolbarLayout);
    }
    // The id is always one of the R.id values set above, so the name lookup resolves and reads
    // like "com.teldatia:id/done_button".
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view fails as NullPointerException with the resolved resource name, not as a null
    // return, so callers never receive a partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
