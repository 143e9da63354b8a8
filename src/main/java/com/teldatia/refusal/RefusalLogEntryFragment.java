/*
 * Builds and runs a form for logging, or editing, a refusal: when it happened, who was there,
 * location, activity, feelings, refusal wording, sources of strength, two ratings, a self-reward
 * answer and free notes. Three activity-scoped view models hold the state that outlives the view:
 * the log model keeps the chosen time, location, activity and any log being edited, the
 * relationships model keeps chosen people, and the config model says which questions are enabled.
 * onViewCreated wires each section and builds the question-key-to-card map. It then either waits
 * for the edit log and fills the form from it, or shows the cards the config enables. Location,
 * activity and people are picked on other screens reached through the attached listener and come
 * back through the view models; submit reads every section into a JSON object, saves it through
 * the log model and reacts to the result.
 */
package com.teldatia.refusal;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.teldatia.R;
import com.teldatia.databinding.FragmentRefusalLogEntryBinding;
import com.teldatia.db.RefusalLog;
import com.teldatia.helpers.LogEntryOptionsHelper;
import com.teldatia.jsonmapped.relationships.Relationship;
import com.teldatia.logentry.LogEntryEventListener;
import com.teldatia.logentry.LogEntryFragment;
import com.teldatia.logentry.questionconfig.QuestionConfigViewModel;
import com.teldatia.relationships.RelationshipsViewModel;
import com.teldatia.review7.util.SaveUtils;
import com.teldatia.util.DateHelper;
import com.teldatia.util.KeyboardUtil;
import com.teldatia.util.OnSingleClickListener;
import com.teldatia.viewmodel.AllFlavorsViewModelFactory;
import com.teldatia.viewmodel.RecoveryPathViewModelFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

public class RefusalLogEntryFragment extends LogEntryFragment {
  /**
   * Set in onCreateView; every setup method and submit read it, so they may only run while the
   * view exists.
   */
  private FragmentRefusalLogEntryBinding binding;
  private RefusalLogEntryViewModel mLogViewModel;
  private RelationshipsViewModel mRelationshipsViewModel;
  private QuestionConfigViewModel mConfigViewModel;
  /**
   * Assigned in onAttach only when the host context is a listener; used to open picker screens,
   * the post-log screen, pop this fragment or finish the host.
   */
  private RefusalLogEntryEventListener mListener;
  /**
   * Set at the start of the first submit tap and never reset, even when saving fails; reported to
   * the base class through hasClickedSubmit.
   */
  private boolean mHasClickedSubmit = false;
  /**
   * Question keys, the same strings stored in enabled_questions and used as most JSON field names,
   * mapped to the card showing that question; filled by createKeyToSectionMapping before any
   * visibility update.
   */
  private Map<String, ViewGroup> mKeyToViewGroupMap;

  /**
   * Shared by every instance, with the default locale taken when the class loads; the pattern
   * gives a 12-hour time with a marker, so 15:07 formats as 3:07 PM in an English locale.
   */
  private static SimpleDateFormat sTimeFormat = new SimpleDateFormat("h:mm aa", Locale.getDefault());
  /**
   * Raised while the code itself checks a when-selector button, so the selector's change listener
   * returns early instead of moving the date and opening a picker.
   */
  private boolean mIgnoreSegmentedChange = false;

  /**
   * The label is both the box text and its tag; boxes are appended in call order, so the last
   * label added becomes the last child of the layout.
   */
  private void addCheckbox(final LinearLayout layout, String name) {
    final CheckBox checkBox = new CheckBox(getContext());
    checkBox.setTag(name);
    checkBox.setText(name);
    checkBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
    layout.addView(checkBox);
  }

  /**
   * Keys must match the question keys reported by the config model and stored in an edit log's
   * enabledQuestions, or the card stays hidden. The when section and submit button are not in the
   * map, so updateVisibility never hides them.
   */
  private void createKeyToSectionMapping() {
    mKeyToViewGroupMap = new HashMap<>();
    mKeyToViewGroupMap.put("who_with_multi", binding.whoWithMultiSection);
    mKeyToViewGroupMap.put("location", binding.locationSection);
    mKeyToViewGroupMap.put("activity", binding.activitySection);
    mKeyToViewGroupMap.put("in_moment_feelings", binding.feelingsInMomentSection);
    mKeyToViewGroupMap.put("verbal_refusal_language", binding.verbalRefusalLanguageSection);
    mKeyToViewGroupMap.put("after_moment_feelings", binding.feelingsAfterMomentSection);
    mKeyToViewGroupMap.put("drew_strength_from", binding.drewStrengthFromSection);
    mKeyToViewGroupMap.put("how_hard_to_refuse_1_to_10", binding.howHardToRefuseSection);
    mKeyToViewGroupMap.put("how_proud_0_to_10", binding.howProudSection);
    mKeyToViewGroupMap.put("did_reward_self", binding.didRewardSelfSection);
    mKeyToViewGroupMap.put("notes_and_thoughts", binding.thoughtsSection);
  }

