/*
 * Builds and runs a form for logging a craving or urge. It inflates the layout, fills the checkbox
 * groups in code, and wires listeners for the time, duration, skill and trigger questions. On
 * submit it gathers every answer into a Jackson ObjectNode and hands it to the log view model.
 * Shared state lives in three activity-scoped view models (question config, log entry, triggered
 * logs), so the chosen time, duration number, coping tactics and attached trigger logs come back
 * through LiveData observers. In edit mode the stored log is awaited and copied into the views,
 * and its enabled-question list decides which sections show; for a new log the question config
 * decides instead.
 */
package com.teldatia.cravingsandurges;

import static android.view.View.GONE;
import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.teldatia.R;
import com.teldatia.databinding.FragmentCravingsAndUrgesLogEntryBinding;
import com.teldatia.db.CravingsAndUrgesLog;
import com.teldatia.db.TriggeredLog;
import com.teldatia.jsonmapped.CopingTactic;
import com.teldatia.logentry.LogEntryEventListener;
import com.teldatia.logentry.LogEntryFragment;
import com.teldatia.logentry.questionconfig.QuestionConfigViewModel;
import com.teldatia.review7.util.SaveUtils;
import com.teldatia.safetyplan.SafetyPlanHelper;
import com.teldatia.triggered.TriggeredListItemHolder;
import com.teldatia.triggered.TriggeredViewModel;
import com.teldatia.triggered.TriggeredViewModelFactory;
import com.teldatia.util.ButtonBottomSheetFragment;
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

public class CravingsAndUrgesLogEntryFragment extends LogEntryFragment {
    /**
     * Set in onCreateView; every view access goes through it, so the setup methods below must run
     * after onCreateView.
     */
    private FragmentCravingsAndUrgesLogEntryBinding binding;

    /**
     * Assigned only when the host context implements LogEntryEventListener, and then cast to the
     * narrower CravingsAndUrgesLogEntryEventListener; all navigation (coping skills, safety plan,
     * triggers, post-log) is routed through it.
     */
    private CravingsAndUrgesLogEntryEventListener mListener;

    private QuestionConfigViewModel mConfigViewModel;

    private CravingsAndUrgesLogEntryViewModel mLogViewModel;
    private TriggeredViewModel mTriggeredViewModel;
    private SafetyPlanHelper mSafetyPlanHelper;
    /**
     * Guard flag set to true around programmatic check or clearCheck calls, so the whenSelector
     * and plus/minus listeners return early instead of treating the change as a user tap (which
     * would reopen a picker or change the duration again).
     */
    private boolean mIgnoreSegmentedChange;
    /**
     * Reported to the base class through hasClickedSubmit; set at the very start of submit, before
     * anything is saved.
     */
    private boolean mHasClickedSubmit = false;
    /**
     * Holds the last info toast so that a new tap on an info button cancels the one still showing
     * instead of queueing behind it.
     */
    private Toast mToast;

    /**
     * Built by setupResponseMethodCheckboxes during onViewCreated; hasSpentSignificantEffort and
     * submit read it, so it has to exist before either of them runs.
     */
    private ArrayList<CheckBox> mResponseMethodCheckboxes;
    /**
     * Reusable row holders for attached trigger logs; the list grows to the largest size seen and
     * each update rebinds its first rows.
     */
    private final ArrayList<TriggeredListItemHolder> triggeredListItemHolders = new ArrayList<>();

    /**
     * Formats only the clock part, as in "2:05 PM"; as a static field it reads the default locale
     * once, when the class loads.
     */
    private static final SimpleDateFormat sTimeFormat = new SimpleDateFormat(
            "h:mm aa", Locale.getDefault());

