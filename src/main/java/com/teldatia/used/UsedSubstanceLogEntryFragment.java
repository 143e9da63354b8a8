/*
 * Drives the screen for logging, or editing, one substance-use event and turns the form's answers
 * into a JSON object handed to the view model on submit. onViewCreated wires each form section,
 * builds the map from question keys to sections, and then either waits for the log being edited or
 * applies the configured set of enabled questions. Voice notes are recorded to files named by
 * fresh uuids kept in mAudioFileUuids. Row holders are bound by the same index as those uuids, and
 * playback is tracked by the playing uuid plus a 250 ms polling timer. Attached trigger logs live
 * in the view model and are redrawn whenever its list changes.
 */
package com.teldatia.used;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.teldatia.Application;
import com.teldatia.R;
import com.teldatia.databinding.FragmentUsedSubstanceLogEntryBinding;
import com.teldatia.db.TriggeredLog;
import com.teldatia.db.UsedSubstanceLog;
import com.teldatia.jsonmapped.SAMapper;
import com.teldatia.logentry.LogEntryEventListener;
import com.teldatia.logentry.LogEntryFragment;
import com.teldatia.logentry.questionconfig.QuestionConfigViewModel;
import com.teldatia.recoveryPath.util.TextAnimationBuilder;
import com.teldatia.safetyplan.SafetyPlanHelper;
import com.teldatia.triggered.TriggeredListItemHolder;
import com.teldatia.triggered.TriggeredViewModel;
import com.teldatia.triggered.TriggeredViewModelFactory;
import com.teldatia.util.DateHelper;
import com.teldatia.util.KeyboardUtil;
import com.teldatia.util.OnSingleClickListener;
import com.teldatia.viewmodel.AllFlavorsViewModelFactory;
import com.teldatia.viewmodel.RecoveryPathViewModelFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

public class UsedSubstanceLogEntryFragment extends LogEntryFragment {
    private static final String TAG = UsedSubstanceLogEntryFragment.class.getSimpleName();

    /**
     * Set in onCreateView and read by nearly every method, so those methods only work while the
     * view exists.
     */
    private FragmentUsedSubstanceLogEntryBinding binding;
    private UsedSubstanceLogEventListener mListener;
    private UsedSubstanceLogEntryViewModel mLogViewModel;
    private QuestionConfigViewModel mConfigViewModel;
    private TriggeredViewModel mTriggeredViewModel;
    /**
     * Built by createKeyToSectionMapping and read by updateVisibility, so it must be filled before
     * any visibility update runs.
     */
    private Map<String, ViewGroup> mKeyToViewGroupMap;
    private SafetyPlanHelper mSafetyPlanHelper;
    /**
     * Set as soon as the done button is pressed and reported through hasClickedSubmit.
     */
    private boolean mHasClickedSubmit = false;
    /**
     * Reused row holders; the list only grows, so removing triggers never discards inflated rows.
     */
    private final ArrayList<TriggeredListItemHolder> triggeredListItemHolders = new ArrayList<>();

    private MediaRecorder mRecorder;
    private MediaPlayer mPlayer;
    private ActivityResultLauncher<String> mRequestAudioPermissionLauncher;
    private boolean mIsRecording = false;
    /**
     * Recording uuids in display order; holder i in recordingListItemHolders is bound to uuid i.
     * setupForEdit replaces this list with the edited log's list.
     */
    private ArrayList<String> mAudioFileUuids = new ArrayList<>();
    private final ArrayList<AudioRecordingListItemHolder> recordingListItemHolders = new ArrayList<>();

    /**
     * Null while nothing plays; getPlayingHolder turns it into a row by finding its index in
     * mAudioFileUuids.
     */
    private String mPlayingAudioFileUuid = null;
    private Timer mTimer;
    /**
     * Read from the "no_post_log" argument; when true, a successful new log finishes instead of
     * opening the post-log screen.
     */
    private boolean mNoPostLog = false;
    /**
     * Created lazily by getRecordingAnimation and kept for later record sessions.
     */
    private AnimationDrawable mRecordingAnimation;
    