  private Map<String, ViewGroup> getKeyToSectionMapping() {
    return mKeyToViewGroupMap;
  }

  /**
   * The label mirrors the model's activity: hidden while none is chosen, and the free-text box
   * appears only when the chosen value equals the localized Other string.
   */
  private void setupActivity() {
    mLogViewModel.getActivity().observe(getViewLifecycleOwner(), value -> {
      binding.activityValueLabel.setText(value);
      binding.activityValueLabel.setVisibility(value == null ? View.GONE : View.VISIBLE);
      binding.activityOtherEdit.setVisibility(getString(R.string.other).equals(value) ?
          View.VISIBLE : View.GONE);
    });
    // The option list opens on another screen; this fragment only learns the choice when the
    // model's activity changes and the observer above runs. Activity uses request code 11,
    // location uses 10.
    binding.activityButton.setOnClickListener(new OnSingleClickListener() {
      @Override
      public void onSingleClick(View view) {
        KeyboardUtil.hideKeyboard(requireContext(), view);
        mListener.switchToSingleSelect(
            LogEntryOptionsHelper.getActivityOptions(getContext()),
            11 /* requestCode */);
      }
    });
  }

  /**
   * Applies to every direct child of sectionContainer; setBackgroundResource replaces the color
   * background set just before it, so each card ends up with the drawable.
   */
  private void setupCardBackgrounds() {
    for (int i = 0; i < binding.sectionContainer.getChildCount(); i ++) {
      View v = binding.sectionContainer.getChildAt(i);
      v.setBackgroundColor(ContextCompat.getColor(getContext(),
          R.color.primary_background_color));
      v.setBackgroundResource(R.drawable.log_card_bg);
    }
  }

  /**
   * Other must stay last in items, because the listener that reveals the free-text box is attached
   * to the container's last child. Meant to run once per view, as each call appends another full
   * set of boxes.
   */
  private void setupDrewStrengthFromCheckboxes() {
    String items[] = new String[] {
        getString(R.string.thoughts_of_supporters),
        getString(R.string.resilience_skills_learned),
        getString(R.string.other)
    };
    for (String item : items) {
      addCheckbox(binding.drewStrengthFromCheckboxContainer, item);
    }
    // Casting the last child works because addCheckbox only ever adds CheckBox views to this
    // container.
    final LinearLayout layout = binding.drewStrengthFromCheckboxContainer;
    ((CheckBox) layout.getChildAt(layout.getChildCount() - 1)).setOnCheckedChangeListener(
        (buttonView, isChecked) -> {
      binding.drewStrengthFromOtherEdit.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    });
  }

  /**
   * Same layout rule as the other checkbox sections: Other last, its box toggles the matching
   * free-text field.
   */
  private void setupFeelingsAfterMomentCheckboxes() {
    String items[] = new String[] {
        getString(R.string.pride),
        getString(R.string.guilt),
        getString(R.string.nervousness),
        getString(R.string.regret),
        getString(R.string.betrayal),
        getString(R.string.angry),
        getString(R.string.conflicted),
        getString(R.string.other)
    };
    for (String item : items) {
      addCheckbox(binding.feelingsAfterMomentCheckboxContainer, item);
    }
    final LinearLayout layout = binding.feelingsAfterMomentCheckboxContainer;
    ((CheckBox) layout.getChildAt(layout.getChildCount() - 1)).setOnCheckedChangeListener(
        (buttonView, isChecked) -> {
          binding.feelingsAfterMomentOtherEdit.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        });
  }

  /**
   * Same layout rule: Other must be the final item so the visibility listener lands on it.
   */
  private void setupFeelingsInMomentCheckboxes() {
    String items[] = new String[] {
        getString(R.string.anxiety),
        getString(R.string.strong_temptation),
        getString(R.string.conflicted),
        getString(R.string.excitement),
        getString(R.string.nervousness),
        getString(R.string.betrayal),
        getString(R.string.other)
    };
    for (String item : items) {
      addCheckbox(binding.feelingsInMomentCheckboxContainer, item);
    }
    final LinearLayout layout = binding.feelingsInMomentCheckboxContainer;
    ((CheckBox) layout.getChildAt(layout.getChildCount() - 1)).setOnCheckedChangeListener(
        (buttonView, isChecked) -> {
      binding.feelingsInMomentOtherEdit.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    });
  }

