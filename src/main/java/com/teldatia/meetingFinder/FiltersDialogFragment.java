/*
 * Shows a full-screen dialog that loads the saved meeting filters, adds check boxes for the
 * program types and tags passed in its arguments, and writes the user's choices back through
 * MeetingFilters when Done is tapped. DISTANCES with mDistanceButtons, and TIMES with
 * mTimeButtons, are parallel arrays matched by index, so a button's position picks its value both
 * when show() checks it and when Done reads it. Each check box carries its ref or tag in setTag,
 * which setChecked and tagsWithState read back. onCreate must run before onViewCreated, because
 * show() reads from mFilters.
 */
package com.teldatia.meetingFinder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.teldatia.Application;
import com.teldatia.R;
import com.teldatia.databinding.DialogMeetingFiltersBinding;
import com.teldatia.jsonmapped.meetingFinder.SupportProgramType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Edits MeetingFilters: distance, time of day, programs shown and tags required. Done saves;
 * reset puts the defaults back on screen.
 */
public class FiltersDialogFragment extends DialogFragment {
  /**
   * Distance choices in the app's local units; index i belongs to mDistanceButtons[i], so both
   * arrays must keep the same length and order.
   */
  private static final int[] DISTANCES = {1, 5, 10, 20, 100};
  /**
   * Time-of-day values stored by MeetingFilters; index i belongs to mTimeButtons[i].
   */
  private static final String[] TIMES = {MeetingFilters.ALL_DAY, "morning", "afternoon", "evening"};

  private DialogMeetingFiltersBinding binding;
  private MeetingFilters mFilters;
  private RadioButton[] mDistanceButtons;
  private RadioButton[] mTimeButtons;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(STYLE_NO_TITLE, R.style.DialogFullScreen);
    mFilters = new MeetingFilters(getContext());
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    binding = DialogMeetingFiltersBinding.inflate(inflater, container, false);
    return binding.getRoot();
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    binding.toolbarLayout.toolbar.setTitle(R.string.filters);
    mDistanceButtons = new RadioButton[] {binding.distance1, binding.distance5, binding.distance10,
        binding.distance20, binding.distance100};
    mTimeButtons = new RadioButton[] {binding.timeAll, binding.timeMorning, binding.timeAfternoon,
        binding.timeEvening};
    for (int i = 0; i < DISTANCES.length; i++) {
      // Labels each button with its number in km or miles, e.g. 20 is formatted into n_km or
      // n_miles depending on Application.useMetricUnits().
      mDistanceButtons[i].setText(getString(
          Application.useMetricUnits() ? R.string.n_km : R.string.n_miles, DISTANCES[i]));
    }
    Bundle args = requireArguments();
    ArrayList<SupportProgramType> programTypes = args.getParcelableArrayList("program_types_arg");
    for (SupportProgramType programType : programTypes) {
      // The program's ref becomes the check box tag and its name the label, so saved exclusions
      // are matched by ref.
      addCheckBox(binding.programTypesSection, programType.ref, programType.name);
    }
    for (String tag : args.getStringArrayList("tags_arg")) {
      addCheckBox(binding.tagsSection, tag, tag);
    }
    // While the map sets the radius, no distance is selected.
    show(args.getBoolean("has_distance_override_arg") ? null : mFilters.getDistanceLocalUnits(),
        mFilters.getTimeOfDay(), mFilters.getProgramRefsExcluded(), mFilters.getTags());

    // Reset only changes what is on screen; nothing is written until Done, so closing the dialog
    // another way keeps the saved filters.
    binding.resetButton.setOnClickListener(v -> show(MeetingFilters.DEFAULT_DISTANCE,
        MeetingFilters.ALL_DAY, new HashSet<>(), new HashSet<>()));
    binding.doneButton.setOnClickListener(v -> {
      // Stays null when no distance button is checked, as when has_distance_override_arg cleared
      // the selection; save then leaves the stored distance as it was.
      Integer distance = null;
      for (int i = 0; i < DISTANCES.length; i++) {
        if (mDistanceButtons[i].isChecked()) {
          distance = DISTANCES[i];
        }
      }
      // Falls back to ALL_DAY when no time button is checked.
      String time = MeetingFilters.ALL_DAY;
      for (int i = 0; i < TIMES.length; i++) {
        if (mTimeButtons[i].isChecked()) {
          time = TIMES[i];
        }
      }
      // Programs are saved as the unchecked boxes (excluded) and tags as the checked ones
      // (required), the reverse roles that show() applied.
      mFilters.save(distance, time, tagsWithState(binding.programTypesSection, false),
          tagsWithState(binding.tagsSection, true));
      dismiss();
    });
  }

  private void addCheckBox(LinearLayout section, String tag, String label) {
    CheckBox checkBox = new CheckBox(getContext());
    checkBox.setTag(tag);
    checkBox.setText(label);
    section.addView(checkBox);
  }

  /** Programs are checked when shown (not excluded); tags are checked when required. */
  private void show(Integer distance, String timeOfDay, Set<String> programRefsExcluded, Set<String> tags) {
    // Clearing the group first means a null distance leaves every distance button unchecked.
    binding.distanceSelector.clearCheck();
    for (int i = 0; i < DISTANCES.length; i++) {
      // The null check comes before the comparison, so a null distance is never unboxed.
      mDistanceButtons[i].setChecked(distance != null && DISTANCES[i] == distance);
    }
    for (int i = 0; i < TIMES.length; i++) {
      mTimeButtons[i].setChecked(TIMES[i].equals(timeOfDay));
    }
    setChecked(binding.programTypesSection, programRefsExcluded, false);
    setChecked(binding.tagsSection, tags, true);
  }

  /**
   * Checks a box when whether its tag is in tags equals checkedWhenIn, skipping children that are
   * not CheckBoxes; e.g. with excluded {"a"} and checkedWhenIn false, box "a" ends unchecked and
   * box "b" checked.
   */
  private void setChecked(LinearLayout section, Set<String> tags, boolean checkedWhenIn) {
    for (int i = 0; i < section.getChildCount(); i++) {
      if (section.getChildAt(i) instanceof CheckBox) {
        CheckBox checkBox = (CheckBox) section.getChildAt(i);
        checkBox.setChecked(tags.contains(checkBox.getTag()) == checkedWhenIn);
      }
    }
  }

  /**
   * Collects the tags of boxes whose checked state equals checked; a section with no boxes gives
   * an empty set.
   */
  private Set<String> tagsWithState(LinearLayout section, boolean checked) {
    Set<String> tags = new HashSet<>();
    for (int i = 0; i < section.getChildCount(); i++) {
      if (section.getChildAt(i) instanceof CheckBox && ((CheckBox) section.getChildAt(i)).isChecked() == checked) {
        tags.add((String) section.getChildAt(i).getTag());
      }
    }
    return tags;
  }
}