    /**
     * Maps each question key, which is also the JSON key written by submit, to the section that
     * updateVisibility shows or hides for it.
     */
    private Map<String, ViewGroup> mKeyToViewGroupMap;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // The instanceof check leaves mListener null when the host is not a listener.
        if (context instanceof LogEntryEventListener) {
            mListener = (CravingsAndUrgesLogEntryEventListener) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each view model is scoped to the activity, so its state outlives this fragment's view
        // and is shared with any other fragment that asks the same activity for it.
        mConfigViewModel = new ViewModelProvider(requireActivity(),
                new AllFlavorsViewModelFactory(requireActivity())).get(QuestionConfigViewModel.class);

        mLogViewModel = new ViewModelProvider(requireActivity(), new RecoveryPathViewModelFactory(requireActivity()))
                .get(CravingsAndUrgesLogEntryViewModel.class);

        mTriggeredViewModel = new ViewModelProvider(requireActivity(), new TriggeredViewModelFactory(requireActivity()))
                .get(TriggeredViewModel.class);

        // The edit identifier is handed over before any view exists, so the view model can start
        // loading the log that setupForEdit receives later.
        if (getEditIdentifier() != null)
            mLogViewModel.setEditIdentifier(getEditIdentifier());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentCravingsAndUrgesLogEntryBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must run first, because observers registered further down can call updateVisibility,
        // which iterates this map.
        createKeyToSectionMapping();

        binding.toolbarLayout.toolbar.setTitle(R.string.cravings_and_urges);
        ((AppCompatActivity) getActivity()).setSupportActionBar(binding.toolbarLayout.toolbar);

        mSafetyPlanHelper = new SafetyPlanHelper(getContext());

        // The free-text "Other" fields start hidden and appear only when their Other option is
        // checked; the skills button is INVISIBLE, keeping its space, until Yes is chosen.
        binding.sensationsOtherEdit.setVisibility(GONE);
        binding.feelingsOtherEdit.setVisibility(GONE);
        binding.whatSubstancesOtherEdit.setVisibility(GONE);
        binding.thoughtsOtherEdit.setVisibility(GONE);
        binding.selectSkillsUsedButton.setVisibility(INVISIBLE);

        // The view model decides whether the just now / earlier today / previous day selector is
        // offered at all.
        binding.whenSelector.setVisibility(mLogViewModel.showWhenSelector() ? VISIBLE : GONE);

        // OnSingleClickListener is used for the submit button and the other buttons below.
        binding.submitButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                submit();
            }
        });

        // Registers the observer that keeps the when button's text in step with the view model's
        // date.
        setupWhenButtonText();

        binding.whenButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // With Previous day selected, the button reopens the date picker and then the time
                // picker. Otherwise the selector is moved to Earlier today with the guard set, so
                // its listener does not open a second picker, and only the time picker is shown.
                if (binding.whenSelector.getCheckedRadioButtonId() == R.id.selectorPreviousDay) {
                    showDateTimePicker();
                    binding.safetyPlanCardView.setUsePastTense(true);
                } else {
                    binding.safetyPlanCardView.setUsePastTense(false);
                    mIgnoreSegmentedChange = true;
                    binding.whenSelector.check(R.id.selectorEarlierToday);
                    mIgnoreSegmentedChange = false;
                    showTimePicker();
                }
            }
        });

        // Only the Other radio button reveals the free-text substance field; any other choice
        // hides it again.
        binding.whatSubstancesRadioButtons.setOnCheckedChangeListener((RadioGroup group, int checkedId) -> {
                    if (checkedId == R.id.whatSubstances_other)
                        binding.whatSubstancesOtherEdit.setVisibility(VISIBLE);
                    else
                        binding.whatSubstancesOtherEdit.setVisibility(GONE);
                }
        );

        binding.whenSelector.setOnCheckedChangeListener((group, checkedId) -> {
            if (mIgnoreSegmentedChange)
                return;

            // Holds the current when date, so that switching options can keep its hour and minute.
            Calendar chosenCalendar = Calendar.getInstance();
            chosenCalendar.setTime(mLogViewModel.getWhenDate());

            if (checkedId == R.id.selectorEarlierToday) {
                binding.safetyPlanCardView.setUsePastTense(false);

                // Earlier today keeps the previously chosen clock time but moves it to today's
                // date. For example, 21:30 on a past day becomes 21:30 today, and then the time
                // picker opens so the user can adjust it.
                Date date = new Date();
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                calendar.set(Calendar.HOUR_OF_DAY, chosenCalendar.get(Calendar.HOUR_OF_DAY));
                calendar.set(Calendar.MINUTE, chosenCalendar.get(Calendar.MINUTE));
                mLogViewModel.setWhen(calendar.getTime());
                showTimePicker();
            } else if (checkedId == R.id.selectorJustNow) {
                binding.safetyPlanCardView.setUsePastTense(false);
                // Just now resets the when date to the current instant, with no picker.
                mLogViewModel.setWhen(new Date());
            } else if (checkedId == R.id.selectorPreviousDay) {
                binding.safetyPlanCardView.setUsePastTense(true);
                // Previous day opens the date picker, which chains into the time picker, and
                // switches the safety plan card to past tense.
                showDateTimePicker();
            }
        });

        // Yes shows the skills button and the skills list; No makes the button INVISIBLE and the
        // list GONE.
        binding.didTrySkillNoYesSegmented.setOnCheckedChangeListener((group, checkedId) -> {
            binding.selectSkillsUsedButton.setVisibility(
                checkedId == R.id.didTrySkillNoYesSegmented_Yes ? VISIBLE : INVISIBLE
            );

            binding.skillTextList.setVisibility(
                checkedId == R.id.didTrySkillNoYesSegmented_Yes ? VISIBLE : GONE
            );

            // Even with Yes checked, the list stays hidden while no coping tactic has been chosen,
            // so an empty list never shows.
            if (mLogViewModel.getCopingTacticsValue() == null || mLogViewModel.getCopingTacticsValue().isEmpty()) {
                binding.skillTextList.setVisibility(GONE);
            }
        });

        binding.selectSkillsUsedButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                mListener.switchToCopingSkills();
            }
        });

        binding.triggerListAddButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                addTrigger();
            }
        });

        // Tapping a segment closes any open soft keyboard.
        binding.howLongMinHourSegmented.setOnCheckedChangeListener((group, checkedId) ->
                KeyboardUtil.hideKeyboard(getContext(), group));

        // The plus/minus group behaves like a pair of momentary buttons. Each check changes the
        // duration, and howLongPlusMinusChanged later clears the check; the guard makes that clear
        // (checkedId -1) return after hiding the keyboard, without counting as a tap.
        binding.howLongPlusMinusSegmented.setOnCheckedChangeListener((group, checkedId) -> {
            KeyboardUtil.hideKeyboard(getContext(), group);
            if (mIgnoreSegmentedChange)
                return;
            howLongPlusMinusChanged(checkedId == R.id.segmentedPlus);
        });

        binding.strengthSegmented.setOnCheckedChangeListener((group, checkedId) ->
            KeyboardUtil.hideKeyboard(getContext(), group));

        setupCardBackgrounds();
        // The checkbox groups are built here, before the observers below, and the response method
        // checkboxes must exist before any effort check or submit reads them.
        setupSensations();
        setupFeelings();
        mLogViewModel.cacheImageAffirmation();
        setupThoughts();
        setupResponseMethodCheckboxes();

        setupSafetyPlanStatusCardView();

        mLogViewModel.getCopingTactics().observe(getViewLifecycleOwner(), this::updateSkillsTextList);

        // The label shows only the raw number; whether it means minutes or hours comes from the
        // min/hour segment.
        mLogViewModel.getHowLongNumber().observe(getViewLifecycleOwner(),
                (Integer number) -> binding.howLongValueLabel.setText(String.format(Locale.US, "%d", number)));

        mLogViewModel.getTriggerLogs().observe(getViewLifecycleOwner(), this::updateTriggeredLogs);

        // Edit with the log not yet loaded: the throbber is shown and setupForEdit runs when the
        // LiveData delivers. If the log is already loaded, for example when the view is recreated,
        // only section visibility is restored from its enabled questions and its answers are not
        // applied again here.
        if (getEditIdentifier() != null && mLogViewModel.getEditLog().getValue() == null) {
            binding.throbber.throbber.setVisibility(VISIBLE);
            mLogViewModel.getEditLog().observe(getViewLifecycleOwner(), this::setupForEdit);
        } else if (mLogViewModel.getEditLog().getValue() != null) {
            updateVisibility(
                    new HashSet<>(mLogViewModel.getEditLog().getValue().enabledQuestions()));
        }

        // For a new log, visibility follows the question config; in edit mode this call does
        // nothing.
        updateQuestionVisibility(false);
    }

    @Override
    protected boolean hasClickedSubmit() {
        return mHasClickedSubmit;
    }

    @Override
    protected boolean hasSpentSignificantEffort() {
        // Goes through the answer groups in turn and returns true at the first non-empty one:
        // response methods, sensations, feelings, thoughts. Otherwise the result depends only on
        // whether any trigger log is attached. Time, duration, substance, strength, skills and
        // notes are not counted. Each check builds a throwaway array only to read its size.
        ObjectMapper mapper = new ObjectMapper();

        if (SaveUtils.checkedValues(mResponseMethodCheckboxes,
                mapper.createArrayNode()).size() > 0) {
            return true;
        }

        if (SaveUtils.checkedValues(binding.sensationsCheckboxContainer, binding.sensationsOtherEdit,
                mapper.createArrayNode()).size() > 0) {
            return true;
        }

        if (SaveUtils.checkedValues(binding.feelingsCheckboxContainer, binding.feelingsOtherEdit,
                mapper.createArrayNode()).size() > 0) {
            return true;
        }

        if (SaveUtils.checkedValues(binding.thoughtsCheckboxContainer, binding.thoughtsOtherEdit,
                mapper.createArrayNode()).size() > 0) {
            return true;
        }

        return !mLogViewModel.getTriggerLogs().getValue().isEmpty();
    }

    /**
     * Called by the edit-log observer once the stored log arrives; it copies each answered field
     * into its view and leaves unanswered ones at their defaults.
     */
    private void setupForEdit(@NonNull CravingsAndUrgesLog log) {
        binding.throbber.throbber.setVisibility(GONE);

        // A stored substance that matches no radio button text is taken as a custom answer: Other
        // is checked and the text is shown in its field.
        if (!SaveUtils.checkRadioButtonWithText(binding.whatSubstancesRadioButtons,
                log.whatSubstances())) {
            binding.whatSubstancesRadioButtons.check(R.id.whatSubstances_other);
            binding.whatSubstancesOtherEdit.setVisibility(VISIBLE);
            binding.whatSubstancesOtherEdit.setText(log.whatSubstances());
        }

        if (log.answeredStrength1to10()) {
            // Strength is stored as 1 to 10 and maps to child index 0 to 9, so a 7 checks the
            // seventh button; any value outside the child range is skipped.
            int id = (log.strength1to10() -1);
            if (id >= 0 && id < binding.strengthSegmented.getChildCount()) {
                ((RadioButton) binding.strengthSegmented.getChildAt(id)).setChecked(true);
            }
        }

        if (log.answeredSensations()) {
            SaveUtils.checkAllValues(log.sensations(), binding.sensationsCheckboxContainer,
                    binding.sensationsOtherEdit);
        }

        if (log.answeredFeelings()) {
            SaveUtils.checkAllValues(log.feelings(), binding.feelingsCheckboxContainer,
                    binding.feelingsOtherEdit);
        }

        if (log.answeredThoughts()) {
            SaveUtils.checkAllValues(log.thoughtsArray(), binding.thoughtsCheckboxContainer,
                    binding.thoughtsOtherEdit);
        }

        // Duration is stored in minutes but shown in hours when it is a whole number of hours. For
        // example, 120 becomes 2 with Hours selected; 90, 30 and 0 stay as minutes.
        if (log.durationMinutes() >= 60 && log.durationMinutes() % 60 == 0) {
            binding.howLongMinHourSegmented.check(R.id.segmentedHours);
            mLogViewModel.setHowLong(log.durationMinutes() / 60);
        } else {
            mLogViewModel.setHowLong(log.durationMinutes());
        }

        if (log.answeredUsedASkill()) {
            binding.didTrySkillNoYesSegmented.check(log.usedASkill() ?
                    R.id.didTrySkillNoYesSegmented_Yes : R.id.didTrySkillNoYesSegmented_No);

            // Each skillsUsed entry is a generic map from JSON, rebuilt into a CopingTactic by its
            // name, description and examples keys; examples is cast unchecked to a list of
            // strings.
            ArrayList<CopingTactic> copingTactics = new ArrayList<>();
            for (Map<String, Object> o: log.skillsUsed()) {
                CopingTactic tactic = new CopingTactic();
                tactic.name = (String) o.get("name");
                tactic.description = (String) o.get("description");
                tactic.examples = (ArrayList<String>) o.get("examples");

                copingTactics.add(tactic);
            }
            mLogViewModel.setCopingTactics(copingTactics);
            // Setting coping tactics also drives updateSkillsTextList through the observer
            // registered in onViewCreated.
            binding.selectSkillsUsedButton.setVisibility(log.usedASkill() ? VISIBLE : INVISIBLE);
        }

        if (log.answeredNotes()) {
            binding.notes.setText(log.notes());
        }

        // The on-day state takes priority over the previous-day state. If neither was answered the
        // card is hidden, and submit then writes no safety plan key because it checks the card's
        // visibility.
        if (log.answeredSafetyPlanActionStateOnDay()) {
            binding.safetyPlanCardView.setSelectedStatus(log.safetyPlanActionStateOnDay(), false);
        } else if (log.answeredSafetyPlanActionStatePreviousDay()) {
            binding.safetyPlanCardView.setSelectedStatus(log.safetyPlanActionStatePreviousDay(), true);
        } else {
            binding.safetyPlanCardView.setVisibility(GONE);
        }

        if (log.answeredResponseMethods()) {
            // Each child of the response method container is an inflated row; its checkbox is
            // checked when the stored list contains that checkbox's label text.
            for(int i = 0; i < binding.responseMethodsCheckboxContainer.getChildCount(); i++) {
                LinearLayout linearLayout = (LinearLayout) binding.responseMethodsCheckboxContainer.getChildAt(i);
                CheckBox checkbox = linearLayout.findViewById(R.id.checkbox);

                checkbox.setChecked(log.responseMethods().contains(checkbox.getText().toString()));
            }
        }

        if (log.hasAttachedTriggerLogIds()) {
            // Trigger logs load asynchronously and reach the screen through the
            // updateTriggeredLogs observer.
            mLogViewModel.loadTriggerLogs(log);
        }
    }

    private void submit() {
        // Set before the save so the base class can tell that submit was reached.
        mHasClickedSubmit = true;

        KeyboardUtil.hideKeyboard(requireContext(), binding.getRoot());

        ObjectMapper mapper = new ObjectMapper();
        ObjectNode node = mapper.createObjectNode();
        // Local wall-clock time with no zone; Locale.US keeps the digits ASCII, e.g. "2024-03-05
        // 21:30:00".
        SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

        // An edit keeps the original logged-at time and adds the id of the log it replaces; a new
        // log stamps the current time.
        if (isEdit()) {
            //noinspection ConstantConditions
            node.put("edit_of_cravings_and_urges_log_id", mLogViewModel.getEditLog().getValue().rrId());
            node.put("logged_at_local_time", mLogViewModel.getEditLog().getValue().loggedAtLocalTime());
        } else {
            node.put("logged_at_local_time", isoFormat.format(new Date()));
        }

        // local_time is the chosen when date, which may differ from logged_at_local_time when the
        // user picked an earlier time.
        node.put("local_time", isoFormat.format(mLogViewModel.getWhenDate()));

        if (isEdit()) {
            // An edit keeps the original in-the-moment flag; a new log is in the moment only when
            // Just now is the selected option.
            node.put("was_logged_in_the_moment", mLogViewModel.getEditLog().getValue().wasLoggedInTheMoment());
        } else {
            node.put("was_logged_in_the_moment", isHappeningNow());
        }

        // Other is replaced by its trimmed free text; no selection, or an empty Other text, is
        // saved as "Decline to specify".
        String whatSubstances = SaveUtils.getTextFromSelected(binding.whatSubstancesRadioButtons);
        if (whatSubstances != null && whatSubstances.equals("Other")) {
            whatSubstances = binding.whatSubstancesOtherEdit.getText().toString().trim();
        }
        node.put("what_substances", (whatSubstances == null || whatSubstances.isEmpty()) ? "Decline to specify" : whatSubstances);

        // -1 means no strength button is chosen, so the key is omitted; otherwise the selected
        // button's label is parsed as an integer, so these labels have to be numeric.
        if (binding.strengthSegmented.getCheckedRadioButtonId() != -1) {
            node.put("strength_1_to_10", Integer.parseInt(SaveUtils.getTextFromSelected(binding.strengthSegmented)));
        }

        // The number is converted to minutes: 3 with Hours selected gives 180, and 3 with minutes
        // gives 3.
        node.put("duration_minutes", mLogViewModel.getHowLongValue() * ((binding.howLongMinHourSegmented.getCheckedRadioButtonId() == R.id.segmentedHours) ? 60 : 1));

        node.put("response_methods", SaveUtils.checkedValues(mResponseMethodCheckboxes, mapper.createArrayNode()));

        node.put("sensations", SaveUtils.checkedValues(binding.sensationsCheckboxContainer,
                binding.sensationsOtherEdit, mapper.createArrayNode()));
        node.put("feelings", SaveUtils.checkedValues(binding.feelingsCheckboxContainer,
                binding.feelingsOtherEdit, mapper.createArrayNode()));
        node.put("thoughts", SaveUtils.checkedValues(binding.thoughtsCheckboxContainer,
                binding.thoughtsOtherEdit, mapper.createArrayNode()));

        {
            // Only the ids of the attached trigger logs are saved, in list order.
            ArrayNode triggerLogIdArray = mapper.createArrayNode();
            //noinspection ConstantConditions
            for (TriggeredLog log: mLogViewModel.getTriggerLogs().getValue()) {
                triggerLogIdArray.add(log.rrId());
            }
            node.put("attached_trigger_log_ids", triggerLogIdArray);
        }

        // Notes
        if (!binding.notes.getText().toString().trim().isEmpty())
            node.put("notes_and_thoughts", binding.notes.getText().toString().trim());

        // Coping skills
        if (binding.didTrySkillSection.getVisibility() == VISIBLE)
            node.put("used_a_skill", binding.didTrySkillNoYesSegmented.getCheckedRadioButtonId() == R.id.didTrySkillNoYesSegmented_Yes);

        // used_a_skill above is written only when its section is enabled; skills_used is written
        // only when the skills list is visible and non-blank, meaning Yes is checked and at least
        // one tactic is chosen.
        if (binding.skillTextList.getVisibility() == VISIBLE && !binding.skillTextList.getText().toString().trim().isEmpty()) {
            node.put("skills_used", mapper.valueToTree(mLogViewModel.getCopingTacticsValue()));
        }

        if (binding.safetyPlanCardView.getVisibility() == VISIBLE) {
            // The card supplies its own key, so on-day and previous-day states can be saved under
            // different keys.
            node.put(binding.safetyPlanCardView.getSaveKey(), binding.safetyPlanCardView.getSelectedStatus());
        }

        {
            ArrayList<String> questions;
            // An edit keeps the log's original enabled-question list, so a later config change
            // does not alter it; a new log records the current config.
            if (isEdit())
                questions = mLogViewModel.getEditLog().getValue().enabledQuestions();
            else
                //noinspection ConstantConditions
                questions = mConfigViewModel.getEnabledQuestionKeyList();

            ArrayNode array = mapper.createArrayNode();
            for (String q: questions) {
                array.add(q);
            }
            node.put("enabled_questions", array);
        }

        // The observer is registered before addLog so it catches the id of the new row; edits
        // register none, so this method starts no navigation after an edit.
        if (!isEdit()) {
            //noinspection ConstantConditions
            mLogViewModel.addedLogId().observe(getViewLifecycleOwner(), (Integer id) -> {
                // Logs started from the daily check offer to log another craving before moving to
                // the post-log screen.
                if (mLogViewModel.isFromDailyCheck()) {
                    askAnyOtherCravingsOrUrgesToLog(id);
                } else {
                    mListener.switchToPostLog(getString(R.string.cravings_and_urges), id);
                }
            });
        }

        //noinspection ConstantConditions
        mLogViewModel.addLog(node);
    }

    /**
     * Index 0 opens a fresh entry activity flagged as coming from the daily check, then finishes
     * the current one; index 1 and cancel both go to the post-log screen with the saved id.
     */
    private void askAnyOtherCravingsOrUrgesToLog(final int id) {
        new ButtonBottomSheetFragment.Builder(getContext())
                .setButtonNames(new String[] { "Log more cravings", "No more to log"})
                .setHasCancelButton(true)
                .setOnCancelListener(() -> {
                    mListener.switchToPostLog(getString(R.string.cravings_and_urges), id);
                })
                .setOnButtonClickedListener((Integer which) -> {
                    if (which == 0) {
                        Intent intent = new Intent(getContext(), CravingsAndUrgesLogEntry.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
                        intent.putExtra("isFromDailyCheckin", true);
                        startActivity(intent);
                        mListener.finish();
                    } else {
                        mListener.switchToPostLog(getString(R.string.cravings_and_urges), id);
                    }
                })
                .show();
    }

    private void updateQuestionVisibility(boolean forceReloadServerSettings) {
        // Only new logs follow the question config; in edit mode the saved enabled-question list
        // is used, applied either in onViewCreated or not at all.
        if (!isEdit()) {
            //noinspection ConstantConditions
            mConfigViewModel.getEnabledQuestionKeySet(forceReloadServerSettings).observe(
                    getViewLifecycleOwner(), this::updateVisibility);
        }
    }

    /**
     * Each mapped section is shown only if its key is in the set. Keys in the set without a
     * section are ignored, and unmapped sections such as strength, triggers and the safety plan
     * card are left alone.
     */
    private void updateVisibility(Set<String> enabledQuestions) {
        for (Map.Entry<String, ViewGroup> entry: getKeyToSectionMapping().entrySet()) {
            entry.getValue().setVisibility(enabledQuestions.contains(entry.getKey()) ? VISIBLE : GONE);
        }

        // Requests a new layout pass after many sections may have changed between VISIBLE and
        // GONE.
        binding.getRoot().requestLayout();
    }

    private void setupWhenButtonText() {
        // The button shows the time and then the day, as in "9:15 PM" followed by whatever
        // DateHelper returns for that date.
        mLogViewModel.getWhen().observe(getViewLifecycleOwner(), date -> {
            final String itemValueStr = sTimeFormat.format(date);
            String dateStr = DateHelper.prettyDayOrFormat(getContext(), date, "EEEE MMM d");
            binding.whenButton.setText(String.format("%s %s", itemValueStr, dateStr));
        });
    }

    private void setupThoughts() {
        String[] thoughtsStrings = new String[] {
                "I need it",
                "I have to have it",
                "If I don't use I'm going to go crazy",
                "I can't handle this feeling",
                "I can't handle being without it",
                "I can't shake this feeling",
                "I can't get it out of my head",
                "Other",
        };

        // Other must stay last in the array, because its listener is attached to the container's
        // last child.
        for (String s: thoughtsStrings)
            addCheckbox(binding.thoughtsCheckboxContainer, s);

        ((CheckBox) binding.thoughtsCheckboxContainer.getChildAt(
                binding.thoughtsCheckboxContainer.getChildCount() - 1))
                    .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // Checking Other reveals its free-text field, and unchecking hides it.
                            binding.thoughtsOtherEdit.setVisibility(isChecked ? VISIBLE : GONE);
                        }
                    });
    }

    private void setupFeelings() {
        // Built the same way as the thoughts group, with Other again last so that the last-child
        // listener targets it.
        String[] feelingsStrings = new String[] { "Anxiety", "Excitement", "Anticipation",
                        "Restlessness", "Irritability", "Similar to when using", "Other" };

        for (String s: feelingsStrings)
            addCheckbox(binding.feelingsCheckboxContainer, s);

        ((CheckBox) binding.feelingsCheckboxContainer.getChildAt(
                binding.feelingsCheckboxContainer.getChildCount() - 1))
                    .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            binding.feelingsOtherEdit.setVisibility(isChecked ? VISIBLE : GONE);
                        }
                    });
    }

    private void setupSensations() {
        String[] sensationsStrings = new String[] { "Chest - with/without tightness", "Stomach",
                "Neck", "Shoulders", "Jaw", "Racing Heart",
                "Nose - Sensation of smelling it", "Other" };

        // Same pattern again: Other is the last child, and its listener toggles the sensations
        // free-text field.
        for (String s: sensationsStrings)
            addCheckbox(binding.sensationsCheckboxContainer, s);

        ((CheckBox) binding.sensationsCheckboxContainer.getChildAt(
                binding.sensationsCheckboxContainer.getChildCount() - 1))
                    .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            binding.sensationsOtherEdit.setVisibility(isChecked ? VISIBLE : GONE);
                        }
                    });
    }

    /**
     * Both the tag and the text hold the label, and the same label is what setupForEdit passes to
     * SaveUtils for matching stored values.
     */
    private void addCheckbox(ViewGroup container, String text) {
        CheckBox checkBox = new CheckBox(getContext());
        checkBox.setTag(text);
        checkBox.setText(text);
        checkBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        container.addView(checkBox);
    }

    private void setupSafetyPlanStatusCardView() {
        // Without a safety plan the card stays hidden, so submit writes no safety plan key.
        if (!mSafetyPlanHelper.hasSafetyPlan()) {
            binding.safetyPlanCardView.setVisibility(GONE);
            return;
        }

        binding.safetyPlanCardView.setUseFormSectionHeaderStyle(true);
        binding.safetyPlanCardView.setUsePastTense(false);
        binding.safetyPlanCardView.setOnViewPlanClickListener(view ->
                mListener.switchToSafetyPlan());
    }

    private void setupResponseMethodCheckboxes() {
        String[] title = { "Avoid", "Escape", "Distract", "Endure" };
        // The titles and tooltips are paired by index, so both arrays must keep the same length
        // and order.
        String[] tooltip = { "Avoid. Reduce exposure to the situations that trigger urges to use. e.g. If seeing other people using triggers cravings, avoid such situations.",
                "Escape. It is not always possible to avoid all problematic situations. A second strategy is to leave it, to get out of the situation as soon as possible. Knowing when and more importantly how to leave is key. Talk through ideas with your treatment team.",
                "Distract. Remember that urges are time-limited and tend to subside if they aren't indulged. When avoidance or escape isn't feasable, find an enjoyable distraction to surf through the urge.",
                "Endure. There are some situations that can't be avoided or escaped, and where distraction isn't possible or helpful. Build up strategies to get through until the urge subsides. e.g. Talking it through with someone on the phone, mindfully observing the urge until it passes. Looking through your affirmation likes on Recovery Path. Focussing on your reasons for recovery."
        };

        mResponseMethodCheckboxes = new ArrayList<>();

        LayoutInflater inflater = LayoutInflater.from(getContext());

        for (int i = 0; i < title.length; i++) {
            final String infoText = tooltip[i];

            addResponseMethodCheckbox(inflater, title[i], infoText);
        }
    }

    /**
     * Each row is inflated from the checkbox_and_info_button layout and added to the response
     * methods container; its checkbox also joins mResponseMethodCheckboxes for later reading.
     */
    private void addResponseMethodCheckbox(LayoutInflater inflater, String titleText, String infoText) {
        ViewGroup parent = binding.responseMethodsCheckboxContainer;
        final View child = inflater.inflate(R.layout.checkbox_and_info_button, parent, false);

        final CheckBox checkBox = child.findViewById(R.id.checkbox);
        checkBox.setText(titleText);
        checkBox.setTag(titleText);
        mResponseMethodCheckboxes.add(checkBox);

        ImageButton infoButton = child.findViewById(R.id.infoButton);
        infoButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Cancels the previous toast first, so rapid taps on different info buttons show
                // only the latest text.
                if (mToast != null) {
                    mToast.cancel();
                }

                mToast = Toast.makeText(getContext(), infoText, Toast.LENGTH_LONG);
                mToast.show();
            }
        });

        parent.addView(child);
    }

    private boolean isHappeningNow() {
        // True only while Just now is the checked option; a picked earlier time counts as not in
        // the moment.
        return binding.whenSelector.getCheckedRadioButtonId() == R.id.selectorJustNow;
    }

    private void showTimePicker() {
        // The picker edits only the hour and minute of the current when date; the date and seconds
        // are kept. The final false selects 12-hour display.
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(mLogViewModel.getWhenDate());

        new TimePickerDialog(getContext(), (view, hourOfDay, minute) -> {
            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            calendar.set(Calendar.MINUTE, minute);
            mLogViewModel.setWhen(calendar.getTime());
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false).show();
    }

    private void showDateTimePicker() {
        // Captures the current when date so that its hour and minute carry over to the newly
        // picked day.
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(mLogViewModel.getWhenDate());

        DatePickerDialog dialog = new DatePickerDialog(requireContext(), (v, year, month, dayOfMonth) -> {
            // A fresh Calendar takes the picked day, the old hour and minute, and seconds from the
            // current moment; the time picker then opens on that new date.
            Calendar cal = Calendar.getInstance();
            cal.set(year, month, dayOfMonth);
            cal.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY));
            cal.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE));
            mLogViewModel.setWhen(cal.getTime());

            showTimePicker();
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Dates after now cannot be picked, which keeps a past entry from being set in the future.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
    }

    private void howLongPlusMinusChanged(boolean plus) {
        // Plus steps by 1 below 5 and by 5 at 5 or above; minus always steps by 1. For example, 4
        // goes to 5, 10, 15, while minus from 15 gives 14.
        Integer number = mLogViewModel.getHowLongValue();

        int step = 1;
        if (plus && number >= 5) {
            if (!(number == 5 && !plus))
                step = 5;
        }

        int updatedNumber = plus ? number + step : number - step;

        // The result is clamped to 0..300 in the current unit, so minus at 0 stays 0 and plus at
        // 300 stays 300.
        if (updatedNumber > 300) {
            updatedNumber = 300;
        } else if (updatedNumber < 0) {
            updatedNumber = 0;
        }

        mLogViewModel.setHowLong(updatedNumber);

        // Clears the segment after 200 ms, so the tapped side shows briefly; the guard keeps the
        // clear from counting as another tap.
        new Handler().postDelayed(() -> {
            mIgnoreSegmentedChange = true;
            binding.howLongPlusMinusSegmented.clearCheck();
            mIgnoreSegmentedChange = false;
        }, 200);
    }

    private void createKeyToSectionMapping() {
        // Rebuilt on every onViewCreated, because it holds views from the current binding.
        mKeyToViewGroupMap = new HashMap<>();

        mKeyToViewGroupMap.put("what_substances", binding.whatSubstancesSection);
        mKeyToViewGroupMap.put("duration_minutes", binding.howLongSection);
        mKeyToViewGroupMap.put("response_methods", binding.responseMethodsSection);

        mKeyToViewGroupMap.put("notes_and_thoughts", binding.notesSection);

        mKeyToViewGroupMap.put("thoughts", binding.thoughtsSection);
        mKeyToViewGroupMap.put("sensations", binding.sensationsSection);
        mKeyToViewGroupMap.put("feelings", binding.feelingsSection);
        mKeyToViewGroupMap.put("used_a_skill", binding.didTrySkillSection);
    }

    private Map<String, ViewGroup> getKeyToSectionMapping() {
        return mKeyToViewGroupMap;
    }

    private void addTrigger() {
        // The add-trigger dialog opens each time the LiveData of latest trigger logs delivers.
        KeyboardUtil.hideKeyboard(getContext(), binding.getRoot());

        //noinspection ConstantConditions
        mTriggeredViewModel.getLatestLogs().observe(getViewLifecycleOwner(),
                triggeredLogs -> showAddTriggerDialog(getCandidates(triggeredLogs)));
    }

    @NonNull
    private Set<Integer> getAddedLogIdSet() {
        // Ids of the trigger logs already attached, used to keep them out of the candidate list.
        ArrayList<TriggeredLog> added = mLogViewModel.getTriggerLogsValue();
        HashSet<Integer> addedIdSet = new HashSet<>();
        for (TriggeredLog t: added) {
            addedIdSet.add(t.rrId());
        }
        return addedIdSet;
    }

    /**
     * Drops logs that are already attached and those for which DateHelper.daysBetween, measured
     * from the log's time to the chosen when date, returns more than 2.
     */
    private ArrayList<TriggeredLog> getCandidates(ArrayList<TriggeredLog> all) {
        Set<Integer> addedIdSet = getAddedLogIdSet();

        ArrayList<TriggeredLog> candidates = new ArrayList<>();
        for (TriggeredLog t: all) {
            if (addedIdSet.contains(t.rrId()))
                continue;

            long daysBetween = DateHelper.daysBetween(t.localtime(),
                    mLogViewModel.getWhenDate());
            if (daysBetween > 2)
                continue;

            candidates.add(t);
        }
        return candidates;
    }

    private void showAddTriggerDialog(final ArrayList<TriggeredLog> candidates) {
        // The items are the candidates in order, then two fixed entries: index length-2 is "add
        // new trigger log" and index length-1 is cancel. Any other index maps directly into
        // candidates.
        String[] items = new String[candidates.size() + 2];
        for (int i = 0; i < candidates.size(); i++) {
            String itemText;
            // A blank or missing trigger name is shown as "Trigger".
            if (candidates.get(i).triggerName() == null || candidates.get(i).triggerName().isEmpty())
                itemText = "Trigger";
            else
                itemText = candidates.get(i).triggerName();
            items[i] = itemText;
        }

        items[items.length - 2] = getString(R.string.add_new_trigger_log);
        items[items.length - 1] = getString(R.string.cancel);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder
            .setTitle(getString(R.string.add_a_trigger))
            .setItems(items, (dialog, which) -> {
                if (which == items.length - 1) {
                    dialog.dismiss();
                } else if (which == items.length - 2) {
                    mListener.switchToAddTrigger();
                    dialog.dismiss();
                } else {
                    // Picking a candidate attaches it through the view model, whose observer
                    // redraws the trigger list.
                    mLogViewModel.addTriggeredLog(candidates.get(which));
                }
            });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void updateSkillsTextList(ArrayList<CopingTactic> tactics) {
        // An empty list hides the view and leaves its old text, so the text is only rebuilt when
        // there is at least one tactic.
        binding.skillTextList.setVisibility(tactics.isEmpty() ? GONE : VISIBLE);

        if (!tactics.isEmpty()) {
            ArrayList<String> strings = new ArrayList<>();
            for (CopingTactic tactic : tactics) {
                // Each tactic becomes a "- name" line, and the lines are joined with newlines.
                strings.add(String.format("- %s", tactic.name));
            }
            String joined = TextUtils.join("\n", strings);
            binding.skillTextList.setText(joined);
        }
    }

    private void updateTriggeredLogs(ArrayList<TriggeredLog> triggeredLogs) {
        // The container is cleared and refilled on every change, while the holders are reused and
        // new ones are inflated only when the list outgrows them.
        binding.triggerListContainer.removeAllViews();
        while (triggeredLogs.size() > triggeredListItemHolders.size()) {
            View childView = LayoutInflater.from(getContext()).inflate(
                    R.layout.list_item_trigger, binding.triggerListContainer, false);
            triggeredListItemHolders.add(new TriggeredListItemHolder(childView));
        }
        binding.triggerListContainer.setVisibility(triggeredLogs.isEmpty() ? GONE : VISIBLE);

        TriggeredListItemHolder.EditOrRemoveListener listener = new TriggeredListItemHolder.EditOrRemoveListener() {
            @Override
            public void onEdit(TriggeredLog triggeredLog) {
                mListener.switchToEditTrigger(triggeredLog);
            }

            @Override
            public void onRemove(TriggeredLog triggeredLog) {
                // Removal builds a new list without the item and sets it, so the view model
                // publishes a fresh value and this observer runs again.
                ArrayList<TriggeredLog> updated = new ArrayList<>(triggeredLogs);
                updated.remove(triggeredLog);
                mLogViewModel.setTriggerLogs(updated);
            }
        };

        for (int i = 0; i < triggeredLogs.size(); i++) {
            triggeredListItemHolders.get(i).bind(triggeredLogs.get(i), listener);
            binding.triggerListContainer.addView(triggeredListItemHolders.get(i).getView());
        }
    }

    private void setupCardBackgrounds() {
        // Every direct child of the section container gets the card background drawable.
        for (int i = 0; i < binding.sectionContainer.getChildCount(); i++) {
            View view = binding.sectionContainer.getChildAt(i);
            view.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.primary_background_color));
            view.setBackgroundResource(R.drawable.log_card_bg);
        }
    }
}