  /**
   * Fills the form from a loaded log; each block runs only when that question was answered, so
   * unanswered questions keep their defaults. Hides the throbber shown while loading and removes
   * the when selector for edits.
   */
  private void setupForEdit(RefusalLog editLog) {
    binding.throbber.throbber.setVisibility(View.GONE);
    binding.whenSelector.setVisibility(View.GONE);
    if (editLog.answeredWhoWithMulti()) {
      ArrayList<String> genericAnswers = new ArrayList<>();
      ArrayList<Relationship> relationships = new ArrayList<>();
      // Entries with a relationship become Relationship objects, whose name may be null; entries
      // with only a name become generic answers; entries with neither are dropped. This mirrors
      // how submit writes who_with_multi, so an edited log reloads the same people.
      for (Map<String, Object> whoWith : editLog.whoWithMulti()) {
        if (whoWith.get("relationship") != null) {
          Relationship relationship = new Relationship();
          relationship.relationship = (String) whoWith.get("relationship");
          relationship.name = (String) whoWith.get("name");
          relationships.add(relationship);
        } else if (whoWith.get("name") != null) {
          genericAnswers.add((String) whoWith.get("name"));
        }
      }
      mRelationshipsViewModel.setSelectedRelationships(relationships, genericAnswers);
    }
    // Location and activity go through the view model so the observers from setupLocation and
    // setupActivity refresh the labels and Other boxes.
    if (editLog.answeredLocation()) {
      mLogViewModel.setLocation(editLog.location());
    }
    if (editLog.answeredActivity()) {
      mLogViewModel.setActivity(editLog.activity());
    }
    if (editLog.answeredInMomentFeelings()) {
      // The checkbox containers must already be populated, which holds because onViewCreated runs
      // every setup method before observing the edit log.
      SaveUtils.checkAllValues(editLog.inMomentFeelings(), binding.feelingsInMomentCheckboxContainer,
          binding.feelingsInMomentOtherEdit);
    }
    if (editLog.answeredAfterMomentFeelings()) {
      SaveUtils.checkAllValues(editLog.afterMomentFeelings(), binding.feelingsAfterMomentCheckboxContainer,
          binding.feelingsAfterMomentOtherEdit);
    }
    if (editLog.answeredDrewStrengthFrom()) {
      SaveUtils.checkAllValues(editLog.drewStrengthFrom(), binding.drewStrengthFromCheckboxContainer,
          binding.drewStrengthFromOtherEdit);
    }
    if (editLog.answeredVerbalRefusalLanguage()) {
      SaveUtils.checkAllValues(editLog.verbalRefusalLanguage(), binding.verbalRefusalLanguageCheckboxContainer,
          binding.verbalRefusalLanguageOtherEdit);
    }
    if (editLog.answeredHowHardToRefuse1to10()) {
      binding.howHardToRefuseSegmented.selectValue(editLog.howHardToRefuse1to10());
    }
    if (editLog.answeredHowProud0to10()) {
      binding.howProudSegmented.selectValue(editLog.howProud0to10());
    }
    if (editLog.answeredDidRewardSelf()) {
      // check() also fires the listener from setupRewardSelf, which already shows the box for Yes;
      // the reward text is filled only for Yes.
      binding.didRewardSelfYesNoSegmented.check(editLog.didRewardSelf() ?
          R.id.didRewardSelfYesNoSegmented_Yes : R.id.didRewardSelfYesNoSegmented_No);
      if (editLog.didRewardSelf()) {
        binding.howRewardedSelfEdit.setText(editLog.howRewardSelf());
        binding.howRewardedSelfEdit.setVisibility(View.VISIBLE);
      }
    }
    if (editLog.answeredNotesAndThoughts()) {
      binding.thoughts.setText(editLog.notesAndThoughts());
    }
  }

  /**
   * Same scheme as setupActivity: label hidden while empty, Other text box shown only when the
   * value equals the Other string.
   */
  private void setupLocation() {
    mLogViewModel.getLocation().observe(getViewLifecycleOwner(), value -> {
      binding.locationValueLabel.setText(value);
      binding.locationValueLabel.setVisibility(value == null ? View.GONE : View.VISIBLE);
      binding.locationOtherEdit.setVisibility(getString(R.string.other).equals(value) ?
          View.VISIBLE : View.GONE);
    });
    binding.locationButton.setOnClickListener(new OnSingleClickListener() {
      @Override
      public void onSingleClick(View view) {
        KeyboardUtil.hideKeyboard(requireContext(), view);
        // Request code 10 marks the location choice.
        mListener.switchToSingleSelect(
            LogEntryOptionsHelper.getLocationOptions(getContext()), 10 /* requestCode */);
      }
    });
  }

