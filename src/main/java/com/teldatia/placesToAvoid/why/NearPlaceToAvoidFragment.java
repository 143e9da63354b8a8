/*
 * Shows a question flow after a place-to-avoid region event, with the region drawn as a red circle
 * on a map. onCreate reads the arguments, loads the event from the database and fixes the list of
 * action buttons once. onViewCreated builds the radio options and the listeners. Every answer
 * change reruns updateUI, which shows or hides question sections and passes up to four buttons to
 * updateButtons. Button clicks are forwarded to the hosting WhyNearEventListener, the map child
 * fragment is rebuilt on each resume and removed on each pause, and getAnswers turns the current
 * selections into a string map.
 */
package com.teldatia.placesToAvoid.why;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.teldatia.Application;
import com.teldatia.R;
import com.teldatia.databinding.FragmentNearPlaceToAvoidBinding;
import com.teldatia.db.PlacesToAvoidRegionEvent;
import com.teldatia.jsonmapped.placesToAvoid.PlaceToAvoid;
import com.teldatia.placesToAvoid.PlacesToAvoidHelper;
import com.teldatia.safetyplan.SafetyPlanHelper;
import com.teldatia.util.ContextUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class NearPlaceToAvoidFragment extends Fragment {
    /**
     * Argument keys read in onCreate; each is read only when present, so absent flags stay false
     * and an absent event id becomes 0.
     */
    public static final String CAN_EDIT_PLACE_ARG = "can_edit_place_arg";
    public static final String HAS_REASONS_TO_RECOVER_ARG = "has_reasons_to_recover_arg";
    public static final String PLACE_TO_AVOID_ARG = "place_to_avoid_arg";
    public static final String REGION_EVENT_ID_ARG = "region_event_id_arg";

    /**
     * Padding in pixels left around the circle's bounds when the camera is fitted to it.
     */
    private static final int MAP_PADDING_PX = 20;

    private Application mApp;
    /**
     * Fixed once in onCreate and shown whenever the user answers yes to either risk question.
     */
    private ArrayList<ButtonType> mActionButtons;

    private SupportMapFragment mMapFragment;
    /**
     * Kept so that a later map-ready callback can remove the previous circle before drawing a new
     * one.
     */
    private Circle mLocationCircle;

    private PlacesToAvoidRegionEvent mEnterRegionEvent;
    private PlaceToAvoid mPlaceToAvoid;

    private WhyNearEventListener mEventListener;
    private boolean mCanEditPlace = false;
    private boolean mHasReasonsToRecover = false;

    private FragmentNearPlaceToAvoidBinding binding;

    /**
     * Each constant carries its label resource; the constant itself is set as the tag of the
     * button showing it, and the click listener switches on that tag.
     */
    enum ButtonType {
        VIEW_NOTE(R.string.a_note_you_wrote),
        VIEW_REASONS(R.string.view_reasons_to_remain_in_recovery),
        VIEW_SAFETY_PLAN(R.string.view_safety_plan),
        SEND_MESSAGE(R.string.send_a_beacon_message),
        EDIT_PLACE(R.string.edit_place_to_avoid),
        CLOSE(R.string.close);

        private @StringRes int buttonTextResId;

        ButtonType(@StringRes int buttonTextResId) {
            this.buttonTextResId = buttonTextResId;
        }

        public String getText(Context context) {
            return context.getString(buttonTextResId);
        }
    }

    public NearPlaceToAvoidFragment() {
        mCanEditPlace = false;
        mHasReasonsToRecover = false;
        mActionButtons = new ArrayList<>();
    }

    /**
     * Nulling the field makes the next setupMap call in onResume create and attach a fresh map
     * fragment.
     */
    private void destroyMap() {
        getChildFragmentManager().beginTransaction()
                .remove(mMapFragment)
                .commit();

        mMapFragment = null;
    }

    /**
     * Looked up lazily and cached, since it needs a context that exists only once the fragment is
     * attached.
     */
    private Application getApp() {
        if (mApp == null) {
            mApp = ContextUtil.getApp(getContext());
        }
        return mApp;
    }

    /**
     * Order matters because updateButtons places the last entry on the bottom button: with all
     * three conditions true the list is safety plan, note, reasons, send message, giving four
     * entries that fill all four slots, and SEND_MESSAGE is always present and always last.
     */
    private ArrayList<ButtonType> getAvailableActionButtons() {
        ArrayList<ButtonType> buttons = new ArrayList<>();
        if (new SafetyPlanHelper(getContext()).hasDecentSafetyPlan()) {
            buttons.add(ButtonType.VIEW_SAFETY_PLAN);
        }
        if (mPlaceToAvoid != null && !TextUtils.isEmpty(mPlaceToAvoid.tellYourselfMessage)) {
            buttons.add(ButtonType.VIEW_NOTE);
        }
        if (mHasReasonsToRecover) {
            buttons.add(ButtonType.VIEW_REASONS);
        }
        buttons.add(ButtonType.SEND_MESSAGE);

        return buttons;
    }

    /**
     * Callers must check first that a button is checked; both callers test
     * getCheckedRadioButtonId() against -1 before calling. The tag is one of the keys from
     * getReasonOptions.
     */
    private String getCheckedGoingOnSelectorTag() {
        RadioGroup goingOnSelector = binding.goingOnSelector;
        RadioButton goingOnSelectorRadioBtn =
                goingOnSelector.findViewById(goingOnSelector.getCheckedRadioButtonId());

        return (String) goingOnSelectorRadioBtn.getTag();
    }

    /**
     * A LinkedHashMap keeps insertion order, so the radio buttons appear in this order. The keys
     * are stored as tags and compared in updateUI and getAnswers, while the values are the visible
     * labels. It is rebuilt on every call and needs mEnterRegionEvent, so it only works after
     * onCreate.
     */
    private LinkedHashMap<String, String> getReasonOptions() {
        LinkedHashMap<String, String> reasons = new LinkedHashMap<>();

        reasons.put("headed_there_but_changed_mind", getString(R.string.headed_there_but_changed_mind));
        reasons.put("was_there_but_left", getString(R.string.was_there_and_have_left));
        reasons.put("did_not_get_close", getString(R.string.did_not_get_very_close));
        reasons.put("am_or_was_going_somewhere_close_by", getString(R.string.going_somewhere_close_by));
        reasons.put("pure_coincidence", getString(R.string.pure_coincidence));
        reasons.put("place_to_avoid_location_incorrect", getString(R.string.place_to_avoid_location_incorrect));
        // This label embeds the event's distance formatted for the current context.
        reasons.put("at_safe_distance", getString(R.string.x_is_a_safe_distance_away,
                mEnterRegionEvent.locationDistance().getStr(getContext()))
        );
        reasons.put("none_of_your_business", getString(R.string.none_of_your_business));
        reasons.put("other", getString(R.string.other));

        return reasons;
    }

    private boolean isVisible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    /**
     * The map fragment is created only when missing, which after destroyMap means on every resume;
     * the drawing happens asynchronously once the map is ready.
     */
    private void setupMap() {
        if (mMapFragment == null) {
            mMapFragment = SupportMapFragment.newInstance();
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.map_fragment, mMapFragment)
                    .commit();
        }

        mMapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                if (mLocationCircle != null) {
                    mLocationCircle.remove();
                }
                // Enabling the my-location layer needs the fine location permission, so it is
                // turned on only when that permission is already granted.
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {
                    googleMap.setMyLocationEnabled(true);
                    googleMap.getUiSettings().setMyLocationButtonEnabled(true);
                }
                // The centre comes from the region event's coordinates narrowed to float, and the
                // radius from its radius truncated to whole meters.
                mLocationCircle = googleMap.addCircle(
                        new CircleOptions()
                                .center(new LatLng(mEnterRegionEvent.regionCenterLatitude().floatValue(),
                                        mEnterRegionEvent.regionCenterLongitude().floatValue()))
                                .radius(mEnterRegionEvent.regionRadiusMeters().intValue())
                                .strokeColor(getResources().getColor(R.color.red))
                                .fillColor(getResources().getColor(R.color.translucent_red))
                );

                // The camera target is the circle's bounding box plus MAP_PADDING_PX. It is
                // applied only in onMapLoaded, because bounds-based camera updates need a map view
                // that has already been laid out.
                final CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(
                        PlacesToAvoidHelper.getLatLngBounds(mLocationCircle), MAP_PADDING_PX
                );

                googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                    @Override
                    public void onMapLoaded() {
                        googleMap.animateCamera(cu);
                    }
                });
            }
        });
    }

    /**
     * Sets the initial state: only the at-or-near question is shown, and the three lower action
     * buttons are hidden until an answer is given.
     */
    private void setupUI() {
        binding.toolbarLayout.toolbar.setTitle(R.string.near_a_place_to_avoid);

        binding.atOrNearText.setText(
                getString(R.string.are_you_at_or_near, mEnterRegionEvent.regionId()));

        LinkedHashMap<String, String> reasonOptions = getReasonOptions();
        // One radio button per reason, tagged with the reason key so the selection can be mapped
        // back to a key.
        for (Map.Entry<String, String> reason : reasonOptions.entrySet()) {
            RadioButton option = new RadioButton(getContext());
            option.setTag(reason.getKey());
            option.setText(reason.getValue());

            binding.goingOnSelector.addView(option);
        }
        binding.atOrNearSection.setVisibility(View.VISIBLE);
        binding.riskOfUsingSection.setVisibility(View.GONE);
        binding.riskOfBeingTriggeredSection.setVisibility(View.GONE);
        binding.whatIsGoingOnSection.setVisibility(View.GONE);
        binding.editOther.setVisibility(View.GONE);

        // A single listener is shared by all four groups; any change recomputes the whole screen
        // from the current selections rather than reacting to which group changed.
        RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                updateUI();
            }
        };
        binding.atOrNearSelector.setOnCheckedChangeListener(checkedChangeListener);
        binding.riskOfUsingSelector.setOnCheckedChangeListener(checkedChangeListener);
        binding.riskOfBeingTriggeredSelector.setOnCheckedChangeListener(checkedChangeListener);
        binding.goingOnSelector.setOnCheckedChangeListener(checkedChangeListener);
        binding.goingOnText.setText(getString(
                R.string.location_services_has_you_nearby,
                mEnterRegionEvent.locationDistance().getStr(getContext()),
                mEnterRegionEvent.regionId())
        );

        binding.topMiddleButton.setVisibility(View.GONE);
        binding.middleButton.setVisibility(View.GONE);
        binding.bottomButton.setVisibility(View.GONE);

        // The button's tag, set by updateButtons, decides which host callback runs.
        View.OnClickListener buttonClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonType buttonType = (ButtonType) v.getTag();
                switch (buttonType) {
                    case VIEW_NOTE:
                        mEventListener.viewNote();
                        break;
                    case VIEW_REASONS:
                        mEventListener.viewReasonsToRecover();
                        break;
                    case SEND_MESSAGE:
                        mEventListener.sendBeaconMessage();
                        break;
                    case EDIT_PLACE:
                        mEventListener.editPlaceToAvoid();
                        break;
                    case VIEW_SAFETY_PLAN:
                        mEventListener.viewSafetyPlan();
                        break;
                    case CLOSE:
                        mEventListener.close();
                        break;
                }
            }
        };
        binding.topButton.setOnClickListener(buttonClickListener);
        binding.topMiddleButton.setOnClickListener(buttonClickListener);
        binding.middleButton.setOnClickListener(buttonClickListener);
        binding.bottomButton.setOnClickListener(buttonClickListener);
    }

    /**
     * Adapts the list form to the varargs overload that does the layout.
     */
    private void updateButtons(ArrayList<ButtonType> buttons) {
        updateButtons(buttons.toArray(new ButtonType[0]));
    }

    /**
     * Runs in three passes over the sections, and a later pass overrides the buttons chosen by an
     * earlier one. Example: at-or-near yes and risk of using no shows the triggered section and
     * clears the buttons; a no on triggered then sets send message and close.
     */
    private void updateUI() {
        // With no answer to the first question, the screen falls back to its initial layout with
        // no buttons.
        if (binding.atOrNearSelector.isUnchecked()) {
            binding.atOrNearSection.setVisibility(View.VISIBLE);
            binding.riskOfUsingSection.setVisibility(View.GONE);
            binding.riskOfBeingTriggeredSection.setVisibility(View.GONE);
            binding.whatIsGoingOnSection.setVisibility(View.GONE);

            updateButtons();
        } else if (binding.atOrNearSelector.isYes()) {
            binding.riskOfUsingSection.setVisibility(View.VISIBLE);
            binding.whatIsGoingOnSection.setVisibility(View.GONE);
        } else {
            binding.riskOfUsingSection.setVisibility(View.GONE);
            binding.whatIsGoingOnSection.setVisibility(View.VISIBLE);
        }

        // A yes shows the full action list, a no opens the triggered question, and no answer shows
        // no buttons.
        if (isVisible(binding.riskOfUsingSection)) {
            if (binding.riskOfUsingSelector.isYes()) {
                updateButtons(mActionButtons);

                binding.riskOfBeingTriggeredSection.setVisibility(View.GONE);
            } else if (binding.riskOfUsingSelector.isNo()) {
                updateButtons();

                binding.riskOfBeingTriggeredSection.setVisibility(View.VISIBLE);
            } else {
                updateButtons();
            }
        } else {
            updateButtons();
            binding.riskOfBeingTriggeredSection.setVisibility(View.GONE);
        }

        // If this question is unanswered, the buttons stay cleared from the previous pass.
        if (isVisible(binding.riskOfBeingTriggeredSection)) {
            if (binding.riskOfBeingTriggeredSelector.isYes()) {
                updateButtons(mActionButtons);
            } else if (binding.riskOfBeingTriggeredSelector.isNo()) {
                updateButtons(ButtonType.SEND_MESSAGE, ButtonType.CLOSE);
            }
        }

        // These three reasons offer editing the place, but only when the caller allowed it; every
        // other reason offers close only.
        if (isVisible(binding.whatIsGoingOnSection)) {
            if (binding.goingOnSelector.getCheckedRadioButtonId() == -1) {
                updateButtons();
            } else {
                String goingOn = getCheckedGoingOnSelectorTag();
                if ((goingOn.equals("did_not_get_close")
                        || goingOn.equals("place_to_avoid_location_incorrect")
                        || goingOn.equals("at_safe_distance"))
                        && mCanEditPlace) {
                    updateButtons(ButtonType.EDIT_PLACE, ButtonType.CLOSE);
                } else {
                    updateButtons(ButtonType.CLOSE);
                }
                // The free-text field is shown only for the "other" reason.
                binding.editOther.setVisibility(goingOn.equals("other") ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Only answered questions add an entry, so the map may be empty. Boolean answers are stored as
     * their toString form, and the reason is stored both as its key and as its displayed label.
     */
    public HashMap<String, String> getAnswers() {
        HashMap<String, String> answers = new HashMap<>();

        if (binding.atOrNearSelector.isChecked()) {
            answers.put("at_or_heading_to_place", binding.atOrNearSelector.getBooleanAnswer().toString());
        }

        if (binding.riskOfUsingSelector.isChecked()) {
            answers.put("at_risk_of_using", binding.riskOfUsingSelector.getBooleanAnswer().toString());
        }

        if (binding.riskOfBeingTriggeredSelector.isChecked()) {
            answers.put("at_risk_of_being_triggered", binding.riskOfBeingTriggeredSelector.getBooleanAnswer().toString());
        }

        if (binding.goingOnSelector.getCheckedRadioButtonId() != -1) {
            getCheckedGoingOnSelectorTag();
            answers.put("why_near_place", getCheckedGoingOnSelectorTag());
            // The label is found by looking up the key in a freshly built options map, so it
            // matches the text the user saw.
            answers.put("why_near_place_human", getReasonOptions().get(getCheckedGoingOnSelectorTag()));

            // The free text is saved only when "other" is the chosen reason.
            if (getCheckedGoingOnSelectorTag().equals("other")) {
                answers.put("why_near_other", binding.editOther.getText().toString());
            }
        }

        return answers;
    }

    /**
     * The listener is assigned only when the host context implements the interface; otherwise the
     * field stays null.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof WhyNearEventListener) {
            mEventListener = (WhyNearEventListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stays 0 when the argument is missing, and this id is then used to load the event.
        int regionEventId = 0;
        if (getArguments() != null && getArguments().containsKey(REGION_EVENT_ID_ARG)) {
            regionEventId = getArguments().getInt(REGION_EVENT_ID_ARG, 0);
        }
        if (getArguments() != null && getArguments().containsKey(CAN_EDIT_PLACE_ARG)) {
            mCanEditPlace = getArguments().getBoolean(CAN_EDIT_PLACE_ARG, false);
        }
        if (getArguments() != null && getArguments().containsKey(HAS_REASONS_TO_RECOVER_ARG)) {
            mHasReasonsToRecover = getArguments().getBoolean(HAS_REASONS_TO_RECOVER_ARG, false);
        }
        if (getArguments() != null && getArguments().containsKey(PLACE_TO_AVOID_ARG)) {
            mPlaceToAvoid = getArguments().getParcelable(PLACE_TO_AVOID_ARG);
        }

        // Loads the region event by id from the app database using the app's crypto key; the map,
        // the question texts and the reason labels all read from it.
        mEnterRegionEvent = new PlacesToAvoidRegionEvent(getApp().db(), getApp().dbCryptoKey(), regionEventId);

        // Must run after the place and the reasons flag are read above, because the button list
        // depends on both.
        mActionButtons = getAvailableActionButtons();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached to the container, because the fragment manager adds the returned root view
        // itself.
        binding = FragmentNearPlaceToAvoidBinding.inflate(inflater, container, false);

        return binding.getRoot();
    }

    /**
     * The map fragment is removed on every pause and rebuilt in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        destroyMap();
    }

    @Override
    public void onResume() {
        super.onResume();
        setupMap();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupUI();
    }

    /**
     * Fills the slots from the bottom up, so the last element always goes on the bottom button.
     * Example: EDIT_PLACE, CLOSE (length 2) hides the top and top-middle buttons, puts EDIT_PLACE
     * in the middle and CLOSE at the bottom. No arguments hide all four, and with more than four
     * only the last four are shown. Each button stores its type as its tag for the click listener.
     */
    private void updateButtons(ButtonType... buttons) {
        if (buttons.length > 3) {
            binding.topButton.setVisibility(View.VISIBLE);
            binding.topButton.setText(buttons[buttons.length - 4].getText(getContext()));
            binding.topButton.setTag(buttons[buttons.length - 4]);
        } else {
            binding.topButton.setVisibility(View.GONE);
        }

        if (buttons.length > 2) {
            binding.topMiddleButton.setVisibility(View.VISIBLE);
            binding.topMiddleButton.setText(buttons[buttons.length - 3].getText(getContext()));
            binding.topMiddleButton.setTag(buttons[buttons.length - 3]);
        } else {
            binding.topMiddleButton.setVisibility(View.GONE);
        }

        if (buttons.length > 1) {
            binding.middleButton.setVisibility(View.VISIBLE);
            binding.middleButton.setText(buttons[buttons.length - 2].getText(getContext()));
            binding.middleButton.setTag(buttons[buttons.length - 2]);
        } else {
            binding.middleButton.setVisibility(View.GONE);
        }

        if (buttons.length > 0) {
            binding.bottomButton.setVisibility(View.VISIBLE);
            binding.bottomButton.setText(buttons[buttons.length - 1].getText(getContext()));
            binding.bottomButton.setTag(buttons[buttons.length - 1]);
        } else {
            binding.bottomButton.setVisibility(View.GONE);
        }
    }
}
