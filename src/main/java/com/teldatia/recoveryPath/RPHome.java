/*
 * Runs the home screen activity. It inflates the binding, adds a sobriety clock when configured,
 * and wires the two-page top pager, the shortcut bar and the top buttons. A check-in intent calls
 * doCheckinNow on subclasses that implement CheckInAble. If no check-in became visible,
 * checkinRequested stays set, and the pollAnswered receiver, registered from onResume to onPause,
 * retries once the notification poll broadcast arrives. onResume refreshes the motivation card and
 * pager and starts that poll. hideRpCheckIn, showRpCheckInIfNeeded and checkInVisible are hooks
 * for subclasses to override.
 */
package com.teldatia.recoveryPath;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.teldatia.Application;
import com.teldatia.CheckInAble;
import com.teldatia.R;
import com.teldatia.RRNoDrawActivity;
import com.teldatia.abstinenceCalendar.AbstinenceCalendarActivity;
import com.teldatia.databinding.ActivityRpHomeBinding;
import com.teldatia.enjoyable.EnjoyablePlannerActivity;
import com.teldatia.meetingFinder.MeetingFinderActivity;
import com.teldatia.navbar.NavBar;
import com.teldatia.riskyevents.RiskyEventPlannerActivity;
import com.teldatia.safetyplan.SafetyPlanActivity;
import com.teldatia.settings.SettingsCheckInLogTypes;
import com.teldatia.sobrietyclock.SobrietyClockFragment;
import com.teldatia.util.OnSingleClickListener;

/**
 * The home screen: sobriety clock and motivation card pager, shortcut button bar, nav bar. With
 * extra allowBack=false, Back leaves the app instead of returning to the screens below.
 */
public class RPHome extends RRNoDrawActivity {
    protected ActivityRpHomeBinding binding;
    protected boolean mShowingDailyCheckIn = false;
    /**
     * Read from the launching intent; while it is true, onResume hides the meeting finder button.
     */
    protected boolean modeDontShowMeetingFinderUntilCheckin = false;
    /**
     * Read from the intent extra; false makes Back call finishAffinity.
     */
    private boolean allowBack = true;
    /**
     * The pager page that onResume restores; the clock page is shown first.
     */
    private boolean showingMotivationPage = false;
    /**
     * Set by the clock's hide callback, so the clock container stays gone even when the clock page
     * is selected.
     */
    private boolean clockHidden = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityRpHomeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupActivity(getString(R.string.app_name));
        allowBack = getIntent().getBooleanExtra("allowBack", true);
        modeDontShowMeetingFinderUntilCheckin = getIntent().getBooleanExtra("modeDontShowMeetingFinderUntilCheckin", false);