  /**
   * Only the Yes button reveals the how-rewarded box; No hides it, and any text left in it is then
   * ignored because submit checks the box's visibility.
   */
  private void setupRewardSelf() {
    binding.didRewardSelfYesNoSegmented.setOnCheckedChangeListener(
        (group, checkedId) -> binding.howRewardedSelfEdit.setVisibility(
            checkedId == R.id.didRewardSelfYesNoSegmented_Yes ? View.VISIBLE : View.GONE));
  }

  private void setupVerbalRefusalLanguageCheckboxes() {
    String items[] = new String[] {
      getString(R.string.no),
      getString(R.string.no_thank_you),
      getString(R.string.no_but_lets_do),
      getString(R.string.told_no_lets_talk),
      getString(R.string.other)
    };
    for (String item : items) {
      addCheckbox(binding.verbalRefusalLanguageCheckboxContainer, item);
    }
    final LinearLayout layout = binding.verbalRefusalLanguageCheckboxContainer;
    ((CheckBox) layout.getChildAt(layout.getChildCount() - 1)).setOnCheckedChangeListener(
        (buttonView, isChecked) -> {
      binding.verbalRefusalLanguageOtherEdit.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    });
  }

  /**
   * The selector is shown only when the model asks for it. The button label follows the model's
   * when value: time first, then the day text from DateHelper.
   */
  private void setupWhenSection() {
    binding.whenSelector.setVisibility(mLogViewModel.showWhenSelector() ? View.VISIBLE : View.GONE);
    mLogViewModel.getWhen().observe(getViewLifecycleOwner(), date -> {
      // For a when of 15:07 this gives 3:07 PM, followed by the day text, which falls back to the
      // EEEE MMM d pattern.
      String timeString = sTimeFormat.format(date);
      String dateString = DateHelper.prettyDayOrFormat(getContext(), date, "EEEE MMM d");
      binding.whenButton.setText(String.format("%s %s", timeString, dateString));
    });
    binding.whenButton.setOnClickListener(new OnSingleClickListener() {
      @Override
      public void onSingleClick(View view) {
        // With Previous day checked, a tap reopens the date picker and then the time picker;
        // otherwise Earlier today is checked without running the listener and only the time picker
        // opens, so the date is not reset first.
        if (binding.whenSelector.getCheckedRadioButtonId() ==
            R.id.selectorPreviousDay) {
          showDateTimePicker();
        } else {
          // this is a display change, so we don't want this to trigger onCheckedChanged
          mIgnoreSegmentedChange = true;
          binding.whenSelector.check(R.id.selectorEarlierToday);
          mIgnoreSegmentedChange = false;
          showTimePicker();
        }
      }
    });
    // Selector choices: Earlier today keeps the current hour and minute but moves them onto
    // today's date, then opens the time picker; Just now sets the current instant; Previous day
    // opens the date picker.
    binding.whenSelector.setOnCheckedChangeListener((radioGroup, i) -> {
      if (mIgnoreSegmentedChange) { return; }
      Calendar logEntryTime = Calendar.getInstance();
      logEntryTime.setTime(mLogViewModel.getWhenDate());
      if (i == R.id.selectorEarlierToday) {
        Date now = new Date();
        Calendar todayCalendar = Calendar.getInstance();
        todayCalendar.setTime(now);
        // Example: a when of 8:30 on an earlier day becomes 8:30 today; seconds come from the
        // current moment, not from the old value.
        todayCalendar.set(Calendar.HOUR_OF_DAY, logEntryTime.get(Calendar.HOUR_OF_DAY));
        todayCalendar.set(Calendar.MINUTE, logEntryTime.get(Calendar.MINUTE));
        mLogViewModel.setWhen(todayCalendar.getTime());
        showTimePicker();
      } else if (i == R.id.selectorJustNow) {
        mLogViewModel.setWhen(new Date());
      } else if (i == R.id.selectorPreviousDay) {
        showDateTimePicker();
      }
    });
  }

