/*
 * A full-screen dialog that walks the user through a step-by-step wizard inside a
 * ViewAnimatorWithListener: choose a scene, choose audio, then configure the meditation. Preview
 * video views are inserted or dropped as the animator's next child, depending on whether the user
 * taps preview or next. All library data comes from the PatientMeditations parcelable stored in
 * the fragment arguments. The final step builds a JSON body and sends an "add_meditation" request
 * with this fragment as the delegate; success notifies the listener and dismisses, and failure
 * shows a network-failure dialog. In on-demand mode the configuration step is skipped and the flow
 * ends in a preview whose button closes the dialog without sending anything.
 */
package com.teldatia.meditations;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.teldatia.Application;
import com.teldatia.R;
import com.teldatia.dialog.GenericNetworkFailureDialog;
import com.teldatia.jsonmapped.MeditationAudioInfo;
import com.teldatia.jsonmapped.MeditationBreathingExerciseConfig;
import com.teldatia.jsonmapped.MeditationLibraryEntry;
import com.teldatia.jsonmapped.PackagedMeditation;
import com.teldatia.jsonmapped.PatientMeditations;
import com.teldatia.jsonmapped.SAMapper;
import com.teldatia.jsonmapped.WrappedPackagedMeditation;
import com.teldatia.sahttp.SAHTTPDelegate;
import com.teldatia.sahttp.SAHTTPRequest;
import com.teldatia.util.ContextUtil;
import com.teldatia.util.LogWrapper;
import com.teldatia.util.OnSingleClickListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

/**
 * Acts as the SAHTTPDelegate for the request it starts itself, so requestSuccess and requestFailed
 * below receive the add-meditation result.
 */
public class NewMeditationDialogFragment extends DialogFragment implements SAHTTPDelegate<WrappedPackagedMeditation> {
    /**
     * Argument keys; the on-demand flag is written to the arguments Bundle as well as the field,
     * so it is still readable from the arguments when the fragment is recreated.
     */
    private static final String PATIENT_MEDITATIONS_KEY = "patient_meditations";
    private static final String ON_DEMAND_MODE_KEY = "on_demand_mode";

    private static final String TAG = NewMeditationDialogFragment.class.getSimpleName();

    private ViewAnimatorWithListener mViewAnimator;

    private View mThrobber;
    /**
     * True from the moment the add request is sent until requestFailed or requestSuccess clears
     * it; while true, the submit click returns early, so a second tap cannot send a duplicate
     * request.
     */
    private boolean mIsAdding = false;

    private MeditationAddedListener mListener;

    /**
     * Set by setModeOnDemand, and re-read from the arguments in onCreateView.
     */
    private boolean mISOnDemandMode = false;

    public interface MeditationAddedListener {
        void onMeditationAdded(PackagedMeditation packaged);
    }