        // The check-in is hidden while the log menu shows and is offered again after the menu
        // closes.
        binding.navBar.setLogMenuListener(new NavBar.LogMenuListener() {
            @Override
            public void logMenuShown() {
                hideRpCheckIn();
            }

            @Override
            public void logMenuHidden() {
                showRpCheckInIfNeeded();
            }
        });
        // Added only on first creation and only when the config flag, on by default, allows it.
        if (savedInstanceState == null && app.conf().getBoolean("sobriety_clocks_wants_on_home_screen", true)) {
            SobrietyClockFragment clock = new SobrietyClockFragment();
            // The callback hides the container and records that, so showTopPage does not show it
            // again.
            clock.setHideSobrietyClockCallback(() -> { clockHidden = true; binding.sobrietyClockContainer.setVisibility(View.GONE); });
            getSupportFragmentManager().beginTransaction().replace(R.id.sobrietyClockContainer, clock).commit();
        }
        binding.pageControlLeft.setOnClickListener(v -> showTopPage(false));
        binding.pageControlRight.setOnClickListener(v -> showTopPage(true));
        // Each shortcut's visibility comes from a config flag with its own default. The safety
        // plan button has no key and is always visible.
        setupShortcut(binding.buttonBarButton0, "show_risky_events_on_home_screen", true, RiskyEventPlannerActivity.class);
        setupShortcut(binding.buttonBarButton1, "show_enjoyable_activities_on_home_screen", false, EnjoyablePlannerActivity.class);
        setupShortcut(binding.buttonBarButton2, "logging_enable_abstinent_days", true, AbstinenceCalendarActivity.class);
        setupShortcut(binding.buttonBarButton3, null, true, SafetyPlanActivity.class);
        binding.configureLoggingAndTrackingButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                startActivity(new Intent(RPHome.this, SettingsCheckInLogTypes.class));
                transitionPushVertical();
            }
        });
        binding.meetingFinderTopRightButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                startActivity(new Intent(RPHome.this, MeetingFinderActivity.class));
                transitionPushVertical();
            }
        });
        // These two areas are always hidden on this screen.
        binding.devSettingsEeBox.setVisibility(View.GONE);
        binding.privateGroupClickable.setVisibility(View.GONE);
        // Handles a check-in action in the launching intent; onNewIntent does the same for later
        // intents.
        handleCheckinAction(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleCheckinAction(intent);
    }

    /**
     * The log menu's check-in item arrives as action "rp_checkin". Before the first notification
     * poll has answered there is nothing to check in with yet: it waits for that answer.
     */
    private void handleCheckinAction(Intent intent) {
        // Acts only when this is a CheckInAble subclass; on a plain RPHome the action is ignored.
        if ("rp_checkin".equals(intent.getAction()) && this instanceof CheckInAble) {
            ((CheckInAble) this).doCheckinNow();
            // If the call did not make a check-in visible, the request is kept for the poll
            // receiver.
            checkinRequested = !checkInVisible();
        }
    }

    private boolean checkinRequested = false;
    /**
     * Only receives broadcasts while the activity is resumed, between the registration in onResume
     * and the unregistration in onPause.
     */
    private final BroadcastReceiver pollAnswered = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Posted, so it runs after the subclass has taken in the poll's check-in data.
            binding.getRoot().post(() -> {
                // Retries once: the flag is cleared before the call, so later broadcasts do not
                // repeat it.
                if (checkinRequested && !checkInVisible()) {
                    checkinRequested = false;
                    ((CheckInAble) RPHome.this).doCheckinNow();
                }
            });
        }
    };

    private void setupShortcut(View button, String confKey, boolean def, final Class<?> screen) {
        // A null key means always visible; otherwise the config boolean decides, using the given
        // default.
        button.setVisibility(confKey == null || app.conf().getBoolean(confKey, def) ? View.VISIBLE : View.GONE);
        button.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                startActivity(new Intent(RPHome.this, screen));
                transitionPushVertical();
            }
        });
    }

    /** The top pager: the sobriety clock (left) or the motivation card (right). */
    private void showTopPage(boolean motivation) {
        showingMotivationPage = motivation;
        // The clock container shows only on the clock page, and only if the clock has not hidden
        // itself.
        binding.sobrietyClockContainer.setVisibility(motivation || clockHidden ? View.GONE : View.VISIBLE);
        binding.motivationCheckinCard.setVisibility(motivation ? View.VISIBLE : View.GONE);
        binding.pageControlLeftIndicator.setSelected(!motivation);
        binding.pageControlRightIndicator.setSelected(motivation);
    }

    /** The motivation card shows the latest motivation answer (1-10) in three bands. */
    private void refreshMotivationCard() {
        // The default 0, used when nothing is cached, leaves no band checked.
        int motivation = app.conf().getInt("cache_of_motivation_1_10", 0);
        binding.motivationSegmented.clearCheck();
        if (motivation > 0) {
            // Bands are 1 to 3 low, 4 to 7 medium, and 8 or more high. For example, 7 checks
            // medium and 8 checks high.
            binding.motivationSegmented.check(motivation <= 3 ? R.id.motivationLow : motivation <= 7 ? R.id.motivationMedium : R.id.motivationHigh);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshMotivationCard();
        // Reapplies the remembered page so that visibility and indicators match when the user
        // returns.
        showTopPage(showingMotivationPage);
        binding.meetingFinderTopRightButton.setVisibility(modeDontShowMeetingFinderUntilCheckin ? View.GONE : View.VISIBLE);
        hideShowRatingCard();
        // Registered before doCheckNotification starts the poll.
        registerReceiver(pollAnswered, new IntentFilter(Application.IS_TIME_FOR_RP_CHECKIN));
        app.doCheckNotification(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(pollAnswered);
    }

    @Override
    public void onBackPressed() {
        if (allowBack) {
            super.onBackPressed();
        } else {
            // Finishes this activity and every activity below it in the task.
            finishAffinity();
        }
    }

    protected boolean checkInVisible() {
        return mShowingDailyCheckIn;
    }

    /**
     * Empty hook, called when the log menu opens; showRpCheckInIfNeeded is its pair for when it
     * closes.
     */
    protected void hideRpCheckIn() {
    }

    protected void showRpCheckInIfNeeded() {
    }

    /** No rating prompt in this slice: the card stays hidden. */
    protected void hideShowRatingCard() {
        binding.smileyCardLayout.getRoot().setVisibility(View.GONE);
    }
}