  /**
   * The event is cleared before the label is rebuilt, so a value already handled is not acted on
   * again when LiveData re-delivers its latest value to a new view's observer.
   */
  private void setupWhoWith() {
    mRelationshipsViewModel.getRelationshipsUpdatedEvent().observe(
        getViewLifecycleOwner(),
        updated -> {
          if (updated) {
            ArrayList<Relationship> selectedRelationships = mRelationshipsViewModel
                .getSelectedRelationships();
            ArrayList<String> selectedGenericRelationships = mRelationshipsViewModel
                .getSelectedGenericRelationships();
            mRelationshipsViewModel.clearRelationshipsUpdatedEvent();
            updateWhoWithLabelValue(selectedRelationships, selectedGenericRelationships);
          }
        });
    binding.whoWithMultiSelectButton.setOnClickListener(new OnSingleClickListener() {
      @Override
      public void onSingleClick(View view) {
        mListener.switchToPeopleSelectList();
      }
    });
  }

  /**
   * Starts from the current when value, and the max date is now so future days cannot be picked.
   * After a day is chosen, the old hour and minute are kept and the model is updated before the
   * time picker opens, so cancelling the time picker leaves the new day with the old time.
   */
  private void showDateTimePicker() {
    Calendar currentDate = Calendar.getInstance();
    currentDate.setTime(mLogViewModel.getWhenDate());
    DatePickerDialog datePickerDialog = new DatePickerDialog(requireContext(),
        (DatePicker datePicker, int year, int month, int day) -> {
          Calendar newDate = Calendar.getInstance();
          newDate.set(year, month, day);
          newDate.set(Calendar.HOUR_OF_DAY, currentDate.get(Calendar.HOUR_OF_DAY));
          newDate.set(Calendar.MINUTE, currentDate.get(Calendar.MINUTE));
          mLogViewModel.setWhen(newDate.getTime());
          showTimePicker();
        }, currentDate.get(Calendar.YEAR),
        currentDate.get(Calendar.MONTH),
        currentDate.get(Calendar.DAY_OF_MONTH));
    datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
    datePickerDialog.show();
  }

  /**
   * The false argument asks for a 12-hour clock. Only hour and minute change; the day and seconds
   * come from the model's current value. Cancelling leaves the model untouched.
   */
  private void showTimePicker() {
    Calendar selectedTime = Calendar.getInstance();
    selectedTime.setTime(mLogViewModel.getWhenDate());
    TimePickerDialog timePickerDialog = new TimePickerDialog(requireContext(),
        (view, hour, minute) -> {
          selectedTime.set(Calendar.HOUR_OF_DAY, hour);
          selectedTime.set(Calendar.MINUTE, minute);
          mLogViewModel.setWhen(selectedTime.getTime()); },
        selectedTime.get(Calendar.HOUR_OF_DAY),
        selectedTime.get(Calendar.MINUTE),
        false);
    timePickerDialog.show();
  }

