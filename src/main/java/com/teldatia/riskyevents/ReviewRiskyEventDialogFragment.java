/*
 * Shows a full-screen dialog that asks whether a past risky event happened and then posts the
 * answers as a "review_risky_event" request. onCreate reads the required event from the arguments.
 * onViewCreated fills in wording that depends on whether the event is a situation or an activity.
 * onResume keeps the follow-up sections hidden until a yes or no answer reveals them. The done
 * button builds and sends the request; on success a host implementing RiskyEventListener receives
 * the returned list and the dialog closes, and on failure a retry dialog runs the same submission
 * again.
 */
package com.teldatia.riskyevents;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.teldatia.FailureRetryHandler;
import com.teldatia.R;
import com.teldatia.databinding.FragmentReviewRiskyEventDialogBinding;
import com.teldatia.dialog.GenericNetworkFailureDialog;
import com.teldatia.jsonmapped.SAMapper;
import com.teldatia.jsonmapped.riskyevents.RiskyEventsResponse;
import com.teldatia.sahttp.SAHTTPDelegate;
import com.teldatia.sahttp.SAHTTPRequest;
import com.teldatia.util.ContextUtil;
import com.teldatia.util.DateHelper;

import java.util.Date;
import java.util.HashMap;

import org.codehaus.jackson.node.ObjectNode;

public class ReviewRiskyEventDialogFragment extends DialogFragment {
    /**
     * Argument key under which the caller puts the parcelable event; onCreate throws if nothing
     * usable is stored here.
     */
    public static final String REVIEW_RISKY_EVENT_ARG = "review_risky_event";

    /**
     * Assigned in onCreateView and then read by onViewCreated, onResume and both request
     * callbacks.
     */
    private FragmentReviewRiskyEventDialogBinding binding;

    /**
     * Set only when the hosting context implements RiskyEventListener; without it a successful
     * save still dismisses but reports nothing.
     */
    private RiskyEventListener mListener;
    private RiskyEventsResponse.RiskyEvent mReviewEvent;

    /**
     * Lowercase word chosen by isSituation, inserted into the how-risky and how-well-coped
     * prompts.
     */
    private String getTypeString() {
        return getString(mReviewEvent.isSituation() ? R.string.situation : R.string.activity);
    }

    private String getUpperTypeString() {
        return getString(mReviewEvent.isSituation() ? R.string.situation_upper : R.string.activity_upper);
    }

    private void saveRiskyEventReview() {
        final ObjectNode args = SAMapper.objectMapperInstance().createObjectNode();

        // Any state other than the yes button, including the no button, is sent as false.
        final boolean didEventHappen = binding.didEventSelector.getCheckedRadioButtonId() == R.id.yesButton;

        args.put("local_time", DateHelper.dateTimeString(new Date()));
        args.put("risky_event_id", mReviewEvent.ref);
        args.put("event_happened", didEventHappen);

        // Ratings are added only for a yes answer and only when a value was picked, so an
        // untouched selector leaves its key out instead of sending null.
        if (didEventHappen) {
            if (binding.riskySelector.getSelectedValue() != null) {
                args.put("how_risky_was_event_1_to_10", binding.riskySelector.getSelectedValue());
            }
            if (binding.copeSelector.getSelectedValue() != null) {
                args.put("how_well_coped_1_to_10", binding.copeSelector.getSelectedValue());
            }
        }

        // Thoughts are sent on every submission, trimmed, so a blank field goes as an empty
        // string.
        args.put("thoughts", binding.thoughtsEdit.getText().toString().trim());

        // Stays visible until one of the two callbacks hides it.
        binding.throbber.throbber.setVisibility(View.VISIBLE);

        new SAHTTPRequest<>("review_risky_event", args, new SAHTTPDelegate<RiskyEventsResponse>() {
            @Override
            public void requestFailed(FailureType failureType, String message, int statusCode, HashMap<String, Object> headers) {
                binding.throbber.throbber.setVisibility(View.GONE);
                // A null context means the fragment is no longer attached, so no failure dialog is
                // shown and the retry chance is dropped.
                final Context context = getContext();
                if (context == null) {
                    return;
                }
                GenericNetworkFailureDialog.createDialog(context, new FailureRetryHandler() {
                    @Override
                    public void retry() {
                        // A retry rebuilds the arguments from the widgets as they are now, with a
                        // fresh local_time, so changes made after the failure are sent.
                        saveRiskyEventReview();
                    }
                }).show();
            }

            @Override
            public void requestSuccess(RiskyEventsResponse result, int statusCode) {
                binding.throbber.throbber.setVisibility(View.GONE);

                if (mListener != null) {
                    // Passing true makes RiskyEventPlannerActivity rebuild its list with the
                    // reviewed section shown, where the event just reviewed now appears.
                    mListener.updateRiskyEvents(result.riskyEvents, true);
                }

                dismiss();
            }
        }, 0, RiskyEventsResponse.class, ContextUtil.getApp(getContext()));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof RiskyEventListener) {
            mListener = (RiskyEventListener)context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null && getArguments().containsKey(REVIEW_RISKY_EVENT_ARG)) {
            mReviewEvent = getArguments().getParcelable(REVIEW_RISKY_EVENT_ARG);
        }

