/*
 * Runs the risky event planner screen. On every resume it fetches the "get_risky_events" list,
 * stores it, counts pending events into a stored preference, and shows the list fragment, or a
 * start fragment when there are no events. As RiskyEventListener it opens the add, edit and review
 * dialogs for its child fragments. It takes updated lists back through updateRiskyEvents, which
 * repeats the store, count and display steps. mRiskyEvents is the state shared by the count and by
 * each new list fragment.
 */
package com.teldatia.riskyevents;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.teldatia.FailureRetryHandler;
import com.teldatia.R;
import com.teldatia.RRNoDrawActivity;
import com.teldatia.databinding.ActivityFragmentWithNavAndToolbarBinding;
import com.teldatia.jsonmapped.riskyevents.RiskyEventsResponse;
import com.teldatia.sahttp.SAHTTPDelegate;
import com.teldatia.sahttp.SAHTTPRequest;

import java.util.ArrayList;
import java.util.HashMap;

public class RiskyEventPlannerActivity extends RRNoDrawActivity implements RiskyEventListener {
    private ActivityFragmentWithNavAndToolbarBinding binding;

    /**
     * Latest list from the server or from the review dialog; null until the first response
     * arrives.
     */
    private ArrayList<RiskyEventsResponse.RiskyEvent> mRiskyEvents;

    /**
     * Adding and editing open the same dialog class; the bundle contents differ, and the tag only
     * names the shown fragment.
     */
    private void addOrEditEvent(Bundle args, String tag) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        AddRiskyEventDialogFragment addFragment = new AddRiskyEventDialogFragment();
        addFragment.setArguments(args);
        addFragment.show(fragmentTransaction, tag);
    }

    private void addUpcomingEvent(boolean isSituation) {
        final Bundle args = new Bundle();
        // A new entry gets only the situation flag, while an edit passes the whole event under
        // "edit_risky_event".
        args.putBoolean("is_situation", isSituation);

        addOrEditEvent(args, isSituation ? "add_situation" : "add_activity");
    }

    private void fetchRiskyEvents() {
        binding.throbber.throbber.setVisibility(View.VISIBLE);

        new SAHTTPRequest<>("get_risky_events", null, new SAHTTPDelegate<RiskyEventsResponse>() {
            @Override
            public void requestFailed(FailureType failureType, String message, int statusCode, HashMap<String, Object> headers) {
                binding.throbber.throbber.setVisibility(View.GONE);

                // When fragment transactions are unsafe, no retry dialog is shown, and the next
                // onResume fetches again anyway.
                if (isBadStateForFragmentTransaction()) {
                    return;
                }

                genericNetworkFailureWithRetry(failureType, new FailureRetryHandler() {
                    @Override
                    public void retry() {
                        fetchRiskyEvents();
                    }
                });
            }

            @Override
            public void requestSuccess(RiskyEventsResponse result, int statusCode) {
                // In that state the response is dropped entirely, so mRiskyEvents, the stored
                // count and the throbber are left as they were.
                if (isBadStateForFragmentTransaction()) {
                    return;
                }

                binding.throbber.throbber.setVisibility(View.GONE);

                mRiskyEvents = result.riskyEvents;

                updateCountCache();

                // Null and empty are treated alike: both lead to the start fragment.
                if (mRiskyEvents != null && !mRiskyEvents.isEmpty()) {
                    showListFragment(false);
                } else {
                    showStartFragment();
                }
            }
        }, 0, RiskyEventsResponse.class, app);
    }

    /**
     * A fresh fragment replaces whatever occupies the container, so the list is rebuilt from
     * mRiskyEvents each time.
     */
    private void showListFragment(boolean showReviewed) {
        Fragment listFragment = new RiskyEventsListFragment();

        final Bundle args = new Bundle();
        args.putParcelableArrayList(RiskyEventsListFragment.RISKY_EVENTS_ARG, mRiskyEvents);
        args.putBoolean("show_reviewed_list", showReviewed);
        listFragment.setArguments(args);

        getSupportFragmentManager().beginTransaction()
            .replace(R.id.fragment_container, listFragment)
            .commit();
    }

    private void showStartFragment() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, new RiskyEventsStartFragment())
                .commit();
    }

    /**
     * Counts events that are still upcoming or not yet reviewed. Example: an upcoming event, a
     * past unreviewed one and a past reviewed one give 2, written to
     * "home_event_preparation_count" with an asynchronous apply. A null list leaves the stored
     * count unchanged.
     */
    private void updateCountCache() {
        if (mRiskyEvents == null) {
            return;
        }

        int count = 0;

        for (RiskyEventsResponse.RiskyEvent riskyEvent : mRiskyEvents) {
            if (riskyEvent.isUpcoming() || !riskyEvent.hasBeenReviewed) {
                count += 1;
            }
        }

        app.conf().edit().putInt("home_event_preparation_count", count).apply();
    }

    @Override
    public void addUpcomingRiskyActivity() {
        addUpcomingEvent(false);
    }

    @Override
    public void addUpcomingRiskySituation() {
        addUpcomingEvent(true);
    }

    @Override
    public void editEvent(RiskyEventsResponse.RiskyEvent event) {
        final Bundle args = new Bundle();
        args.putParcelable("edit_risky_event", event);

        addOrEditEvent(args, "edit_event");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityFragmentWithNavAndToolbarBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupActivity(getString(R.string.risky_event_planner));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refetches on every resume, so coming back to the screen replaces the list being shown.
        fetchRiskyEvents();
    }

    @Override
    public void reviewEvent(RiskyEventsResponse.RiskyEvent event) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        final ReviewRiskyEventDialogFragment reviewFragment = new ReviewRiskyEventDialogFragment();
        final Bundle args = new Bundle();
        args.putParcelable(ReviewRiskyEventDialogFragment.REVIEW_RISKY_EVENT_ARG, event);
        reviewFragment.setArguments(args);
        reviewFragment.show(fragmentTransaction, "review_event");
    }

    @Override
    public void updateRiskyEvents(ArrayList<RiskyEventsResponse.RiskyEvent> riskyEvents, boolean showReviewed) {
        // No null check here; updateCountCache skips null, and the list fragment treats a missing
        // list as empty.
        mRiskyEvents = riskyEvents;

        updateCountCache();

        showListFragment(showReviewed);
    }
}