  /**
   * Builds the payload in a fixed order: edit id and timestamps, then each answered section, then
   * enabled_questions. Optional answers that are empty are left out, but the four checkbox-list
   * fields are always put.
   */
  private void submit() {
    mHasClickedSubmit = true;
    KeyboardUtil.hideKeyboard(getContext(), binding.getRoot());
    ObjectMapper mapper = new ObjectMapper();
    ObjectNode data = mapper.createObjectNode();
    // The pattern uses a space, not a T, and no zone, so times are written in the device's default
    // zone: a when of 3:07 PM gets the time part 15:07:00. Locale.US keeps the digits ASCII
    // whatever the device language.
    SimpleDateFormat iso8601 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    // An edit sends the original log id and keeps its original logged_at_local_time; a new log
    // stamps the moment of submission.
    if (isEdit()) {
      data.put("edit_of_refusal_log_id",
          mLogViewModel.getEditLog().getValue().rrId());
      data.put("logged_at_local_time",
          mLogViewModel.getEditLog().getValue().loggedAtLocalTime());
    } else {
      data.put("logged_at_local_time", iso8601.format(new Date()));
    }

    data.put("local_time", iso8601.format(mLogViewModel.getWhenDate()));

    // who_with_multi is left out when nobody is selected. Named relationships come first, then
    // generic names; relationship is written only when non-empty, which is how setupForEdit tells
    // the two kinds apart on reload.
    if (mRelationshipsViewModel.getSelectedRelationships().size() > 0 ||
        mRelationshipsViewModel.getSelectedGenericRelationships().size() > 0) {
      ArrayNode whoWithMulti = mapper.createArrayNode();
      for (final Relationship r : mRelationshipsViewModel.getSelectedRelationships()) {
        ObjectNode whoWith = mapper.createObjectNode();
        whoWith.put("name", r.name);
        if (r.relationship != null && r.relationship.length() > 0) {
          whoWith.put("relationship", r.relationship);
        }
        whoWithMulti.add(whoWith);
      }
      for (final String r : mRelationshipsViewModel.getSelectedGenericRelationships()) {
        ObjectNode whoWith = mapper.createObjectNode();
        whoWith.put("name", r);
        whoWithMulti.add(whoWith);
      }
      data.put("who_with_multi", whoWithMulti);
    }

    // Location is sent only while its label shows text. With Other chosen and non-blank text in
    // its box, the trimmed text replaces the label; otherwise the label is sent, so a blank Other
    // box sends the Other string itself.
    if (binding.locationValueLabel.getVisibility() == View.VISIBLE &&
        binding.locationValueLabel.getText().length() > 0) {
      if (binding.locationOtherEdit.getVisibility() == View.VISIBLE &&
          !binding.locationOtherEdit.getText().toString().trim().isEmpty()) {
        data.put("location", binding.locationOtherEdit.getText().toString().trim());
      } else {
        data.put("location", binding.locationValueLabel.getText().toString());
      }
    }

    // Same rule as location: Other text wins only when visible and non-blank.
    if (binding.activityValueLabel.getVisibility() == View.VISIBLE &&
        binding.activityValueLabel.getText().length() > 0) {
      if (binding.activityOtherEdit.getVisibility() == View.VISIBLE &&
          !binding.activityOtherEdit.getText().toString().trim().isEmpty()) {
        data.put("activity", binding.activityOtherEdit.getText().toString().trim());
      } else {
        data.put("activity", binding.activityValueLabel.getText().toString());
      }
    }

    data.put("in_moment_feelings",
        SaveUtils.checkedValues(binding.feelingsInMomentCheckboxContainer,
            binding.feelingsInMomentOtherEdit, mapper.createArrayNode()));
    data.put("after_moment_feelings",
        SaveUtils.checkedValues(binding.feelingsAfterMomentCheckboxContainer,
            binding.feelingsAfterMomentOtherEdit, mapper.createArrayNode()));
    data.put("verbal_refusal_language",
        SaveUtils.checkedValues(binding.verbalRefusalLanguageCheckboxContainer,
        binding.verbalRefusalLanguageOtherEdit, mapper.createArrayNode()));
    data.put("drew_strength_from",
        SaveUtils.checkedValues(binding.drewStrengthFromCheckboxContainer,
            binding.drewStrengthFromOtherEdit, mapper.createArrayNode()));

    // Notes are trimmed and left out when blank.
    if (!binding.thoughts.getText().toString().trim().isEmpty()) {
      data.put("notes_and_thoughts", binding.thoughts.getText().toString().trim());
    }

    // Each rating is sent only once a segment is selected; no default value is written.
    if (binding.howHardToRefuseSegmented.getSelectedValue() != null) {
      data.put("how_hard_to_refuse_1_to_10",
          binding.howHardToRefuseSegmented.getSelectedValue());
    }

    if (binding.howProudSegmented.getSelectedValue() != null) {
      data.put("how_proud_0_to_10",
          binding.howProudSegmented.getSelectedValue());
    }

    // -1 means no button is checked, so did_reward_self is left out rather than sent as false. The
    // reward text goes only with Yes, since only Yes makes its box visible.
    if (binding.didRewardSelfYesNoSegmented.getCheckedRadioButtonId() != -1) {
      data.put("did_reward_self",
          binding.didRewardSelfYesNoSegmented.getCheckedRadioButtonId() ==
              R.id.didRewardSelfYesNoSegmented_Yes);
      if (binding.howRewardedSelfEdit.getVisibility() == View.VISIBLE &&
          binding.howRewardedSelfEdit.getText().toString().trim().length() > 0) {
        data.put("how_rewarded_self", binding.howRewardedSelfEdit.getText().toString().trim());
      }
    }

    // An edit resends the question list stored with the log, so config changes do not alter which
    // questions an older entry covered; a new log takes the current config list.
    ArrayList<String> enabledQuestionKeys = isEdit() ?
        mLogViewModel.getEditLog().getValue().enabledQuestions() :
        mConfigViewModel.getEnabledQuestionKeyList();
    ArrayNode enabledQuestionsNode = mapper.createArrayNode();
    for (String question : enabledQuestionKeys) {
      enabledQuestionsNode.add(question);
    }
    data.put("enabled_questions", enabledQuestionsNode);

    binding.throbber.throbber.setVisibility(View.VISIBLE);
    // For a new log, moving to the post-log screen happens when the model's next GIF URL arrives,
    // separately from the save result; the save observer does nothing else for a new log on
    // success.
    if (!isEdit()) {
      mLogViewModel.nextGifUrl().observe(getViewLifecycleOwner(), url ->
          mListener.switchToPostLog(getString(R.string.refusal), url ));
    }
    // On success an edit returns to the previous screen. On failure the error message is toasted,
    // and an error code of finish also closes the host. The model's request state is cleared after
    // each result.
    mLogViewModel.addLog(data).observe(getViewLifecycleOwner(), resultState -> {
      binding.throbber.throbber.setVisibility(View.GONE);
      if (resultState.isSuccess) {
        if (isEdit()) {
          mListener.popFragment();
        }
      } else {
        Toast.makeText(getContext(), resultState.errorMessage, Toast.LENGTH_LONG).show();
        if (resultState.errorCode != null && resultState.errorCode.equals("finish")) {
          mListener.finish();
        }
      }
      mLogViewModel.clearAddRequestState();
    });
  }

