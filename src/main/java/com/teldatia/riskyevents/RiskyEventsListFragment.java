/*
 * Splits the event list from its arguments into upcoming, reviewable and reviewed groups for
 * ScheduledReviewedListFragment, and wires the three buttons. Row taps and the first two buttons
 * go to the host's RiskyEventListener: upcoming events open for editing, past unreviewed ones open
 * for review, and other taps do nothing. The third button flips a stored show-on-home-screen flag
 * and relabels itself.
 */
package com.teldatia.riskyevents;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.teldatia.Application;
import com.teldatia.R;
import com.teldatia.jsonmapped.riskyevents.RiskyEventsResponse;
import com.teldatia.recoveryPath.util.scheduledreviewed.ScheduledReviewedListFragment;
import com.teldatia.util.ContextUtil;
import com.teldatia.util.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;

public class RiskyEventsListFragment extends ScheduledReviewedListFragment<RiskyEventsResponse.RiskyEvent> {
    @SuppressWarnings({"unused"})
    private static final String TAG = RiskyEventsListFragment.class.getSimpleName();

    public static final String RISKY_EVENTS_ARG = "risky_events";

    /**
     * Null when the host does not implement RiskyEventListener; each callback checks it before
     * use.
     */
    private RiskyEventListener mEventListener;

    /**
     * Reads the flag, with true as the default, and stores the opposite, so the first tap on a
     * fresh install stores false.
     */
    private void toggleShowHomeScreen() {
        Application app = ContextUtil.getApp(getContext());

        final boolean showOnHomeScreen = app.conf().getBoolean("show_risky_events_on_home_screen", true);

        app.conf().edit().putBoolean("show_risky_events_on_home_screen", !showOnHomeScreen).apply();

        updateToggleShowHomeScreenButtonText();
    }

    private void updateToggleShowHomeScreenButtonText() {
        Application app = ContextUtil.getApp(getContext());

        // Uses the same default of true as toggleShowHomeScreen, so the label matches the toggle
        // before anything is stored.
        if (app.conf().getBoolean("show_risky_events_on_home_screen", true)) {
            binding.button3.setText("Remove from home screen");
        } else {
            binding.button3.setText("Add to home screen");
        }
    }

    @Override
    protected EventAdapter<RiskyEventsResponse.RiskyEvent> getAdapter(List<Item<RiskyEventsResponse.RiskyEvent>> items) {
        return new RiskyEventsAdapter(getContext(), items, new EventAdapter.OnEventClickedListener<RiskyEventsResponse.RiskyEvent>() {
            @Override
            public void onClicked(RiskyEventsResponse.RiskyEvent item) {
                if (mEventListener == null) {
                    return;
                }

                // isUpcoming is checked first, so an upcoming event opens for editing whatever its
                // review flag says; reviewed past events ignore taps.
                if (item.isUpcoming()) {
                    mEventListener.editEvent(item);
                } else if (!item.hasBeenReviewed) {
                    mEventListener.reviewEvent(item);
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof RiskyEventListener) {
            mEventListener = (RiskyEventListener)context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ArrayList<RiskyEventsResponse.RiskyEvent> riskyEvents = new ArrayList<>();

        // A missing argument or a null list both leave an empty list, giving three empty groups.
        if (getArguments() != null && getArguments().containsKey(RISKY_EVENTS_ARG)) {
            riskyEvents = getArguments().getParcelableArrayList(RISKY_EVENTS_ARG);
            if (riskyEvents == null) {
                riskyEvents = new ArrayList<>();
            }
        }

        final ArrayList<RiskyEventsResponse.RiskyEvent> upcoming = new ArrayList<>();
        final ArrayList<RiskyEventsResponse.RiskyEvent> reviewable = new ArrayList<>();
        final ArrayList<RiskyEventsResponse.RiskyEvent> reviewed = new ArrayList<>();

        // The review flag is checked before isUpcoming, so a reviewed event goes to the reviewed
        // group even if it is still upcoming.
        for (RiskyEventsResponse.RiskyEvent i : riskyEvents) {
            if (i.hasBeenReviewed) {
                reviewed.add(i);
            } else if (i.isUpcoming()) {
                upcoming.add(i);
            } else {
                reviewable.add(i);
            }
        }

        setUpcoming(upcoming);
        setReviewable(reviewable);
        setReviewed(reviewed);
    }

    @Override
    protected void setupButton1() {
        binding.button1.setText(R.string.add_upcoming_risky_activity);
        binding.button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mEventListener != null) {
                    mEventListener.addUpcomingRiskyActivity();
                }
            }
        });
    }

    @Override
    protected void setupButton2() {
        binding.button2.setText(R.string.add_upcoming_risky_situation);
        binding.button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mEventListener != null) {
                    mEventListener.addUpcomingRiskySituation();
                }
            }
        });
    }

    @Override
    protected void setupButton3() {
        // Shown explicitly here, unlike the first two buttons.
        binding.button3.setVisibility(View.VISIBLE);

        updateToggleShowHomeScreenButtonText();

        // Each tap stores the flipped flag and then refreshes this button's label.
        binding.button3.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                toggleShowHomeScreen();
            }
        });
    }

    /**
     * Builds rows for the grouped items using the shared scheduled-event row layout and
     * RiskyEventViewHolder.
     */
    private static class RiskyEventsAdapter extends EventAdapter<RiskyEventsResponse.RiskyEvent> {
        RiskyEventsAdapter(Context context, List<Item<RiskyEventsResponse.RiskyEvent>> items, OnEventClickedListener<RiskyEventsResponse.RiskyEvent> eventClickedListener) {
            super(context, items, eventClickedListener);
        }

        @Override
        protected RecyclerView.ViewHolder createEventViewHolder(@NonNull final ViewGroup parent) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.list_item_scheduled_event, parent, false);
            return new RiskyEventViewHolder(getContext(), view);
        }

        @Override
        protected void bindViewHolder(RecyclerView.ViewHolder holder, final RiskyEventsResponse.RiskyEvent item) {
            RiskyEventViewHolder riskyEventViewHolder = (RiskyEventViewHolder) holder;

            riskyEventViewHolder.bind(item);

            // The listener is set again on every bind, so a recycled holder reports the item it
            // currently shows, not an earlier one.
            riskyEventViewHolder.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (getOnEventClickedListener() != null) {
                        getOnEventClickedListener().onClicked(item);
                    }
                }
            });
        }
    }
}