        // Fails fast here because the other methods use mReviewEvent without a null check.
        if (mReviewEvent == null) {
            throw new IllegalStateException("A Risky Event is required.");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getContext(), R.style.DialogFullScreen);
        // Window features must be requested before content is set, so the title is removed while
        // the dialog is still empty.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached to the container here; the fragment machinery adds the returned root
        // itself.
        binding = FragmentReviewRiskyEventDialogBinding.inflate(inflater, container, false);

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();

        // -1 means no button is checked; a selection restored by the RadioGroup keeps its sections
        // visible instead of being hidden again.
        if (binding.didEventSelector.getCheckedRadioButtonId() == -1) {
            binding.riskySection.setVisibility(View.GONE);
            binding.copeSection.setVisibility(View.GONE);
            binding.thoughtsSection.setVisibility(View.GONE);
            binding.doneButton.setVisibility(View.GONE);
        }

        // Replaces any listener set on an earlier resume. Yes shows every section, while no hides
        // the two rating sections but still offers thoughts and the done button.
        binding.didEventSelector.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.yesButton) {
                    binding.riskySection.setVisibility(View.VISIBLE);
                    binding.copeSection.setVisibility(View.VISIBLE);
                    binding.thoughtsSection.setVisibility(View.VISIBLE);
                    binding.doneButton.setVisibility(View.VISIBLE);
                } else if (checkedId == R.id.noButton) {
                    binding.riskySection.setVisibility(View.GONE);
                    binding.copeSection.setVisibility(View.GONE);
                    binding.thoughtsSection.setVisibility(View.VISIBLE);
                    binding.doneButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.toolbarLayout.toolbar.setTitle(getString(R.string.review_act_sit, getUpperTypeString()));

        binding.eventName.setText(mReviewEvent.eventName);

        binding.didEventText.setText(mReviewEvent.isSituation() ? R.string.did_you_end_up_in_situation : R.string.did_you_end_up_doing_activity);
        binding.howRiskyText.setText(getString(R.string.how_risky_is_act_sit, getTypeString()));
        binding.howCopeText.setText(getString(R.string.how_well_cope_act_sit, getTypeString()));

        binding.thoughtsEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Plain text class without the multi-line flag, so the keyboard offers the Done action set
        // above instead of a newline key.
        binding.thoughtsEdit.setRawInputType(InputType.TYPE_CLASS_TEXT);

        // The done button only becomes visible after a yes or no choice, so a submission always
        // has an answer selected.
        binding.doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveRiskyEventReview();
            }
        });
    }
}