  /**
   * Only new logs follow the config, and visibility is reapplied on each emission; edits use the
   * log's own list, applied in onViewCreated.
   */
  private void updateQuestionVisibility(boolean isPrimary) {
    if (!isEdit()) {
      mConfigViewModel.getEnabledQuestionKeySet(isPrimary).observe(
          getViewLifecycleOwner(), enabledQuestionKeys -> updateVisibility(enabledQuestionKeys));
    }
  }

  /**
   * A null set falls back to the edit log's list when one is loaded, else to the config's
   * non-primary set. Each mapped card is shown only if its key is in the set; views outside the
   * map are not touched.
   */
  private void updateVisibility(Set<String> enabledQuestionKeys) {
    if (enabledQuestionKeys == null) {
      if (mLogViewModel.getEditLog().getValue() != null) {
        enabledQuestionKeys = new HashSet<>(mLogViewModel.getEditLog().getValue().enabledQuestions());
      } else {
        enabledQuestionKeys = mConfigViewModel.getEnabledQuestionKeySet(false).getValue();
      }
    }

    for (Map.Entry<String, ViewGroup> questionKeyToViewGroup : getKeyToSectionMapping().entrySet()) {
      questionKeyToViewGroup.getValue().setVisibility(
          enabledQuestionKeys.contains(questionKeyToViewGroup.getKey()) ? View.VISIBLE : View.GONE);
    }
  }

  /**
   * Example: a relationship named N with relationship R gives the line - N (R); one with an empty
   * relationship, or a generic name N, gives - N. Relationships are listed before generic names,
   * one per line.
   */
  private void updateWhoWithLabelValue(ArrayList<Relationship> relationships,
                                       ArrayList<String> genericRelationships) {

    ArrayList<String> labelValues = new ArrayList<>();
    for (Relationship r : relationships) {
      if (r.relationship != null && r.relationship.length() > 0) {
        labelValues.add(String.format("- %s (%s)", r.name, r.relationship));
      } else {
        labelValues.add(String.format("- %s", r.name));
      }
    }
    for (String r : genericRelationships) {
      labelValues.add(String.format("- %s", r));
    }
    // With nothing selected the label is hidden rather than shown empty.
    if (labelValues.size() == 0) {
      binding.whoWithMultiValueLabel.setVisibility(View.GONE);
    } else {
      binding.whoWithMultiValueLabel.setVisibility(View.VISIBLE);
      binding.whoWithMultiValueLabel.setText(TextUtils.join("\n", labelValues));
    }
  }

  @Override
  protected boolean hasClickedSubmit() {
    return mHasClickedSubmit;
  }