    private String getPlayingUuid() { return mPlayingAudioFileUuid; }
    private void setPlayingUuid(String uuid) {
        mPlayingAudioFileUuid = uuid;
    }
    /**
     * Relies on updateRecordingList binding holder i to uuid i; for example, if the playing uuid
     * is second in mAudioFileUuids, the second holder is returned.
     */
    private AudioRecordingListItemHolder getPlayingHolder() {
        if (getPlayingUuid() != null) {
            int index = mAudioFileUuids.indexOf(getPlayingUuid());
            return recordingListItemHolders.get(index);
        } else {
            return null;
        }
    }

    private boolean hasRecordAudioPermission() {
        return ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Nulling the field lets startTimer and stopPlaying call this repeatedly without touching a
     * cancelled timer.
     */
    private void clearTimer() {
        if (mTimer != null) {
            mTimer.purge();
            mTimer.cancel();
            mTimer = null;
        }
    }
    /**
     * Ticks run on the Timer's background thread, so each tick posts its work to recordingList to
     * update rows on the main thread.
     */
    private void startTimer() {
        clearTimer();
        mTimer = new Timer();
        mTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                binding.recordingList.post(new Runnable() {
                    @Override
                    public void run() {
                        // The uuid may have been cleared, for example by stopPlaying, between the
                        // tick and the posted run; in that case nothing is done.
                        if (getPlayingHolder() == null) {
                            return;
                        }

                        if (safeIsPlaying()) {
                            updateForPlaying();
                        } else {
                            updateForStop();
                            setPlayingUuid(null);
                            clearTimer();
                        }
                    }
                });
            }
        }, 0, 250);
    }

    /**
     * MediaPlayer.isPlaying throws IllegalStateException in some player states; that case is
     * treated as not playing.
     */
    private boolean safeIsPlaying() {
        if (mPlayer == null) return false;
        try {
            return mPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    private void updateForPlaying() {
        if (getPlayingHolder() != null) {
            getPlayingHolder().updateForPlaying(mPlayer.getCurrentPosition());
        }
    }

    private void updateForStop() {
        if (getPlayingHolder() != null) {
            getPlayingHolder().updateForStop(requireContext(), getPlayingUuid());
        }
    }

    @Override
    protected boolean hasClickedSubmit() {
        return mHasClickedSubmit;
    }

    /**
     * Counts as effort when any trigger is attached, the notes exceed five characters (six
     * characters count, "hello" does not), or at least one recording exists.
     */
    @Override
    protected boolean hasSpentSignificantEffort() {
        if (mLogViewModel.getTriggerLogsValue() != null && !mLogViewModel.getTriggerLogsValue().isEmpty()) {
            return true;
        } else if (binding.thoughtsEdit.getText().length() > 5) {
            return true;
        } else if (mAudioFileUuids != null && !mAudioFileUuids.isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof LogEntryEventListener) {
            mListener = (UsedSubstanceLogEventListener) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Defaults to false when the argument is missing or no arguments were given.
            mNoPostLog = getArguments().getBoolean("no_post_log", false);
        }
        // All three view models are scoped to the activity, so their state outlives this
        // fragment's view and is shared with anything else using the same activity scope.
        mLogViewModel = new ViewModelProvider(requireActivity(), new RecoveryPathViewModelFactory(requireActivity())).get(UsedSubstanceLogEntryViewModel.class);
        mConfigViewModel = new ViewModelProvider(requireActivity(), new AllFlavorsViewModelFactory(requireActivity())).get(QuestionConfigViewModel.class);
        mTriggeredViewModel = new ViewModelProvider(requireActivity(), new TriggeredViewModelFactory(requireActivity())).get(TriggeredViewModel.class);
        mSafetyPlanHelper = new SafetyPlanHelper(getContext());
        // Registered in onCreate, as the activity-result library requires registration before the
        // fragment starts; a grant starts recording immediately.
        mRequestAudioPermissionLauncher = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(), isGranted -> {
                if (isGranted) {
                    startRecording();
                } else {
                    Toast.makeText(requireContext(), R.string.cannot_record_without_permission, Toast.LENGTH_SHORT).show();
                }
            });
    }

    /**
     * Builds the four-frame red "Recording" text animation once and returns the same instance on
     * later calls.
     */
    private AnimationDrawable getRecordingAnimation() {
        if (mRecordingAnimation == null) {
            mRecordingAnimation = new TextAnimationBuilder(requireContext())
                    .setTextList(new String[]{"Recording", "Recording.", "Recording..", "Recording..."})
                    .setTextColor(R.color.red)
                    .setTextSizeSp(16)
                    .setDurationMs(500)
                    .createAnimation();
        }
        return mRecordingAnimation;
    }

    /**
     * Clears the timer first so no pending tick updates a row after the holder has been reset and
     * the player released.
     */
    private void stopPlaying() {
        clearTimer();
        if (getPlayingUuid() != null) {
            if (getPlayingHolder() != null) {
                getPlayingHolder().updateForStop(requireContext(), getPlayingUuid());
                setPlayingUuid(null);
            }
        }
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * Only one player exists at a time, because any earlier playback is stopped first. The uuid is
     * set before setDataSource because the file path is derived from getPlayingUuid(). If
     * preparing fails, the error is logged, the player is released and no timer starts.
     */
    private void startPlaying(String uuid) {
        // Keeps a single player by stopping any earlier playback before a new one is created.
        stopPlaying();
        mPlayer = new MediaPlayer();
        try {
            setPlayingUuid(uuid);
            mPlayer.setDataSource(UsedSubstanceLog.getPlanRecordingFilename(requireContext(), getPlayingUuid()));
            mPlayer.prepare();
            mPlayer.start();
            updateForPlaying();
            startTimer();
        } catch (IOException e) {
            Log.e(TAG, "prepare() failed", e);
            mPlayer.release();
            mPlayer = null;
            setPlayingUuid(null);
        }
    }

    /**
     * A no-op when nothing is recording. After stopping, the list is rebuilt so the uuid added in
     * startRecording gets its row.
     */
    private void stopRecording() {
        if (mRecorder == null) return;

        mRecorder.stop();
        mRecorder.release();
        mRecorder = null;
        mIsRecording = false;
        updateRecordUI();
        updateRecordingList();
    }

    /**
     * Stopping playback first keeps the player off while the microphone is in use.
     */
    public void startRecording() {

        // stop any current playback first
        stopPlaying();

        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        // The fresh uuid names the output file, and the same uuid later locates it for playback.
        String uuid = Application.createUuid();
        mRecorder.setOutputFile(UsedSubstanceLog.getPlanRecordingFilename(requireContext(), uuid));
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

        try {
            mRecorder.prepare();
        } catch (IOException e) {
            Log.e(TAG, "prepare() failed", e);
            mRecorder.release();
            mRecorder = null;
            // Returning here leaves mAudioFileUuids unchanged, so a failed prepare adds no row.
            return;
        }

        mRecorder.start();
        // The row list is not redrawn here; the new uuid appears only when stopRecording calls
        // updateRecordingList.
        mAudioFileUuids.add(uuid);
        mIsRecording = true;
        updateRecordUI();
    }

    /**
     * Releases the recorder and player whenever the fragment stops; a recording cut off this way
     * keeps its uuid in the list.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (mRecorder != null) {
            stopRecording();
        }

        if (mPlayer != null) {
            stopPlaying();
        }
    }

    private void updateRecordUI() {
        // The button label toggles between its stop and make-recording texts according to
        // mIsRecording.
        binding.recordButton.setText(mIsRecording ? R.string.stop_recording : R.string.make_recording);
        if (mIsRecording) {
            binding.recordingProgressImage.setImageDrawable(getRecordingAnimation());
            getRecordingAnimation().start();
        } else {
            binding.recordingProgressImage.setImageDrawable(null);
            // Checks the field instead of calling the getter, so stopping never creates an
            // animation that was never shown.
            if (mRecordingAnimation != null) {
                getRecordingAnimation().stop();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentUsedSubstanceLogEntryBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        binding.whenSection.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.toolbarLayout.toolbar.setTitle(R.string.used);
        ((AppCompatActivity) getActivity()).setSupportActionBar(binding.toolbarLayout.toolbar);

        // Sections are wired before the key map is built and before visibility is applied below.
        setupWhenSection();
        setupWhatSection();
        setupTriggerSection();
        setupRecordingSection();
        setupSafetyPlan();

        binding.thoughtsEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        binding.thoughtsEdit.setRawInputType(InputType.TYPE_CLASS_TEXT);

        binding.doneButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                addUsedSubstanceLog();
            }
        });

        // Must run before the visibility calls below, since updateVisibility reads this map.
        createKeyToSectionMapping();

        // When editing and the log is not loaded yet, a throbber shows until setupForEdit fills
        // the form. If the log is already in the activity-scoped view model, only section
        // visibility is applied from its enabled questions.
        if (getEditIdentifier() != null && mLogViewModel.getEditLog().getValue() == null) {
            binding.throbber.throbber.setVisibility(View.VISIBLE);
            mLogViewModel.getEditLog().observe(getViewLifecycleOwner(), this::setupForEdit);
        } else if (mLogViewModel.getEditLog().getValue() != null) {
            updateVisibility(new HashSet<>(mLogViewModel.getEditLog().getValue().enabledQuestions()));
        }
        // Only has an effect for new logs, since updateQuestionVisibility returns early when
        // editing.
        updateQuestionVisibility(false);
    }

    private void setupWhenSection() {
        // The picker mirrors the view model's date, and user changes flow back through setWhen.
        mLogViewModel.getWhen().observe(getViewLifecycleOwner(), date -> binding.whenSection.setPickedDate(date));
        binding.whenSection.setOnWhenChangedListener(newWhen -> {
            mLogViewModel.setWhen(newWhen);
            // A date other than today switches the safety plan card to past-tense wording.
            if (DateHelper.isToday(newWhen)) {
                binding.safetyPlanCardView.setUsePastTense(false);
            } else {
                binding.safetyPlanCardView.setUsePastTense(true);
            }
        });
        binding.whenSection.setShowWhenSelector(mLogViewModel.showWhenSelector());
    }

    private void setupWhatSection() {
        // The free-text field shows only while the "other" option is checked.
        binding.whatSelector.setOnCheckedChangeListener((radioGroup, itemId) -> {
            if (itemId == R.id.other) {
                binding.editWhatOther.setVisibility(View.VISIBLE);
            } else {
                binding.editWhatOther.setVisibility(View.GONE);
            }
        });
        binding.editWhatOther.setImeOptions(EditorInfo.IME_ACTION_DONE);
        binding.editWhatOther.setRawInputType(InputType.TYPE_CLASS_TEXT);
    }

    private void setupTriggerSection() {
        mLogViewModel.getTriggerLogs().observe(getViewLifecycleOwner(), this::updateTriggeredLogs);
        binding.addTriggerButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                addTrigger();
            }
        });
    }

    private void setupRecordingSection() {
        binding.recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without permission the launcher asks for it, and its callback starts recording
                // on grant; with permission the button toggles recording.
                if (!hasRecordAudioPermission()) {
                    mRequestAudioPermissionLauncher.launch(Manifest.permission.RECORD_AUDIO);
                } else if (mIsRecording) {
                    stopRecording();
                } else {
                    startRecording();
                }
            }
        });
    }
    private void setupSafetyPlan() {
        // Hides the card and skips its listener when no safety plan exists; addUsedSubstanceLog
        // then leaves out the safety plan answer.
        if (!mSafetyPlanHelper.hasSafetyPlan()) {
            binding.safetyPlanCardView.setVisibility(View.GONE);
            return;
        }
        binding.safetyPlanCardView.setUsePastTense(false);
        binding.safetyPlanCardView.setOnViewPlanClickListener(v -> {
            mListener.switchToSafetyPlan();
        });
    }

    private void createKeyToSectionMapping() {
        // Keys match the enabled-question keys; any section whose key is absent from the enabled
        // set is hidden by updateVisibility.
        mKeyToViewGroupMap = new HashMap<>();
        mKeyToViewGroupMap.put("who_with_multi", binding.whoWith);
        mKeyToViewGroupMap.put("location", binding.where);
        mKeyToViewGroupMap.put("what_substances", binding.whatSection);
        mKeyToViewGroupMap.put("has_debriefed_with_confidant", binding.debriefSection);
        mKeyToViewGroupMap.put("has_committed_to_plan", binding.planSection);
        mKeyToViewGroupMap.put("notes_and_thoughts", binding.notesSection);
    }

    private Map<String, ViewGroup> getKeyToSectionMapping() {
        return mKeyToViewGroupMap;
    }

    /**
     * Fills the form from a loaded log and hides the throbber that onViewCreated showed while
     * waiting.
     */
    private void setupForEdit(UsedSubstanceLog editLog) {
        binding.throbber.throbber.setVisibility(View.GONE);
        updateVisibility(new HashSet<>(editLog.enabledQuestions()));

        // Checks the first radio button whose label equals the stored substance text.
        for (int i = 0; i < binding.whatSelector.getChildCount(); i++) {
            RadioButton button = (RadioButton)binding.whatSelector.getChildAt(i);
            if (editLog.whatSubstances().equals(button.getText().toString())) {
                binding.whatSelector.check(button.getId());
                break;
            }
        }

        // An id of -1 means no button matched, so the stored text is shown as a free "other"
        // answer; for example, a stored value matching no label lands in editWhatOther.
        if (binding.whatSelector.getCheckedRadioButtonId() == -1) {
            binding.whatSelector.check(R.id.other);
            binding.editWhatOther.setText(editLog.whatSubstances());
        }

        if (!TextUtils.isEmpty(editLog.whoWith())) {
            binding.whoWith.setWhoWith(editLog.whoWith());
        }
        if (!TextUtils.isEmpty(editLog.location())) {
            binding.where.setWhere(editLog.location());
        }
        // Trigger logs load through the view model, and its observer redraws the trigger list.
        if (editLog.hasAttachedTriggerLogIds()) {
            mLogViewModel.loadTriggerLogs(editLog);
        }
        if (editLog.answeredHasDebrief()) {
            binding.debriefedSelector.checkYesIf(editLog.hasDebriefed());
        }
        if (editLog.answeredHasCommittedToPlan()) {
            binding.committedSelector.checkYesIf(editLog.hasCommitedToPlan());
        }
        if (editLog.hasPlanVoiceRecordingUuids()) {
            // Replaces the recording list with the edited log's uuids before the rows are rebuilt.
            mAudioFileUuids = editLog.planVoiceRecordingUuids();
            updateRecordingList();
        }
        if (editLog.answeredNotesAndThoughts()) {
            binding.thoughtsEdit.setText(editLog.notesAndThoughts());
        }
        // An on-day safety plan answer takes priority over a previous-day one; with neither, the
        // card is hidden, so no safety plan key is saved on submit.
        if (editLog.answeredSafetyPlanActionStateOnDay()) {
            binding.safetyPlanCardView.setSelectedStatus(editLog.safetyPlanActionStateOnDay(), false);
        } else if (editLog.answeredSafetyPlanActionStatePreviousDay()) {
            binding.safetyPlanCardView.setSelectedStatus(editLog.safetyPlanActionStatePreviousDay(), true);
        } else {
            binding.safetyPlanCardView.setVisibility(View.GONE);
        }
    }

    private void updateQuestionVisibility(boolean forceUpdate) {
        // Only new logs follow the question config; an edit keeps the questions stored with the
        // log.
        if (!isEdit()) {
            mConfigViewModel.getEnabledQuestionKeySet(forceUpdate).observe(getViewLifecycleOwner(), this::updateVisibility);
        }
    }

    private void updateVisibility(@Nullable Set<String> enabledKeys) {
        // A null set falls back first to the edited log's questions, then to the config's current
        // value.
        if (enabledKeys == null) {
            if (mLogViewModel.getEditLog().getValue() != null) {
                enabledKeys = new HashSet<>(mLogViewModel.getEditLog().getValue().enabledQuestions());
            } else {
                enabledKeys = mConfigViewModel.getEnabledQuestionKeySet(false).getValue();
            }
        }

        Map<String, ViewGroup> map = getKeyToSectionMapping();
        for (Map.Entry<String, ViewGroup> entry : map.entrySet()) {
            // Each mapped section is visible exactly when its key is in the enabled set.
            entry.getValue().setVisibility(enabledKeys.contains(entry.getKey()) ? View.VISIBLE : View.GONE);
        }
    }

    private void addTrigger() {
        // Hides the keyboard first so the dialog is not covered, then shows it once the latest
        // trigger logs arrive.
        KeyboardUtil.hideKeyboard(requireContext(), binding.getRoot());
        mTriggeredViewModel.getLatestLogs().observe(getViewLifecycleOwner(), logs -> showAddTriggerDialog(getCandidates(logs)));
    }

    /**
     * Collects rrIds of triggers already attached, so getCandidates can exclude them.
     */
    private Set<Integer> getAddedLogIdSet() {
        ArrayList<TriggeredLog> added = mLogViewModel.getTriggerLogsValue();
        Set<Integer> addedIds = new HashSet<>();
        for (TriggeredLog triggeredLog : added) {
            addedIds.add(triggeredLog.rrId());
        }
        return addedIds;
    }

    /**
     * Keeps logs not yet attached whose daysBetween result against the chosen date is at most 2; a
     * result of 2 is kept, while 3 is dropped.
     */
    private ArrayList<TriggeredLog> getCandidates(ArrayList<TriggeredLog> all) {
        Set<Integer> ignorable = getAddedLogIdSet();
        ArrayList<TriggeredLog> candidates = new ArrayList<>();
        for (TriggeredLog log : all) {
            if (!ignorable.contains(log.rrId())) {
                if (DateHelper.daysBetween(log.localtime(), mLogViewModel.getWhenDate()) <= 2) {
                    candidates.add(log);
                }
            }
        }
        return candidates;
    }

    private void showAddTriggerDialog(ArrayList<TriggeredLog> candidates) {
        // Two extra slots hold the add-new and cancel entries; with 3 candidates there are 5
        // items, index 3 adds a new trigger and index 4 cancels.
        String[] items = new String[candidates.size() + 2];
        for (int i = 0; i < candidates.size(); i++) {
            // A trigger with a null or empty name is listed as "Trigger".
            if (candidates.get(i).triggerName() == null || candidates.get(i).triggerName().isEmpty()) {
                items[i] = "Trigger";
            } else {
                items[i] = candidates.get(i).triggerName();
            }
        }
        items[items.length - 2] = getString(R.string.add_new_trigger_log);
        items[items.length - 1] = getString(R.string.cancel);

        new AlertDialog.Builder(requireContext())
                .setTitle(getString(R.string.add_a_trigger))
                .setItems(items, (dialog, index) -> {
                    if (index == items.length - 1) {
                        dialog.dismiss();
                    } else if (index == items.length - 2) {
                        mListener.switchToAddTrigger();
                        dialog.dismiss();
                    } else {
                        // Indexes below the last two map directly to candidates; adding one
                        // updates the view model list, whose observer redraws the rows.
                        mLogViewModel.addTriggeredLog(candidates.get(index));
                    }
                })
                .create()
                .show();
    }

    /**
     * Rebuilds the trigger rows from the view model list each time it changes, reusing holders by
     * index.
     */
    private void updateTriggeredLogs(final ArrayList<TriggeredLog> logs) {
        binding.triggerList.removeAllViews();

        // we only increase the size of the array list, never reduce
        while (logs.size() > triggeredListItemHolders.size()) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.list_item_trigger, binding.triggerList, false);
            triggeredListItemHolders.add(new TriggeredListItemHolder(view));
        }

        binding.triggerList.setVisibility(logs.isEmpty() ? View.GONE : View.VISIBLE);

        final TriggeredListItemHolder.EditOrRemoveListener listener = new TriggeredListItemHolder.EditOrRemoveListener() {
            @Override
            public void onEdit(TriggeredLog log) {
                mListener.switchToEditTrigger(log);
            }

            @Override
            public void onRemove(TriggeredLog log) {
                // Removal works on a copy of the list this render was built from and sets it back,
                // which triggers a redraw through the observer.
                ArrayList<TriggeredLog> remaining = new ArrayList<>(logs);
                remaining.remove(log);
                mLogViewModel.setTriggerLogs(remaining);
            }
        };

        for (int i = 0; i < logs.size(); i++) {
            triggeredListItemHolders.get(i).bind(logs.get(i), listener);
            binding.triggerList.addView(triggeredListItemHolders.get(i).getView());
        }
    }

    /**
     * Rebuilds recording rows from mAudioFileUuids, binding holder i to uuid i, the pairing
     * getPlayingHolder relies on.
     */
    private void updateRecordingList() {
        binding.recordingList.removeAllViews();
        while (mAudioFileUuids.size() > recordingListItemHolders.size()) {
            View view = LayoutInflater.from(requireContext()).inflate(R.layout.list_item_recording, binding.recordingList, false);
            recordingListItemHolders.add(new AudioRecordingListItemHolder(view));
        }

        AudioRecordingListItemHolder.ActionListener listener = new AudioRecordingListItemHolder.ActionListener() {
            @Override
            public void onDelete(String uuid) {
                // Playback of the deleted recording stops first, so the playing uuid is cleared
                // before its entry leaves mAudioFileUuids.
                if (getPlayingUuid() != null && getPlayingUuid().equals(uuid)) {
                    stopPlaying();
                }
                mAudioFileUuids.remove(uuid);
                updateRecordingList();
            }

            @Override
            public void onPlayOrStop(String uuid) {
                // Tapping the playing row stops it; tapping any other row switches playback to
                // that recording.
                if (getPlayingUuid() != null && getPlayingUuid().equals(uuid)) {
                    stopPlaying();
                } else {
                    startPlaying(uuid);
                }
            }
        };

        for (int i = 0; i < mAudioFileUuids.size(); i++) {
            recordingListItemHolders.get(i).bind(requireContext(), mAudioFileUuids.get(i), listener);
            binding.recordingList.addView(recordingListItemHolders.get(i).getView());
        }
    }

    private void addUsedSubstanceLog() {
        // Marks the submit attempt before building the log, so hasClickedSubmit reports true from
        // here on.
        mHasClickedSubmit = true;

        ObjectMapper mapper = SAMapper.objectMapperInstance();
        ObjectNode log = mapper.createObjectNode();

        log.put("local_time", DateHelper.dateTimeString(binding.whenSection.getPickedDate()));
        // An edit keeps its original logged-at time, while a new log stamps the current time.
        if (isEdit()) {
            log.put("edit_of_triggered_log_id", mLogViewModel.getEditLog().getValue().rrId());
            log.put("logged_at_local_time", mLogViewModel.getEditLog().getValue().loggedAtLocalTime());
        } else {
            log.put("logged_at_local_time", DateHelper.dateTimeString(new Date()));
        }

        String declined = getString(R.string.decline_to_specify);
        // A non-blank "other" answer is stored trimmed, "the usual" stores its string resource,
        // and anything else, including an empty "other" box, stores the decline-to-specify text.
        if (binding.whatSelector.getCheckedRadioButtonId() == R.id.other && !TextUtils.isEmpty(binding.editWhatOther.getText().toString().trim())) {
            log.put("what_substances", binding.editWhatOther.getText().toString().trim());
        } else if (binding.whatSelector.getCheckedRadioButtonId() == R.id.the_usual) {
            log.put("what_substances", getString(R.string.the_usual));
        } else {
            log.put("what_substances", declined);
        }

        String whoWith = binding.whoWith.getWhoWith();
        // Null who-with and location answers are left out of the log.
        if (whoWith != null) {
            log.put("who_with", whoWith);
        }
        if (binding.where.getWhere() != null) {
            log.put("location", binding.where.getWhere());
        }

        // Trigger ids are always written, as an empty array when none are attached.
        ArrayNode triggerIds = mapper.createArrayNode();
        ArrayList<TriggeredLog> triggeredLogs = mLogViewModel.getTriggerLogsValue();
        for (TriggeredLog trigger : triggeredLogs) {
            triggerIds.add(trigger.rrId());
        }
        log.put("attached_trigger_log_ids", triggerIds);

        Boolean debriefed = binding.debriefedSelector.getBooleanAnswer();
        // A null Boolean means unanswered, so the key is omitted instead of written as false.
        if (debriefed != null) {
            log.put("has_debriefed_with_confidant", debriefed);
        }
        Boolean committed = binding.committedSelector.getBooleanAnswer();
        if (committed != null) {
            log.put("has_committed_to_plan", committed);
        }
        // Recording uuids are always written, as an empty array when there are none.
        ArrayNode recordings = mapper.createArrayNode();
        for (String uuid : mAudioFileUuids) {
            recordings.add(uuid);
        }
        log.put("plan_voice_recording_uuids", recordings);

        if (!TextUtils.isEmpty(binding.thoughtsEdit.getText())) {
            log.put("notes_and_thoughts", binding.thoughtsEdit.getText().toString());
        }
        // The safety plan status is saved only while the card is visible, under the key the card
        // supplies.
        if (binding.safetyPlanCardView.getVisibility() == View.VISIBLE) {
            log.put(binding.safetyPlanCardView.getSaveKey(), binding.safetyPlanCardView.getSelectedStatus());
        }

        if (isEdit()) {
            log.put("edit_of_triggered_log_id", getEditIdentifier().rrId());
        }

        binding.throbber.throbber.setVisibility(View.VISIBLE);

        // An edit keeps its stored question list, while a new log records the current
        // configuration.
        List<String> questions = isEdit() ? mLogViewModel.getEditLog().getValue().enabledQuestions() : mConfigViewModel.getEnabledQuestionKeyList();
        ArrayNode array = mapper.createArrayNode();
        for (String question : questions) {
            array.add(question);
        }
        log.put("enabled_questions", array);

        if (!isEdit()) {
            // Registered before addLog so the id produced by the add is observed; the screen then
            // either finishes or opens the post-log view with that id.
            mLogViewModel.addedLogId().observe(getViewLifecycleOwner(), logId -> {
                if (mNoPostLog) {
                    mListener.finish();
                } else {
                    mListener.switchToPostLog(getString(R.string.used), logId);
                }
            });
        }
        mLogViewModel.addLog(log);
    }
}
