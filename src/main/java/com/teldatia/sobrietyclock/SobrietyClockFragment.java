/*
 * Shows the time elapsed since a start date stored in the app's conf as six stacked rows, years
 * down to seconds, each a SobrietyClockRowView. onViewCreated builds and adds the rows, and each
 * row reports through mOnRowViewReady after its first draw. Once all six have reported,
 * rowViewsAreReady waits 200 ms and initData renders the period up to the last saved render time
 * and lays the rows out; 200 ms after that, clock ticks are allowed. A Timer runs from onResume to
 * onPause and posts clockTick to the UI thread every 100 ms; each tick recomputes the period,
 * updates and bounces changed rows, and saves the render time every tenth tick. Returning from the
 * settings activity re-reads the start date and may run the hide callback.
 */
package com.teldatia.sobrietyclock;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.teldatia.Application;
import com.teldatia.RRNoDrawActivity;
import com.teldatia.databinding.FragmentSobrietyClockBinding;
import com.teldatia.util.ContextUtil;
import com.teldatia.util.DateHelper;
import com.teldatia.util.OnSingleClickListener;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.florescu.android.util.PixelUtil;
import org.joda.time.DateTime;
import org.joda.time.Period;
import org.joda.time.PeriodType;

public class SobrietyClockFragment extends Fragment {
    /**
     * Matched in onActivityResult to recognise a return from the settings screen started by
     * navigateSettings.
     */
    public static final int REQUEST_CODE_SOBRIETY_CLOCK_SETTINGS = 5439;
    /**
     * Length in milliseconds of each half of the bounce, so a full grow-and-shrink takes 200 ms.
     */
    private static final long BOUNCE_DURATION = 100;
    private SobrietyClockRowView mSecondsRow;
    private SobrietyClockRowView minutesRow;
    private SobrietyClockRowView mHoursRow;
    private SobrietyClockRowView mDaysRow;
    private SobrietyClockRowView mMonthsRow;
    private SobrietyClockRowView mYearsRow;
    private Runnable mHideSobrietyClockCallback;

    private DateTime mSoberStartDate;
    private Timer mTimer;
    /**
     * Number of rows that have reported their first draw; reset in onViewCreated and compared with
     * the size of mAllRows.
     */
    private int mRowsReady = 0;

    /**
     * Passed to every row's setup, and each row runs it once from its first onDraw. When the count
     * reaches the number of rows (six), rowViewsAreReady starts the delayed first render. mAllRows
     * is declared below, but it is only read when this runs, by which time it is initialized.
     */
    private Runnable mOnRowViewReady = new Runnable() {
        @Override
        public void run() {
            mRowsReady++;
            if (mRowsReady == mAllRows.size()) {
                rowViewsAreReady();
            }
        }
    };

    /**
     * Rows in display order, years first and seconds last; layoutRows relies on this order to hide
     * leading zero rows.
     */
    private ArrayList<SobrietyClockRowView> mAllRows = new ArrayList<>();
    /**
     * Ticks since the render time was last saved; with 100 ms ticks, reaching 10 saves it about
     * once a second.
     */
    private int mModuloCounter = 0;
    private Application mApp;

    /**
     * Timer ticks are ignored until the rows have been initialized.
     */
    private boolean mReadyForClockTicks = false;
    private FragmentSobrietyClockBinding binding;