    /**
     * Stores the PatientMeditations in the arguments; every getter below reads it back from there
     * on each call, so the arguments must hold it before onCreateView runs.
     */
    public static NewMeditationDialogFragment newInstance(PatientMeditations patientMeditations) {
        Bundle args = new Bundle();
        args.putParcelable(PATIENT_MEDITATIONS_KEY, patientMeditations);
        NewMeditationDialogFragment fragment = new NewMeditationDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Needs an attached activity; it is used only when building the request, which happens while
     * the view is on screen.
     */
    private Application getApp() {
        return (Application) getActivity().getApplication();
    }

    private PatientMeditations getPatientMeditations() {
        return getArguments().getParcelable(PATIENT_MEDITATIONS_KEY);
    }

    private ArrayList<MeditationLibraryEntry> getMeditationLibrary() {
        return getPatientMeditations().meditationLibrary;
    }

    private ArrayList<String> getGenericInfoTextLibrary() {
        return getPatientMeditations().genericInfoTextLibrary;
    }

    private MeditationBreathingExerciseConfig getExerciseConfig() {
        return getPatientMeditations().breathingExerciseConfig;
    }

    private int getMaxInfoTextLength() {
        return getPatientMeditations().maximumInfoTextLength;
    }

    @Override
    public @NonNull Dialog onCreateDialog(Bundle savedInstance) {
        // Back steps one child backwards through the wizard, and only falls through to the default
        // dialog back behaviour on the first child, e.g. on the audio step (child 1) it returns to
        // scene selection, while on child 0 it closes.
        Dialog dialog = new Dialog(getActivity(), R.style.DialogFullScreen) {
            @Override
            public void onBackPressed() {
                if (mViewAnimator.getDisplayedChild() > 0) {
                    mViewAnimator.showPrevious();
                } else {
                    super.onBackPressed();
                }
            }
        };

        // setStatusBarColor exists from API 21, and the status bar colour only shows when the
        // window draws the system bar backgrounds, hence the flag.
        if (Build.VERSION.SDK_INT >= 21 && dialog.getWindow() != null) {
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            dialog.getWindow().setStatusBarColor(getResources().getColor(R.color.theme_color_primary_dark));
        }
        // A window feature has to be requested before content is set, which DialogFragment does
        // after this method returns.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_new_meditation, container, false);

        mViewAnimator = (ViewAnimatorWithListener) rootView.findViewById(R.id.view_animator);
        mThrobber = rootView.findViewById(R.id.throbber);
        // Stops the media of the outgoing step and starts that of the incoming one, so only the
        // displayed video or audio plays.
        mViewAnimator.setListener(new ViewAnimatorWithListener.Listener() {
            @Override
            public void onDisplayedChildChanged(View oldChild, View newChild) {
                if (oldChild instanceof PreviewVideoView) {
                    ((PreviewVideoView) oldChild).stopVideo();
                } else if (oldChild instanceof ChooseAudioView) {
                    ((ChooseAudioView) oldChild).stopAudio();
                }

                if (newChild instanceof PreviewVideoView) {
                    ((PreviewVideoView) newChild).startVideo();
                } else if (newChild instanceof ChooseAudioView) {
                    ((ChooseAudioView) newChild).startAudio();
                }
            }
        });

        final ChooseSceneView chooseSceneView = (ChooseSceneView) rootView.findViewById(R.id.choose_scene);
        final ChooseAudioView chooseAudioView = (ChooseAudioView) rootView.findViewById(R.id.choose_audio);
        final MeditationConfigurationView meditationConfigurationView =(MeditationConfigurationView) rootView.findViewById(R.id.configure_meditation);

        // Either the field or the saved argument turns the mode on, so a mode set before
        // recreation still applies after it.
        mISOnDemandMode = mISOnDemandMode || getArguments().getBoolean(ON_DEMAND_MODE_KEY);
        if (mISOnDemandMode) {
            chooseSceneView.setModeOnDemand();
            chooseAudioView.setModeOnDemand();
        }

        chooseSceneView.setMeditationLibrary(getMeditationLibrary());

        // Preview from the scene step shows the scene alone; audio options are loaded before
        // moving on, so that the preview's next button lands on a ready audio step.
        chooseSceneView.setOnPreviewClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (!chooseSceneView.verifyView()) {
                    return;
                }

                PreviewVideoView previewVideo;

                // Reuses an existing preview view if one is already the next child, instead of
                // stacking another preview into the animator.
                View nextView = mViewAnimator.getNextView();
                if (nextView instanceof PreviewVideoView) {
                    previewVideo = (PreviewVideoView) nextView;
                } else {
                    previewVideo = new PreviewVideoView(getContext());
                    mViewAnimator.addNextView(previewVideo);
                }

                MeditationVideoData meditationVideoData = new MeditationVideoData(chooseSceneView.getSelectedEntry());
                previewVideo.setVideoData(meditationVideoData);
                previewVideo.setOnNextClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        mViewAnimator.showNext();
                    }
                });

                chooseAudioView.setAudioOptions(chooseSceneView.getSelectedEntry().audioOptions);

                mViewAnimator.showNext();
            }
        });

        chooseSceneView.setOnNextClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (!chooseSceneView.verifyView()) {
                    return;
                }

                // Drops a preview left by an earlier preview tap, so that showNext goes straight
                // to the audio step.
                if (mViewAnimator.getNextView() instanceof PreviewVideoView) {
                    mViewAnimator.removeNextView();
                }

                chooseAudioView.setAudioOptions(chooseSceneView.getSelectedEntry().audioOptions);
                chooseAudioView.killAudio();

                mViewAnimator.showNext();
            }
        });

        // Preview from the audio step also fills the configuration view with the video data and
        // templates, so the step after the preview is ready.
        chooseAudioView.setOnPreviewClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (!chooseAudioView.verifyView()) {
                    return;
                }

                PreviewVideoView previewVideo;

                View nextView = mViewAnimator.getNextView();
                if (nextView instanceof PreviewVideoView) {
                    previewVideo = (PreviewVideoView) nextView;
                } else {
                    previewVideo = new PreviewVideoView(getContext());
                    mViewAnimator.addNextView(previewVideo);
                }

                MeditationVideoData meditationVideoData = new MeditationVideoData(
                        chooseSceneView.getSelectedEntry(),
                        chooseAudioView.getSelectedAudio());
                previewVideo.setVideoData(meditationVideoData);
                meditationConfigurationView.setVideoData(meditationVideoData);

                // Templates passed in order: the chosen audio's default info text, the scene's
                // info-text library, then the generic library.
                meditationConfigurationView.setTemplates(
                        chooseAudioView.getSelectedAudio().defaultInfoText,
                        chooseSceneView.getSelectedEntry().infoTextLibrary,
                        getGenericInfoTextLibrary());

                previewVideo.setOnNextClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        mViewAnimator.showNext();
                    }
                });

                mViewAnimator.showNext();
            }
        });

        chooseAudioView.setOnNextClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (!chooseAudioView.verifyView()) {
                    return;
                }

                // Same as on the scene step: a leftover preview is removed so that showNext
                // reaches the configuration view.
                if (mViewAnimator.getNextView() instanceof PreviewVideoView) {
                    mViewAnimator.removeNextView();
                }

                MeditationVideoData meditationVideoData = new MeditationVideoData(
                        chooseSceneView.getSelectedEntry(),
                        chooseAudioView.getSelectedAudio());
                meditationConfigurationView.setVideoData(meditationVideoData);

                meditationConfigurationView.setTemplates(
                        chooseAudioView.getSelectedAudio().defaultInfoText,
                        chooseSceneView.getSelectedEntry().infoTextLibrary,
                        getGenericInfoTextLibrary());

                mViewAnimator.showNext();
            }
        });

        // On-demand path: instead of the configuration step it builds fixed settings (no schedule,
        // empty day list, no time, overlay message or duration, no breathing overlay) and shows a
        // preview whose button closes the whole dialog.
        chooseAudioView.setOnDemandNextClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                PreviewVideoView previewVideo;

                View nextView = mViewAnimator.getNextView();
                if (nextView instanceof PreviewVideoView) {
                    previewVideo = (PreviewVideoView) nextView;
                } else {
                    previewVideo = new PreviewVideoView(getContext());
                    mViewAnimator.addNextView(previewVideo);
                }

                MeditationConfigurationData meditationConfigurationData =
                        new MeditationConfigurationData();
                meditationConfigurationData.isOnASchedule = false;
                meditationConfigurationData.scheduledDays = new ArrayList<>();
                meditationConfigurationData.timeOfDay = null;
                meditationConfigurationData.overlayMessage = null;
                meditationConfigurationData.duration = null;
                meditationConfigurationData.shouldOverlayBreathingExercise = false;

                MeditationVideoData meditationVideoData = new MeditationVideoData(
                        chooseSceneView.getSelectedEntry(),
                        chooseAudioView.getSelectedAudio(),
                        meditationConfigurationData);

                previewVideo.setVideoData(meditationVideoData);
                previewVideo.setNextButtonText(getString(R.string.close));
                previewVideo.setOnNextClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        NewMeditationDialogFragment.this.dismiss();
                    }
                });

                mViewAnimator.showNext();
            }
        });

        // Previews the fully configured meditation; its button is labelled close but only steps
        // back to the configuration view via showPrevious, so the user can keep editing.
        meditationConfigurationView.setOnPreviewClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Hides the keyboard before the view changes, since the configuration view may
                // have had a text field focused.
                meditationConfigurationView.hideKeyboard();

                PreviewVideoView previewVideo;

                View nextView = mViewAnimator.getNextView();
                if (nextView instanceof PreviewVideoView) {
                    previewVideo = (PreviewVideoView) nextView;
                } else {
                    previewVideo = new PreviewVideoView(getContext());
                    mViewAnimator.addNextView(previewVideo);
                }

                MeditationVideoData meditationVideoData = new MeditationVideoData(
                        chooseSceneView.getSelectedEntry(),
                        chooseAudioView.getSelectedAudio(),
                        meditationConfigurationView.getConfigData());

                // Only this preview gets the breathing exercise config, because only configured
                // meditations can overlay the exercise.
                previewVideo.setBreathingExerciseConfig(getExerciseConfig());
                previewVideo.setVideoData(meditationVideoData);

                previewVideo.setNextButtonText(getString(R.string.close));

                previewVideo.setOnNextClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        mViewAnimator.showPrevious();
                    }
                });

                mViewAnimator.showNext();
            }
        });

        // Submits the new meditation: returns early while a request is in flight or when
        // validation fails, and otherwise builds the body from the current scene, audio and
        // configuration.
        meditationConfigurationView.setOnNextClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (mIsAdding) {
                    return;
                }

                if (!meditationConfigurationView.validate()) {
                    return;
                }

                meditationConfigurationView.hideKeyboard();

                MeditationLibraryEntry entry = chooseSceneView.getSelectedEntry();
                MeditationAudioInfo audio = chooseAudioView.getSelectedAudio();
                MeditationConfigurationData configurationData =
                        meditationConfigurationView.getConfigData();

                MeditationVideoData meditationVideoData = new MeditationVideoData(entry, audio, configurationData);

                ObjectNode saveData = getSaveData(meditationVideoData);

                // Throbber and flag are set before the request is created, and requestFailed or
                // requestSuccess resets both.
                mThrobber.setVisibility(View.VISIBLE);
                mIsAdding = true;

                // The request object is not kept; its result comes back only through this
                // fragment's delegate methods.
                new SAHTTPRequest<>("add_meditation", saveData, NewMeditationDialogFragment.this,
                        1, WrappedPackagedMeditation.class, getApp());
            }
        });

        meditationConfigurationView.setMaxInfoTextLength(getMaxInfoTextLength());

        // Always starts on the first child, the scene selection.
        mViewAnimator.setDisplayedChild(0);

        return rootView;
    }

    /**
     * Builds {"meditation": {...}}, adding optional keys only when they apply; e.g. with no timer,
     * no info text and no schedule the inner object holds just video_id, audio_id, use_timer
     * false, overlay_breathing_exercise and on_a_schedule false.
     */
    private ObjectNode getSaveData(MeditationVideoData meditationVideoData) {
        ObjectMapper mapper = SAMapper.objectMapperInstance();

        ObjectNode packaged = mapper.createObjectNode();
        ObjectNode meditation = mapper.createObjectNode();

        meditation.put("video_id", meditationVideoData.getVideoId());
        meditation.put("audio_id", meditationVideoData.getAudioId());
        meditation.put("use_timer", meditationVideoData.isUseTimer());
        // timer_minutes is sent only when the timer is on; otherwise the key is left out rather
        // than sent empty.
        if (meditationVideoData.isUseTimer()) {
            meditation.put("timer_minutes", meditationVideoData.getTimerMinutes());
        }
        meditation.put("overlay_breathing_exercise", meditationVideoData.isOverlayBreathingExercise());
        String infoText = meditationVideoData.getInfoText();
        if (infoText != null) {
            meditation.put("info_text", infoText);
        }

        meditation.put("on_a_schedule", meditationVideoData.isOnASchedule());
        if (meditationVideoData.isOnASchedule()) {
            ArrayNode scheduledDays = mapper.createArrayNode();
            // Days are copied in list order, and the key name gives that order as Monday first
            // through Sunday.
            for (Boolean day : meditationVideoData.getScheduledDays()) {
                scheduledDays.add(day);
            }
            meditation.put("schedule_days_monday_to_sunday", scheduledDays);
            meditation.put("schedule_time_of_day", meditationVideoData.getTimeOfDay());
        }

        packaged.put("meditation", meditation);

        return packaged;
    }

    /**
     * Pauses audio only when the audio step is showing; the null check covers a pause before
     * onCreateView has set up the animator.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mViewAnimator == null) {
            return;
        }

        if (mViewAnimator.getCurrentView() instanceof ChooseAudioView) {
            ((ChooseAudioView) mViewAnimator.getCurrentView()).stopAudio();
        }
    }

    /**
     * Mirror of onPause: restarts the audio step's playback when it is the current child.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mViewAnimator == null) {
            return;
        }

        if (mViewAnimator.getCurrentView() instanceof ChooseAudioView) {
            ((ChooseAudioView) mViewAnimator.getCurrentView()).startAudio();
        }
    }

    /**
     * Clears the in-flight state first so the user can retry, and shows the failure dialog only if
     * the fragment still has a context.
     */
    @Override
    public void requestFailed(FailureType failureType, String localizedError, int responseCode, HashMap<String, Object> responseHeaders) {
        mIsAdding = false;
        mThrobber.setVisibility(View.GONE);

        LogWrapper.e(TAG, "Failed to add meditation: " + localizedError);

        if (getContext() == null) {
            return;
        }

        GenericNetworkFailureDialog.createDialog(getContext(), null).show();
    }

    public void setListener(MeditationAddedListener listener) {
        mListener = listener;
    }

    /**
     * Writes to the existing arguments, so it needs newInstance to have set them, and it has to
     * run before onCreateView for the scene and audio views to switch mode.
     */
    public void setModeOnDemand() {
        mISOnDemandMode = true;
        getArguments().putBoolean(ON_DEMAND_MODE_KEY, true);
    }

    /**
     * Returns without acting if detached or if the host activity cannot take a fragment
     * transaction, since dismiss is one; otherwise clears state, hands the packaged meditation to
     * the listener and closes.
     */
    @Override
    public void requestSuccess(WrappedPackagedMeditation responseData, int requestCode) {
        if (getContext() == null) {
            return;
        }

        if (ContextUtil.findRRBaseActivity(getContext()).isBadStateForFragmentTransaction()) {
            return;
        }

        mIsAdding = false;
        mThrobber.setVisibility(View.GONE);

        if (mListener != null) {
            mListener.onMeditationAdded(responseData.packagedMeditation);
        }

        dismiss();
    }
}