  /**
   * True when more than two checkboxes are ticked across the four lists, the notes exceed four
   * characters, anyone is selected, or a location or activity label shows text; time, ratings and
   * the reward answer never count. Two in-moment feelings plus one refusal phrase give 3 > 2, so
   * true. Notes are counted untrimmed, so five spaces also count.
   */
  @Override
  protected boolean hasSpentSignificantEffort() {
    ObjectMapper mapper = new ObjectMapper();
    int checkboxes =
      SaveUtils.checkedValues(binding.feelingsInMomentCheckboxContainer,
          binding.feelingsInMomentOtherEdit, mapper.createArrayNode()).size() +
      SaveUtils.checkedValues(binding.feelingsAfterMomentCheckboxContainer,
          binding.feelingsAfterMomentOtherEdit, mapper.createArrayNode()).size() +
      SaveUtils.checkedValues(binding.verbalRefusalLanguageCheckboxContainer,
          binding.verbalRefusalLanguageOtherEdit, mapper.createArrayNode()).size() +
      SaveUtils.checkedValues(binding.drewStrengthFromCheckboxContainer,
          binding.drewStrengthFromOtherEdit, mapper.createArrayNode()).size();
    if (checkboxes > 2) {
      return true;
    }
    if (binding.thoughts.getText().length() > 4) {
      return true;
    }
    if (mRelationshipsViewModel.getSelectedRelationships().size() > 0 ||
        mRelationshipsViewModel.getSelectedGenericRelationships().size() > 0) {
      return true;
    }
    if (binding.locationValueLabel.getVisibility() == View.VISIBLE &&
        binding.locationValueLabel.getText().length() > 0) {
      return true;
    }
    if (binding.activityValueLabel.getVisibility() == View.VISIBLE &&
        binding.activityValueLabel.getText().length() > 0) {
      return true;
    }
    return false;
  }

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    // mListener stays null when the host does not implement the listener interface.
    if (context instanceof LogEntryEventListener) {
      mListener = (RefusalLogEntryEventListener) context;
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    // All three models come from the activity's ViewModelProvider, so they outlive this fragment's
    // view and are the same instances other fragments of this activity get for these classes.
    super.onCreate(savedInstanceState);
    mLogViewModel = new ViewModelProvider(
        requireActivity(),
        new RecoveryPathViewModelFactory(requireActivity())
    ).get(RefusalLogEntryViewModel.class);
    mConfigViewModel = new ViewModelProvider(
        requireActivity(),
        new AllFlavorsViewModelFactory(requireActivity())
    ).get(QuestionConfigViewModel.class);
    mRelationshipsViewModel = new ViewModelProvider(
        requireActivity(),
        new AllFlavorsViewModelFactory(requireActivity())
    ).get(RelationshipsViewModel.class);
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater,
                           @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    // attachToParent is false because the fragment manager attaches the returned root itself.
    binding = FragmentRefusalLogEntryBinding.inflate(inflater, container, false);
    return binding.getRoot();
  }

  @Override
  public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    binding.toolbarLayout.toolbar.setTitle(R.string.refusal);
    ((AppCompatActivity) getActivity()).setSupportActionBar(binding.toolbarLayout.toolbar);

    // Every Other box and the reward box start hidden; only their checkbox, selector or label
    // listeners reveal them.
    binding.verbalRefusalLanguageOtherEdit.setVisibility(View.GONE);
    binding.feelingsInMomentOtherEdit.setVisibility(View.GONE);
    binding.feelingsAfterMomentOtherEdit.setVisibility(View.GONE);
    binding.drewStrengthFromOtherEdit.setVisibility(View.GONE);
    binding.howRewardedSelfEdit.setVisibility(View.GONE);
    binding.locationOtherEdit.setVisibility(View.GONE);
    binding.activityOtherEdit.setVisibility(View.GONE);

    // The checkbox sections must exist before setupForEdit can tick them, so all setup runs before
    // the edit log is observed below.
    setupWhenSection();
    setupWhoWith();
    setupActivity();
    setupLocation();
    setupVerbalRefusalLanguageCheckboxes();
    setupFeelingsInMomentCheckboxes();
    setupFeelingsAfterMomentCheckboxes();
    setupDrewStrengthFromCheckboxes();
    setupRewardSelf();
    setupCardBackgrounds();
    mLogViewModel.cacheImageAffirmation();

    binding.submitButton.setOnClickListener(new OnSingleClickListener() {
      @Override
      public void onSingleClick(View view) {
        submit();
      }
    });

    // The map must exist before any updateVisibility call below.
    createKeyToSectionMapping();
    // An edit whose log is not loaded yet shows the throbber and fills the form when the log
    // arrives; setupForEdit hides the throbber. If the log is already in the activity-scoped
    // model, for example after the view is recreated, only the card visibility is reapplied here.
    if (getEditIdentifier() != null && mLogViewModel.getEditLog().getValue() == null) {
      binding.throbber.throbber.setVisibility(View.VISIBLE);
      mLogViewModel.getEditLog().observe(getViewLifecycleOwner(), editLog -> {
        setupForEdit(editLog);
        updateVisibility(new HashSet<>(editLog.enabledQuestions()));
      });
    } else if (mLogViewModel.getEditLog().getValue() != null) {
      updateVisibility(new HashSet<>(mLogViewModel.getEditLog().getValue().enabledQuestions()));
    }
    // Takes effect only for new logs, since updateQuestionVisibility skips edits.
    updateQuestionVisibility(false);
  }
}