    /**
     * Grows the view to 110% width and 102% height, then the end action scales it back to normal,
     * each stage lasting BOUNCE_DURATION.
     */
    private void bounce(final View v) {
        v.animate()
                .scaleX(1.1f)
                .scaleY(1.02f)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setDuration(BOUNCE_DURATION)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        v.animate()
                                .scaleX(1)
                                .scaleY(1)
                                .setInterpolator(new AccelerateDecelerateInterpolator())
                                .setDuration(BOUNCE_DURATION)
                                .start();
                    }
                })
                .start();
    }

    private void clockTick() {
        mModuloCounter++;
        // yearMonthDayTime splits the elapsed time into years, months, days, hours, minutes and
        // seconds with no weeks field, so the days field holds the whole remainder below a month.
        Period period = new Period(mSoberStartDate, new DateTime(), PeriodType.yearMonthDayTime());

        ArrayList<SobrietyClockRowView> animRows = new ArrayList<>();
        // A relayout is needed only when a unit has become non-zero while its row is still hidden
        // or not ready. For example, at 59 s elapsed the minutes row is gone; at 60 s getMinutes()
        // is 1, so that row must be revealed.
        boolean layoutIsNeeded =
                period.getSeconds() > 0 && isHidden(mSecondsRow) ||
                        period.getMinutes() > 0 && isHidden(minutesRow) ||
                        period.getHours() > 0 && isHidden(mHoursRow) ||
                        period.getDays() > 0 && isHidden(mDaysRow) ||
                        period.getMonths() > 0 && isHidden(mMonthsRow) ||
                        period.getYears() > 0 && isHidden(mYearsRow);
        // Changed rows are collected before updateRows runs, because afterwards getNumeric()
        // already returns the new value and no row would appear changed.
        if (period.getSeconds() != mSecondsRow.getNumeric())
            animRows.add(mSecondsRow);
        if (period.getMinutes() != minutesRow.getNumeric())
            animRows.add(minutesRow);
        if (period.getHours() != mHoursRow.getNumeric())
            animRows.add(mHoursRow);
        if (period.getDays() != mDaysRow.getNumeric())
            animRows.add(mDaysRow);
        if (period.getMonths() != mMonthsRow.getNumeric())
            animRows.add(mMonthsRow);
        if (period.getYears() != mYearsRow.getNumeric())
            animRows.add(mYearsRow);

        updateRows(period, true);
        if (layoutIsNeeded)
            layoutRows();

        for (SobrietyClockRowView row : animRows) {
            if (row != null) {
                bounce(row);
            }
        }

        if (mModuloCounter >= 10) {
            // Persist when last rendered periodically, so the initial render can start from it.
            long nowMillis = new DateTime().getMillis();
            getApp().conf().edit().putLong("sobriety_calendar_last_rendered_date", nowMillis)
                    .apply();
            mModuloCounter = 0;
        }
    }

    /**
     * Resolves the Application from the current context on first use and caches it for later
     * calls.
     */
    private Application getApp() {
        if (mApp == null) {
            mApp = ContextUtil.getApp(getContext());
        }
        return mApp;
    }

    /**
     * Renders without animation the period up to the last saved render time, or up to now if none
     * is saved. The ticks that follow then move the rows from that earlier value to the current
     * one, so rows that differ bounce on the first tick.
     */
    private void initData() {
        DateTime endTime = new DateTime();
        if (getApp()
                .conf()
                .contains("sobriety_calendar_last_rendered_date")) {
            // Start from the last rendered time, so the clock animates up to the current time.
            endTime =
                    new DateTime(
                            getApp()
                                    .conf()
                                    .getLong(
                                            "sobriety_calendar_last_rendered_date",
                                            new DateTime().getMillis()));

        }
        Period period = new Period(mSoberStartDate, endTime, PeriodType.yearMonthDayTime());
        updateRows(period, false);
        layoutRows();

        // Wait briefly, then start performing regular updates and tick animations.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mReadyForClockTicks = true;
            }
        }, 200);
    }

    /**
     * Whether the row is not ready yet or is gone.
     */
    private boolean isHidden(SobrietyClockRowView rowView) {
        // A row that has not drawn once counts as hidden, so a tick can ask for a layout before
        // every row is ready.
        if (!rowView.isReady()) {
            return true;
        }
        return rowView.getVisibility() == View.GONE;
    }

    /**
     * Show the rows from the first non-zero one on, and set the card view heights small or large.
     */
    private void layoutRows() {
        // Space from the top of the row container to the bottom of the fragment's view, converted
        // to dp to compare with the height of the row stack.
        float availHeight = getView().getHeight() - binding.rowContainer.getY();
        int availHeightDp = PixelUtil.pxToDp(getActivity(), Math.round(availHeight));

        int visibleRows = 0;
        boolean foundVisibleRow = false;
        // Rows before the first non-zero one are hidden, and every row after it is shown. For
        // example, 0 years, 0 months, 3 days and 0 hours shows days, hours, minutes and seconds.
        // If every row reads 0, all stay hidden and visibleRows is 0.
        for (SobrietyClockRowView v : mAllRows) {
            if (v == null) {
                continue;
            }
            // By default, start off all rows hidden.
            v.setVisibility(View.GONE);
            // Roll down the rows that are reading 0.  Show the first one isn't 0.
            // From that point forward, make sure rows are visible.
            if (foundVisibleRow) {
                visibleRows++;
                v.setVisibility(View.VISIBLE);
                continue;
            }
            if (v.getNumeric() > 0) {
                v.setVisibility(View.VISIBLE);
                visibleRows++;
                foundVisibleRow = true;
            }
        }
        int rowHeight = 50;
        int rowMargin = 3;
        // For example, 4 visible rows need 4 * 50 + 3 * 3 = 209 dp; with 200 dp available, isSmall
        // is true.
        final int desiredDp = ((visibleRows * rowHeight) + (visibleRows - 1) * rowMargin);
        boolean isSmall = desiredDp > availHeightDp;

        // Every row, hidden or not, gets the same mode, so a row revealed later already has the
        // right height.
        for (SobrietyClockRowView v : mAllRows) {
            v.setModeSmallScreen(isSmall);
        }
    }

    private void navigateSettings() {
        Intent intent = new Intent(getActivity(), SobrietyClockSettingsActivity.class);
        // The cast requires the host activity to be an RRNoDrawActivity.
        startActivityForResult(intent, REQUEST_CODE_SOBRIETY_CLOCK_SETTINGS);
        ((RRNoDrawActivity) getActivity()).transitionPushVertical();
    }

    /**
     * Called from a row's onDraw on the UI thread, so the Handler posts to the main looper;
     * initData runs 200 ms later.
     */
    private void rowViewsAreReady() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initData();
            }
        }, 200);
    }

    /**
     * The start date lives in the conf. A missing or future start date falls back to now.
     */
    private void setStartDateFromConf() {
        // Defaults to now, so a missing key or a parse failure yields a zero period.
        mSoberStartDate = new DateTime();
        String s = getApp().conf().getString("sobriety_clocks_start_date_time", null);
        if (s != null) {
            try {
                mSoberStartDate = new DateTime(DateHelper.dateTimeFromString(s));
                // A start date in the future is clamped to now, so the period is never negative.
                if (mSoberStartDate.isAfter(new DateTime())) {
                    mSoberStartDate = new DateTime();
                }
            } catch (ParseException e) {
                // Ignore errors.
            }
        }
    }

    /**
     * Start the clock, a timer-based loop that updates the values
     * shown by the row views every 100 ms.
     */
    private void startTimer() {
        // A new Timer is created on each resume; its first run is immediate and later runs come
        // every 100 ms on the timer's own thread.
        mTimer = new Timer();
        mTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    // The fragment may be detached before the timer has been canceled.
                    return;
                }
                if (!mReadyForClockTicks) {
                    return;
                }
                // clockTick changes views, so it is moved from the timer thread to the UI thread.
                getActivity()
                        .runOnUiThread(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        clockTick();
                                    }
                                });
            }
        }, 0, 100);
    }

    private void stopTimer() {
        if (mTimer == null) {
            return;
        }
        // Setting the field to null makes a second stop return early.
        mTimer.cancel();
        mTimer = null;
    }

    /**
     * Years have no upper bound, so their bar fill steps by count: 0 gives 0, 1 gives 0.2, 2 gives
     * 0.4, 3 gives 0.6, 4 gives 0.7, and 5 or more gives 0.8. The other units are divided by their
     * maximum; for example, 6 months gives 0.5 and 15 days gives 15/31 ≈ 0.48.
     */
    private void updateRows(Period period, boolean animate) {
        float yearsAlpha = 0;
        if (period.getYears() == 1) {
            yearsAlpha = 0.2f;
        } else if (period.getYears() == 2) {
            yearsAlpha = 0.4f;
        } else if (period.getYears() == 3) {
            yearsAlpha = 0.6f;
        } else if (period.getYears() == 4) {
            yearsAlpha = 0.7f;
        } else if (period.getYears() >= 5) {
            yearsAlpha = 0.8f;
        }

        // Fill the color bars according to each unit's share of its range.
        mYearsRow.update(period.getYears(), yearsAlpha, animate);
        mMonthsRow.update(period.getMonths(), period.getMonths() / 12f, animate);
        mDaysRow.update(period.getDays(), period.getDays() / 31f, animate);
        mHoursRow.update(period.getHours(), period.getHours() / 24f, animate);
        minutesRow.update(period.getMinutes(), period.getMinutes() / 60f, animate);
        mSecondsRow.update(period.getSeconds(), period.getSeconds() / 60f, animate);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for any result code, including a cancelled settings screen.
        if (requestCode == REQUEST_CODE_SOBRIETY_CLOCK_SETTINGS) {
            refreshFromConf();
            // Defaults to true, so the clock is hidden only when the setting is explicitly false.
            if (!getApp().conf().getBoolean("sobriety_clocks_wants_on_home_screen", true)) {
                if (mHideSobrietyClockCallback != null) {
                    mHideSobrietyClockCallback.run();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept for layoutRows, which reads rowContainer, and for the edit button listener.
        binding = FragmentSobrietyClockBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onPause() {
        super.onPause();
        // With the timer stopped, no ticks run while the fragment is paused; onResume creates a
        // new timer.
        stopTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        startTimer();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The start date is set before the rows exist, because initData and clockTick read it.
        setStartDateFromConf();

        mYearsRow = new SobrietyClockRowView(getContext());
        mMonthsRow = new SobrietyClockRowView(getContext());
        mDaysRow = new SobrietyClockRowView(getContext());
        mHoursRow = new SobrietyClockRowView(getContext());
        minutesRow = new SobrietyClockRowView(getContext());
        mSecondsRow = new SobrietyClockRowView(getContext());

        // setup must come before the row's first draw, because onDraw applies the tint and runs
        // this ready callback.
        mYearsRow.setup(Color.parseColor("#2578e9"), "year", "years", mOnRowViewReady);
        mMonthsRow.setup(Color.parseColor("#4189ec"), "month", "months", mOnRowViewReady);
        mDaysRow.setup(Color.parseColor("#5494ed"), "day", "days", mOnRowViewReady);
        mHoursRow.setup(Color.parseColor("#76a9f0"), "hour", "hours", mOnRowViewReady);
        minutesRow.setup(Color.parseColor("#5cae42"), "minute", "minutes", mOnRowViewReady);
        mSecondsRow.setup(Color.parseColor("#8acb75"), "second", "seconds", mOnRowViewReady);

        // Clearing the list and the count keeps a recreated view from adding rows twice or
        // counting stale readiness.
        mAllRows.clear();
        mRowsReady = 0;
        mAllRows.add(mYearsRow);
        mAllRows.add(mMonthsRow);
        mAllRows.add(mDaysRow);
        mAllRows.add(mHoursRow);
        mAllRows.add(minutesRow);
        mAllRows.add(mSecondsRow);

        binding.editButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                navigateSettings();
            }
        });

        for (SobrietyClockRowView row : mAllRows) {
            binding.rowContainer.addView(row);
            // The margin is set after addView, because the container supplies the layout params
            // that setBottomMarginDp checks.
            setBottomMarginDp(row, 3);
        }
    }

    /**
     * Runs a tick directly, without checking mReadyForClockTicks, then always relays out the rows.
     */
    public void refreshFromConf() {
        setStartDateFromConf();
        clockTick();
        layoutRows();
    }

    /**
     * Does nothing when the view's layout params do not carry margins.
     */
    public void setBottomMarginDp(View v, int marginDp) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = ((ViewGroup.MarginLayoutParams) v.getLayoutParams());
            p.bottomMargin = PixelUtil.dpToPx(getContext(), marginDp);
            v.setLayoutParams(p);
        }
    }

    public void setHideSobrietyClockCallback(Runnable callback) {
        mHideSobrietyClockCallback = callback;
    }
}
