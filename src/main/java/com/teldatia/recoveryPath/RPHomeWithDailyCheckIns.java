/*
 * Runs the recovery-path daily check-in (first, morning or evening) as a survey card on the home
 * screen, layered on RPHome. Check-in data reaches the screen through the IS_TIME_FOR_RP_CHECKIN
 * broadcast or through doCheckinNow. handleDailyCheckinData or doCheckinNow then picks a survey
 * JSON and its completion rules, and setupDailyCheckin builds a SurveyState and a RecyclerView for
 * them. Each answer passes through OnboardingSurveyState into questionAnswered, which sets the
 * completion flag, a navigation key and the safety flags, and then save posts every answer under
 * one mSaveUuid. When a save succeeds, a completed check-in is replaced by a post-check-in panel
 * (affirmation image, jigsaw reward, motivating text), and a navigation key opens its screen.
 * cleanOutCheckIn and setupDailyCheckin reset the per-check-in fields shared by all these steps.
 */
package com.teldatia.recoveryPath;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.teldatia.CheckInAble;
import com.teldatia.FailureRetryHandler;
import com.teldatia.FlavorConfig;
import com.teldatia.FlavorConfigInterface;
import com.teldatia.LogEntry;
import com.teldatia.R;
import com.teldatia.Rewards;
import com.teldatia.SoftKeyboardHandledLinearLayout;
import com.teldatia.beacon.BeaconInfo;
import com.teldatia.beacon.BeaconPeople;
import com.teldatia.checkins.CheckinData;
import com.teldatia.checkins.RpConfigureCheckinQuestions;
import com.teldatia.checkins.SaveRPDailyCheckinResponse;
import com.teldatia.copingtactics.CopingTacticsAssigned;
import com.teldatia.copingtactics.QuickSkillsReview;
import com.teldatia.cravingsandurges.CravingsAndUrgesLogEntry;
import com.teldatia.dailyschedule.DailyScheduleDays;
import com.teldatia.db.ResolveAmbivalenceExercise;
import com.teldatia.dysfunctionalthought.DysfunctionalThoughtLogEntry;
import com.teldatia.enjoyable.EnjoyablePlannerActivity;
import com.teldatia.fiveminute.FiveMinuteLogEntry;
import com.teldatia.goals.ManageGoals;
import com.teldatia.jsonmapped.EmptyResponse;
import com.teldatia.jsonmapped.GoalsForReview;
import com.teldatia.jsonmapped.ImageAffirmationResponse;
import com.teldatia.jsonmapped.NotificationsResponse;
import com.teldatia.jsonmapped.SAMapper;
import com.teldatia.jsonmapped.reasonsToRecover.ImageData;
import com.teldatia.jsonmapped.reasonsToRecover.ReasonToRecover;
import com.teldatia.medication.MedicationReminderActivity;
import com.teldatia.mytriggers.MyTriggerList;
import com.teldatia.placesToAvoid.PlacesToAvoidActivity;
import com.teldatia.programgoalsskills.ProgramGoalsReview;
import com.teldatia.reasonsToRecover.ReasonsToRecoverActivity;
import com.teldatia.reasonsToRecover.SaveFileAsyncTask;
import com.teldatia.relapsewarnings.RelapseWarningsCheckInEntry;
import com.teldatia.relapsewarnings.RelapseWarningsSetup;
import com.teldatia.relationships.RelationshipsActivty;
import com.teldatia.resolveambivalence.ResolveAmbivalenceHome;
import com.teldatia.review7.util.SaveUtils;
import com.teldatia.riskyevents.RiskyEventPlannerActivity;
import com.teldatia.safetyplan.SafetyPlanActivity;
import com.teldatia.sahttp.SAHTTPDelegate;
import com.teldatia.sahttp.SAHTTPRequest;
import com.teldatia.surveyandroid.Answer;
import com.teldatia.surveyandroid.DefaultOnSurveyStateChangedListener;
import com.teldatia.surveyandroid.OnSurveyStateChangedListener;
import com.teldatia.surveyandroid.QuestionState;
import com.teldatia.surveyandroid.SpaceOnLastItemDecoration;
import com.teldatia.surveyandroid.SubmitSurveyHandler;
import com.teldatia.surveyandroid.SurveyQuestionAdapter;
import com.teldatia.surveyandroid.SurveyQuestionItemAnimator;
import com.teldatia.surveyandroid.SurveyQuestions;
import com.teldatia.surveyandroid.SurveyState;
import com.teldatia.surveyandroid.condition.CustomConditionHandler;
import com.teldatia.surveyandroid.question.Question;
import com.teldatia.surveyandroid.validation.DefaultValidator;
import com.teldatia.surveyandroid.validation.FailedValidationListener;
import com.teldatia.surveyandroid.validation.Validator;
import com.teldatia.thought.IsolatedThoughtLogEntry;
import com.teldatia.used.UsedSubstanceLogEntry;
import com.teldatia.util.CopyTextToClipboardUtil;
import com.teldatia.util.DarkWebViewHelper;
import com.teldatia.util.DateHelper;
import com.teldatia.util.OnSingleClickListener;
import com.teldatia.util.SimpleAnimatorListener;
import com.teldatia.util.analytics.RRAnalytics;
import com.teldatia.wordsdescribeyou.WordsDescribeYou;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;
import java.util.UUID;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ObjectNode;

/**
 * FailedValidationListener is served by validationFailed, SubmitSurveyHandler by submit (the
 * survey's final submit) and CheckInAble by doCheckinNow (a check-in started by the user); the
 * survey adapter and state receive this activity for the first two roles.
 */
public class RPHomeWithDailyCheckIns extends RPHome implements FailedValidationListener, SubmitSurveyHandler, CheckInAble {
    /**
     * Views looked up in inflateCheckin from a fresh rp_checkin_card each time a check-in is set
     * up; they stay null until the first check-in is inflated, and the animation and keyboard code
     * reads them from then on.
     */
    protected ViewGroup checkInHeadingContainer;
    protected RecyclerView checkInRecyclerView;
    protected TextView checkInTitle;
    /**
     * Built lazily by getOnSurveyStateChangedListener for the current checkInRecyclerView;
     * cleanOutCheckIn nulls it so the next check-in binds a new listener to its newly inflated
     * recycler view instead of the old one.
     */
    private OnSurveyStateChangedListener mOnSurveyStateChangedListener;
    /**
     * Survey state of the check-in in progress, or null when none is set up; onStart and onStop
     * attach and detach the listener only when it is non-null, and questionAnswered reads every
     * answer from it for the checkpoint save.
     */
    private SurveyState mState;
    /**
     * Questions parsed from mCurrentDailyCheckinJson; replaceQuestionText edits them in place, so
     * a reworded question takes effect within the running survey.
     */
    private SurveyQuestions mSurveyQuestions;
    /**
     * Survey JSON chosen for the current check-in (daily or morning clinical); setupDailyCheckin
     * does nothing when it is null or empty.
     */
    private String mCurrentDailyCheckinJson;
    /**
     * Server-supplied completion rules paired with the chosen JSON, read by both
     * checkCheckinCompleted overloads; when null, only the hard-coded answer rules in
     * questionAnswered can mark the check-in complete.
     */
    private ArrayList<NotificationsResponse.CompleteCheckRule> mCurrentCompleteConfig;
    /**
     * Check-in availability and content; in this file only the broadcast receiver assigns it.
     * skipCheckIn, save, questionAnswered and the post-check-in setup dereference it without a
     * null check, so they assume a check-in has been loaded first; doCheckinNow and the
     * show*LogTypeButton helpers do check for null.
     */
    private CheckinData mCheckinData;
    /**
     * Registered in onResume and unregistered in onPause, so it only reloads the card while the
     * screen is in front; it rebuilds mCheckinData from the app's latest notifications response
     * and redraws the card.
     */
    private BroadcastReceiver isTimeForRPCheckinReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignored while the user is mid check-in, because handleDailyCheckinData starts with
            // cleanOutCheckIn and would wipe the answers given so far; the broadcast also has to
            // carry the isTimeForRPCheckin extra.
            if (intent.hasExtra("isTimeForRPCheckin") && !mIsDoingACheckin) {
                mCheckinData = new CheckinData(app.getNotificationsResponse());
                handleDailyCheckinData();
            }
        }
    };
    protected ViewGroup checkInContainer;
    protected ImageButton checkinCloseButton;
    /**
     * True once the answers so far count as a finished check-in; save sends it as "completed" and,
     * on success, shows the post-check-in panel. questionAnswered can set it back to false for
     * unrecognised risk-action answers, and cleanOutCheckIn resets it.
     */
    private boolean mIsComplete = false;
    /**
     * Id of the most recent answered question whose id starts with "data_capture_"; save sends it
     * with at most one request per check-in, as tracked by mHasSentDataCaptureEventId.
     */
    private String mDataCaptureEventId;
    /**
     * Screen to open after the next successful save; questionAnswered resets it to None before
     * applying its rules, so only the screen chosen by the most recent answer is opened.
     */
    private RpDailyCheckinNav mDailyCheckinNavKey = RpDailyCheckinNav.None;
    /**
     * Set by OnboardingSurveyState on the first answer and cleared when a new check-in is set up;
     * onBackPressed only steps back through questions or asks to dismiss once this is true.
     */
    private boolean mHasAnsweredAQuestion = false;
    /**
     * True once an answer is given, a check-in is started from doCheckinNow, or the post-check-in
     * panel is showing; it keeps the broadcast receiver from replacing the card and makes
     * checkInVisible report true.
     */
    private boolean mIsDoingACheckin = false;
    /**
     * Guards the fullscreen animation so the motivation and day-feeling questions trigger it only
     * once per inflated card; inflateCheckin resets it.
     */
    private boolean mIsCheckinFullscreen = false;
    /**
     * Extra text placed before the closing line in the evening post-check-in header; set by the
     * apology questions and cleared with the rest of the check-in state.
     */
    private String mCompletedAdditionalMessage;

    /**
     * Visible while the card is shown or a check-in is under way, which covers the post-check-in
     * panel because inflatePostCheckin sets both flags.
     */
    @Override
    protected boolean checkInVisible() {
        return mShowingDailyCheckIn || mIsDoingACheckin;
    }

    /**
     * Opened from the post-check-in word-list button, which becomes visible only when an evening
     * check-in finds no words set up.
     */
    private void editWordsThatDescribeYou() {
        Intent intent = new Intent(this, WordsDescribeYou.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
        startActivity(intent);
        transitionNone();
    }

    /**
     * Opened from the post-check-in configure-questions button.
     */
    private void configureCheckinQuestions() {
        Intent intent = new Intent(this, RpConfigureCheckinQuestions.class);
        startActivity(intent);
        transitionPushVertical();
    }

    /**
     * Back only gets special handling after at least one answer in an active check-in; otherwise
     * the base behaviour runs.
     */
    @Override
    public void onBackPressed() {
        if (mIsDoingACheckin && mHasAnsweredAQuestion) {
            // Back first steps to the previous question; only when no earlier question remains
            // does it ask whether to dismiss the check-in, and OK runs closePostCheckin.
            boolean didScroll = getOnSurveyStateChangedListener().scrollBackOneQuestion();
            if (!didScroll) {
                new AlertDialog.Builder(this).setMessage(R.string.would_you_like_to_dismiss_the_checkin).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        closePostCheckin();
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Tears down whatever the wrapper holds (survey card or post-check-in panel) and shows the
     * button bar again, because the fullscreen animation left it GONE.
     */
    private void closePostCheckin() {
        binding.checkInContainerWrapper.removeAllViews();
        binding.checkInContainerWrapper.setBackgroundColor(getResources().getColor(R.color.transparent));
        this.mShowingDailyCheckIn = false;
        this.mIsDoingACheckin = false;
        //reset the navigation bar
        binding.buttonBar.setVisibility(View.VISIBLE);
        // The options menu is rebuilt so it reflects that no check-in is showing any more.
        invalidateOptionsMenu();
    }

    /**
     * Makes an empty, uniquely named .jpg in the external cache directory for a decoded
     * reason-to-recover image; returns null if creation throws IOException, so the caller has to
     * check for null.
     */
    private File createFile() {
        File file = null;
        try {
            file = File.createTempFile(UUID.randomUUID().toString(), ".jpg", getExternalCacheDir());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * The evening entry in the log-type menu needs the evening switch on (it defaults to on when
     * unset), a check-in the user skipped, and non-empty daily JSON; for example a skipped
     * check-in with an empty JSON string gives false.
     */
    private boolean showEveningCheckinLogTypeButton() {
        if (!app.conf().getBoolean("logging_enable_evening_checkin", true)) {
            return false;
        }
        return mCheckinData != null && mCheckinData.rpSkippedThisCheckin && mCheckinData.rpDailyCheckinJson != null && mCheckinData.rpDailyCheckinJson.length() > 0;
    }

    /**
     * Inside a morning check-in window the button depends on the daily JSON; at any other time it
     * depends on the morning clinical JSON, so the morning entry can show outside the window when
     * that JSON is non-empty. A null mCheckinData gives false.
     */
    private boolean showMorningCheckinLogTypeButton() {
        if (!app.conf().getBoolean("logging_enable_morning_checkin", true)) {
            return false;
        }
        if (mCheckinData != null && mCheckinData.isTimeForCheckin && mCheckinData.rpIsMorningCheckin) {
            return mCheckinData.rpDailyCheckinJson != null && mCheckinData.rpDailyCheckinJson.length() > 0;
        }
        return mCheckinData != null && mCheckinData.morningCheckinJson != null && mCheckinData.morningCheckinJson.length() > 0;
    }

    /**
     * Stores in a preference whether either check-in can be started from the log-type popup menu,
     * so the menu reads one flag instead of checking the check-in data itself.
     */
    private void updateHideShowCheckinInLogTypeMenu() {
        app.conf().edit().putBoolean("enable_checkin_from_popup_menu", showMorningCheckinLogTypeButton() || showEveningCheckinLogTypeButton()).apply();
    }

    /**
     * Hides the nav bar while the soft keyboard is up over a check-in and restores it after the
     * keyboard goes away.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding.mainView.setOnSoftKeyboardVisibilityChangeListener(new SoftKeyboardHandledLinearLayout.SoftKeyboardVisibilityChangeListener() {
            @Override
            public void onSoftKeyboardHide() {
                // The nav bar and its padding come back 200 ms after the keyboard hides rather
                // than at once, giving the layout time to settle after the keyboard is dismissed.
                binding.mainView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        makeNavBarVisible();
                    }
                }, 200);
            }

            @Override
            public void onSoftKeyboardShow() {
                // Only acts once a check-in card has been inflated; layout transitions are
                // switched off so hiding the nav bar and removing the padding happen without
                // animation.
                if (checkInContainer != null) {
                    binding.navBar.setVisibility(View.GONE);
                    checkInContainer.setLayoutTransition(null);
                    binding.mainView.setPadding(0, 0, 0, 0);
                }
            }
        });
    }

    /**
     * Restores the bottom padding that makes room for the nav bar: 62 dp rounded to pixels, for
     * example density 2.0 gives (int)(124 + 0.5) = 124 px and density 2.625 gives (int)(162.75 +
     * 0.5) = 163 px.
     */
    private void makeNavBarVisible() {
        if (checkInContainer != null) {
            checkInContainer.setLayoutTransition(null);
        }
        final float scale = getResources().getDisplayMetrics().density;
        int pixels = (int) (62 * scale + 0.5f);
        binding.mainView.setPadding(0, 0, 0, pixels);
        binding.navBar.setVisibility(View.VISIBLE);
    }

    /**
     * Marks today's check-in of this kind as logged (for example the key
     * "logged_rp_morning_checkin_" followed by DateHelper.dateString()) and reschedules alarms. It
     * only acts while mShowingDailyCheckIn is true, so callers have to run it before
     * cleanOutCheckIn clears that flag.
     */
    private void resetCheckinReminders() {
        //clear out the reminder for this missed checkin
        if (mShowingDailyCheckIn) {
            String prefName = String.format("logged_rp_%s_checkin_%s", mCheckinData.rpIsMorningCheckin ? "morning" : "evening", DateHelper.dateString());
            app.conf().edit().putBoolean(prefName, true).apply();

            app.resetAlarms();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The listener is re-attached on every start because onStop detaches it; with no check-in
        // set up there is nothing to attach to.
        if (mState != null) {
            mState.addOnSurveyStateChangedListener(getOnSurveyStateChangedListener());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mState != null) {
            mState.removeOnSurveyStateChangedListener(getOnSurveyStateChangedListener());
        }
    }

    /**
     * Opens the system picker over phone contacts without asking for a result, so the user places
     * the call from the picker.
     */
    private void selectContactToCall() {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        startActivity(intent);
        transitionPushVertical();
    }

    /**
     * The sms: view intent is only started if some app can handle it; if none can, the user gets a
     * toast instead of an ActivityNotFoundException.
     */
    private void openMessage() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:"));
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
            transitionPushVertical();
        } else {
            Toast.makeText(this, R.string.unable_to_find_app_for_texting, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Tells the server this check-in was skipped, using the current local time, the
     * morning/evening kind and the check-in's save id; the response goes to the app's discard
     * delegate, so failures are not reported.
     */
    private void skipCheckIn() {
        ObjectNode requestData = SAMapper.objectMapperInstance().createObjectNode();
        requestData.put("local_time", DateHelper.dateTimeNoTString(new Date()));
        requestData.put("is_morning_checkin", mCheckinData.rpIsMorningCheckin);
        requestData.put("save_uuid", mSaveUuid);

        new SAHTTPRequest<>("ack_rp_daily_checkin", requestData, app.devNullDelegate, 0, EmptyResponse.class, app);

        //clear out the reminder for this missed checkin
        resetCheckinReminders();
        // Reminders are reset before cleanOutCheckIn because that method clears
        // mShowingDailyCheckIn, which resetCheckinReminders needs to be true.
        cleanOutCheckIn();
        hideShowRatingCard();
    }

    /**
     * Only hides the wrapper and leaves its content and state alone, so showRpCheckInIfNeeded can
     * bring back the same card.
     */
    @Override
    protected void hideRpCheckIn() {
        binding.checkInContainerWrapper.setVisibility(View.GONE);
    }

    @Override
    protected void showRpCheckInIfNeeded() {
        // Re-shows the card only when a check-in or its post-check-in panel is current; otherwise
        // the wrapper stays hidden.
        if (mShowingDailyCheckIn) {
            binding.checkInContainerWrapper.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Always clears any current card first, then shows at most one survey: the daily JSON takes
     * priority over the morning clinical JSON, and neither is shown outside a check-in window or
     * after the user skipped. The log-menu flag is refreshed either way.
     */
    private void handleDailyCheckinData() {
        cleanOutCheckIn();
        if (mCheckinData.isTimeForCheckin && mCheckinData.rpDailyCheckinJson != null && !mCheckinData.rpSkippedThisCheckin) {
            // show the rp daily checkin
            mCurrentDailyCheckinJson = mCheckinData.rpDailyCheckinJson;
            mCurrentCompleteConfig = mCheckinData.rpCheckinCompletedConfig;
            // Passing false keeps the survey as a card; it only goes fullscreen later through
            // questionAnswered.
            setupDailyCheckin(false);
        } else if (mCheckinData.isTimeForCheckin && mCheckinData.rpIsMorningCheckin && mCheckinData.morningCheckinJson != null && !mCheckinData.rpSkippedThisCheckin) {
            // show the rp morning clinical check in
            mCurrentDailyCheckinJson = mCheckinData.morningCheckinJson;
            mCurrentCompleteConfig = mCheckinData.rpMorningCheckinCompletedConfig;
            setupDailyCheckin(false);
        }

        updateHideShowCheckinInLogTypeMenu();
    }


    /**
     * Resets every per-check-in field to its idle value. mFeelingSafe, mIsEmergency and mDidUse
     * are left alone because the post-check-in view, built after this call, still reads them;
     * doDailyCheckinCompleted resets them afterwards.
     */
    private void cleanOutCheckIn() {
        binding.checkInContainerWrapper.removeAllViews();
        binding.checkInContainerWrapper.setBackgroundColor(getResources().getColor(R.color.transparent));
        this.mOnSurveyStateChangedListener = null;
        this.mState = null;
        this.mHasSentDataCaptureEventId = false;
        this.mSaveUuid = null;
        this.mDailyCheckinNavKey = RpDailyCheckinNav.None;
        this.mDataCaptureEventId = null;
        this.mCompletedAdditionalMessage = null;
        this.mIsComplete = false;
        this.mShowingDailyCheckIn = false;
        this.mIsDoingACheckin = false;
        invalidateOptionsMenu();
    }

    /**
     * Safety and substance-use flags from the answers; together they decide whether the
     * post-check-in shows a support page from assets and whether the affirmation and reward images
     * appear.
     */
    private boolean mIsEmergency = false;
    private boolean mFeelingSafe = true;

    private boolean mDidUse = false;

    /**
     * Walks question indexes from 0 until getQuestionFor returns null and rewrites the text of
     * every question with the given id; an unknown id changes nothing.
     */
    private void replaceQuestionText(SurveyQuestions questions, String questionId, String questionText) {
        int ix = 0;
        Question q;
        while ((q = questions.getQuestionFor(ix)) != null) {
            if (questionId.equals(q.id)) {
                q.question = questionText;
            }
            ix++;
        }
    }

    /**
     * Applies the check-in's hard-coded answer rules, each keyed by question id and the exact
     * answer string, and then the server's completion rules. From one answer it can set
     * mIsComplete, mDailyCheckinNavKey, the safety flags, stored preferences and the closing
     * message. Then it checkpoints all answers through save.
     */
    private void questionAnswered(QuestionState qstate) {
        mDailyCheckinNavKey = RpDailyCheckinNav.None;
        // Any answer clears the base class's mode that holds back the meeting finder until a
        // check-in happens.
        modeDontShowMeetingFinderUntilCheckin = false;

        // The first answer to either of these questions expands the card to fullscreen; the
        // mIsCheckinFullscreen check keeps a second answer from replaying the animation.
        if ("motivation".equals(qstate.id()) || "feeling_about_the_day".equals(qstate.id())) {
            if (!mIsCheckinFullscreen) {
                makeDailyCheckinViewFullscreen();
            }
        }

        // A setbacks list that includes either use option sets mDidUse, which selects the
        // used-substance page after completion; the flag is recomputed from scratch each time this
        // question is answered.
        if ("setbacks_specifics".equals(qstate.id()) && qstate.getAnswer().isList() && qstate.getAnswer().getValueList() != null) {
            mDidUse = false;
            for (String item : qstate.getAnswer().getValueList()) {
                if ("Used the usual".equals(item)) {
                    mDidUse = true;
                    break;
                } else if ("Used other".equals(item)) {
                    mDidUse = true;
                    break;
                }
            }
        }

        // The rules below only read single-value answers; list answers go only through the
        // setbacks check above, the always-ending ids and the list form of checkCheckinCompleted.
        if (qstate.getAnswer().isString()) {
            final String value = qstate.getAnswer().getValue();

            // A motivation answer has to be a numeric string: "7" is cached as the int 7, together
            // with the local time it was given, for use outside the check-in.
            if ("motivation".equals(qstate.id())) {
                String nowDateLocal = DateHelper.dateTimeNoTString(new Date());
                SharedPreferences.Editor edit = app.conf().edit();
                edit.putInt("cache_of_motivation_1_10", Integer.parseInt(value));
                edit.putString("cache_of_motivation_local_time", nowDateLocal);
                edit.apply();
            }

            // In a morning check-in, a setback goes fullscreen straight away, even if the card is
            // already fullscreen.
            if (mCheckinData.rpIsMorningCheckin && "had_any_setbacks".equals(qstate.id()) && "Yes".equals(value)) {
                makeDailyCheckinViewFullscreen();
            }

            // After a setback, the later motivation question is reworded in place in
            // mSurveyQuestions.
            if ("had_any_setbacks".equals(qstate.id()) && "Yes".equals(value)) {
                replaceQuestionText(mSurveyQuestions, "motivation", "How motivated are you right now to take the necessary steps to achieve and maintain sobriety?");
            }

            // Either risk-action question ends the check-in when its answer is one of the known
            // options, each of which also picks a screen; any other answer puts completion back to
            // false so the survey carries on.
            if ("action_to_reduce_risk".equals(qstate.id()) || "reach_out_other_action".equals(qstate.id())) {
                mIsComplete = true;
                if ("Plan for a high risk activity or situation in Recovery Path".equals(value)) {
                    mDailyCheckinNavKey = RpDailyCheckinNav.EventPreparation;
                } else if ("Work through some coping skills".equals(value)) {
                    mDailyCheckinNavKey = RpDailyCheckinNav.CopingSkills;
                } else if ("Revisit and reflect on your reasons for recovery".equals(value)) {
                    mDailyCheckinNavKey = RpDailyCheckinNav.ReasonsForRecovery;
                } else if ("Challenge any negative thinking".equals(value)) {
                    mDailyCheckinNavKey = RpDailyCheckinNav.NegativeThinking;
                } else if ("Send beacon alert to trusted supporters".equals(value)) {
                    mDailyCheckinNavKey = RpDailyCheckinNav.Beacon;
                } else {
                    mIsComplete = false;
                }
            }

            if ("reach_out_action_plan".equals(qstate.id())) {
                if ("Call now".equals(value)) {
                    mDailyCheckinNavKey = RpDailyCheckinNav.ReachOutCall;
                    mIsComplete = true;
                } else if ("Message now".equals(value)) {
                    mDailyCheckinNavKey = RpDailyCheckinNav.ReachOutMessage;
                    mIsComplete = true;
                } else if ("I will call soon".equals(value)) {
                    mIsComplete = true;
                }
            }

            // Both helpline paths open the dialer with the helpline number; completion for these
            // ids comes from the always-ending block further down.
            if ("helpline_action_plan".equals(qstate.id()) && "Call now".equals(value)) {
                mDailyCheckinNavKey = RpDailyCheckinNav.Helpline;
            }

            if ("reach_out_other_action".equals(qstate.id()) && "Call a helpline".equals(value)) {
                mDailyCheckinNavKey = RpDailyCheckinNav.Helpline;
            }

            if ("record_cravings_or_urges_now".equals(qstate.id()) && "Yes".equals(value)) {
                mDailyCheckinNavKey = RpDailyCheckinNav.CravingsAndUrgesLog;
            }
            // A "Yes" opens the event planner; whatever the answer, the check-in ends here unless
            // a data-capture question is still to come.
            if ("plan_high_risk_activities_now".equals(qstate.id())) {
                if ("Yes".equals(value)) {
                    mDailyCheckinNavKey = RpDailyCheckinNav.EventPreparation;
                }

                if (!mCheckinData.hasDataCaptureQuestion()) {
                    mIsComplete = true;
                }
            }
            // "No" ends the check-in only in a morning check-in that is not the first one and has
            // no data-capture question.
            if ("any_unplanned_high_risk_activities".equals(qstate.id()) && "No".equals(value)) {
                if (!mCheckinData.rpIsFirstCheckin && mCheckinData.rpIsMorningCheckin && !mCheckinData.hasDataCaptureQuestion()) {
                    mIsComplete = true;
                }
            }
            if ("quick_journal".equals(qstate.id()) && "Yes".equals(value)) {
                mDailyCheckinNavKey = RpDailyCheckinNav.QuickJournal;
            }
            if ("review_warning_signs".equals(qstate.id()) && "Yes".equals(value)) {
                mDailyCheckinNavKey = RpDailyCheckinNav.WarningSigns;
            }
            if ("schedule_enjoyable_activity".equals(qstate.id()) && "Yes".equals(value)) {
                mDailyCheckinNavKey = RpDailyCheckinNav.EnjoyableActivities;
            }
            // Any answer except "No" counts as feeling safe; an unsafe answer later hides the
            // images and shows the not-safe page.
            if ("feeling_safe".equals(qstate.id())) {
                mFeelingSafe = !"No".equals(value);
            }
            // An emergency ends the check-in, and the post-check-in shows the emergency page ahead
            // of every other page.
            if ("ask_if_emergency".equals(qstate.id()) && "Yes".equals(value)) {
                mIsComplete = true;
                mIsEmergency = true;
            }
            if ("ask_safety_action".equals(qstate.id())) {
                if ("Work through your safety plan".equals(value)) {
                    mIsComplete = true;
                    mDailyCheckinNavKey = RpDailyCheckinNav.SafetyPlan;
                } else if (getString(R.string.reach_out_loved_one).equals(value)) {
                    mIsComplete = true;
                    mDailyCheckinNavKey = RpDailyCheckinNav.PersonalRelationships;
                } else if ("Call SAMHSA helpline".equals(value)) {
                    mIsComplete = true;
                    mDailyCheckinNavKey = RpDailyCheckinNav.Helpline;
                } else if ("Send out a beacon alert".equals(value)) {
                    mIsComplete = true;
                    mDailyCheckinNavKey = RpDailyCheckinNav.BeaconPeople;
                }
            }
            // Ends the check-in whatever the answer; only "Yes" also opens the used-substance log.
            if ("ask_used_substance_log".equals(qstate.id())) {
                if ("Yes".equals(value)) {
                    mDailyCheckinNavKey = RpDailyCheckinNav.UsedSubstanceLog;
                }
                mIsComplete = true;
            }
            if ("ask_reach_out_to_beacon".equals(qstate.id()) && "Yes".equals(value)) {
                mDailyCheckinNavKey = RpDailyCheckinNav.Beacon;
            }
            // Declining to apologize completes only without a data-capture question, but the
            // closing message is set either way for the evening header.
            if ("should_apologize_to_anyone".equals(qstate.id()) && "No".equals(value)) {
                mIsComplete = !mCheckinData.hasDataCaptureQuestion();
                mCompletedAdditionalMessage = "Understood";
            }
            // Any courage answer other than "Yes" gets the encouraging message; mIsComplete is
            // assigned, not only set, so a data-capture question still to come keeps the check-in
            // open.
            if ("apologize_courage".equals(qstate.id())) {
                mIsComplete = !mCheckinData.hasDataCaptureQuestion();
                if ("Yes".equals(value)) {
                    mCompletedAdditionalMessage = "Understood. See how you feel in the morning.";
                } else {
                    mCompletedAdditionalMessage = "Great! Apologizing to others requires humility and compassion and will help strenghten your personal connections.";
                }
            }
            // Either log option picks a screen, but this question only completes a first check-in;
            // in any other check-in it assigns false.
            if ("any_thoughts_or_feelings".equals(qstate.id())) {
                if ("Log thoughts".equals(value)) {
                    mDailyCheckinNavKey = RpDailyCheckinNav.ThoughtsLog;
                } else if ("Log feelings".equals(value)) {
                    mDailyCheckinNavKey = RpDailyCheckinNav.FeelingsLog;
                }
                mIsComplete = mCheckinData.rpIsFirstCheckin;
            }

            if ("goals_review".equals(qstate.id()) && "Yes".equals(value)) {
                mDailyCheckinNavKey = RpDailyCheckinNav.GoalsReview;
            }
            if ("review_skills".equals(qstate.id()) && "Yes".equals(value)) {
                mDailyCheckinNavKey = RpDailyCheckinNav.CopingSkillsReview;
            }

            // A numeric rating above 3 ("4" or higher) completes the check-in unless a
            // data-capture question follows; "3" leaves completion as it was.
            if ("how_nice_were_you_to_people".equals(qstate.id()) && Integer.parseInt(value) > 3) {
                mIsComplete = !mCheckinData.hasDataCaptureQuestion();
            }

            // Gender and goal answers only update preferences and return at once, so they skip the
            // data-capture handling, the config rules, the always-ending block and the checkpoint
            // save.
            if (qstate.id().equals("gender")) {
                app.conf().edit().putString("patient_gender", value).apply();
                return;
            } else if (qstate.id().equals("goal")) {
                // Only the exact answer "Abstinence" counts as an abstinence goal, and it also
                // turns on abstinent-day logging; any other goal turns both off.
                boolean isGoalAbstinence = value.equals("Abstinence");
                app.conf().edit().putBoolean("is_goal_abstinence", isGoalAbstinence).apply();
                app.conf().edit().putBoolean("logging_enable_abstinent_days", isGoalAbstinence).apply();
                return;
            }

            // Any data-capture question ends the check-in and is recorded for the save; only a
            // "Yes" also picks the screen that matches its id, and an unknown data_capture_ id
            // picks none.
            if (qstate.id().startsWith("data_capture_")) {
                mIsComplete = true;
                mDataCaptureEventId = qstate.id();
                if ("Yes".equals(value)) {
                    if ("data_capture_resolve_any_ambivalence".equals(qstate.id())) {
                        mDailyCheckinNavKey = RpDailyCheckinNav.ResolveAmbivalence;
                    } else if ("data_capture_reasons_to_recover".equals(qstate.id())) {
                        mDailyCheckinNavKey = RpDailyCheckinNav.ReasonsForRecovery;
                    } else if ("data_capture_personal_relationships".equals(qstate.id())) {
                        mDailyCheckinNavKey = RpDailyCheckinNav.PersonalRelationships;
                    } else if ("data_capture_relapse_warnings".equals(qstate.id())) {
                        mDailyCheckinNavKey = RpDailyCheckinNav.RelapseWarnings;
                    } else if ("data_capture_triggers_and_cues".equals(qstate.id())) {
                        mDailyCheckinNavKey = RpDailyCheckinNav.TriggersAndCues;
                    } else if ("data_capture_words_that_describe_you".equals(qstate.id())) {
                        mDailyCheckinNavKey = RpDailyCheckinNav.WordsThatDescribeYou;
                    } else if ("data_capture_skills".equals(qstate.id())) {
                        mDailyCheckinNavKey = RpDailyCheckinNav.CopingSkills;
                    } else if ("data_capture_places_to_avoid".equals(qstate.id())) {
                        mDailyCheckinNavKey = RpDailyCheckinNav.PlacesToAvoid;
                    } else if ("data_capture_daily_schedule".equals(qstate.id())) {
                        mDailyCheckinNavKey = RpDailyCheckinNav.DailySchedule;
                    } else if ("data_capture_beacon_people".equals(qstate.id())) {
                        mDailyCheckinNavKey = RpDailyCheckinNav.BeaconPeople;
                    } else if ("data_capture_medication_tracker".equals(qstate.id())) {
                        mDailyCheckinNavKey = RpDailyCheckinNav.MedicationTracker;
                    }
                }
            }

            // Server-supplied rules are checked last, so they can mark the check-in complete but
            // never undo a completion set above.
            checkCheckinCompleted(qstate.id(), qstate.getAnswer());
        }

        // these questions always end the check-in
        if ("quick_journal".equals(qstate.id()) || "reach_out_other_action".equals(qstate.id()) || "helpline_action_plan".equals(qstate.id())) {
            mIsComplete = true;
        }

        // Any server rule with a matching id completes a list question once it is answered,
        // whatever the rule's operation.
        if (qstate.getAnswer().isList() && qstate.isAnswered()) {
            checkCheckinCompleted(qstate.id());
        }

        // checkpoint save work done against saveUuid
        save("", mState.allAnswersJson());
    }

    /**
     * Only the first rule whose id matches is applied. A null operation completes at once; numeric
     * operations compare the parsed answer with the rule's Integer value, for example rule
     * "greater than or equal to" 7 with answer "8" completes and "5" does not. "equals" compares
     * strings. A failed comparison or an unknown operation changes nothing, so this method never
     * clears mIsComplete.
     */
    private void checkCheckinCompleted(String id, Answer answer) {
        if (!answer.isString()) return;

        String value = answer.getValue();

        if (mCurrentCompleteConfig != null) {
            for (final NotificationsResponse.CompleteCheckRule aCurrentCompleteConfig : mCurrentCompleteConfig) {
                if (id.equals(aCurrentCompleteConfig.id)) {
                    if (aCurrentCompleteConfig.operation == null) {
                        mIsComplete = true;
                        return;
                    } else if (aCurrentCompleteConfig.operation.equals("greater than or equal to")) {
                        int compareVal = (Integer) aCurrentCompleteConfig.value;
                        if (Integer.parseInt(value) >= compareVal) {
                            mIsComplete = true;
                        }
                    } else if (aCurrentCompleteConfig.operation.equals("less than or equal to")) {
                        int compareVal = (Integer) aCurrentCompleteConfig.value;
                        if (Integer.parseInt(value) <= compareVal) {
                            mIsComplete = true;
                        }
                    } else if (aCurrentCompleteConfig.operation.equals("equals")) {
                        if (value.equals((String) aCurrentCompleteConfig.value)) {
                            mIsComplete = true;
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * For list answers a matching id alone is enough; the rule's operation and value are ignored.
     */
    private void checkCheckinCompleted(String id) {
        if (mCurrentCompleteConfig != null) {
            for (final NotificationsResponse.CompleteCheckRule aCurrentCompleteConfig : mCurrentCompleteConfig) {
                if (id.equals(aCurrentCompleteConfig.id)) {
                    mIsComplete = true;
                    return;
                }
            }
        }
    }

    /**
     * Entry point used by questionAnswered and setupDailyCheckin; it always runs the animation,
     * and only questionAnswered's motivation path checks mIsCheckinFullscreen first.
     */
    private void makeDailyCheckinViewFullscreen() {
        doMakeDailyCheckinViewFullscreen();
    }

    private void doMakeDailyCheckinViewFullscreen() {
        // Also asks the server for an affirmation image and preloads it into Glide's disk cache,
        // ahead of the post-check-in panel.
        RRAnalytics.event(screenName(), "Check-In", "Fullscreen", "IufEurHT");

        cacheImageAffirmation();

        // Start sizes are read from the views as they are now, so a view that has not been laid
        // out starts at 0 and its animator has nothing to shrink.
        ValueAnimator invisiblePanelAnimator = ValueAnimator.ofInt(checkInHeadingContainer.getHeight(), 0);
        invisiblePanelAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) checkInHeadingContainer.getLayoutParams();
                params.height = (Integer) animation.getAnimatedValue();
                checkInHeadingContainer.setLayoutParams(params);
            }
        });

        ValueAnimator navBarAnimator = ValueAnimator.ofInt(binding.buttonBar.getHeight(), 0);
        navBarAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.buttonBar.getLayoutParams();
                params.height = (Integer) animation.getAnimatedValue();
                binding.buttonBar.setLayoutParams(params);
            }
        });
        // Once it has collapsed, the button bar is hidden and its height is put back to
        // WRAP_CONTENT, so it sizes itself normally when closePostCheckin makes it visible again.
        navBarAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                binding.buttonBar.setVisibility(View.GONE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.buttonBar.getLayoutParams();
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                binding.buttonBar.setLayoutParams(params);
            }
        });

        // The card's current side margins are read once here as start values; both margin
        // animators then take them to 0 so the card reaches the screen edges.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) checkInContainer.getLayoutParams();
        ValueAnimator leftMarginAnimator = ValueAnimator.ofInt(params.leftMargin, 0);
        leftMarginAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) checkInContainer.getLayoutParams();
                params.leftMargin = (Integer) animation.getAnimatedValue();
                checkInContainer.setLayoutParams(params);
            }
        });

        ValueAnimator rightMarginAnimator = ValueAnimator.ofInt(params.rightMargin, 0);
        rightMarginAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) checkInContainer.getLayoutParams();
                params.rightMargin = (Integer) animation.getAnimatedValue();
                checkInContainer.setLayoutParams(params);
            }
        });

        // The recycler grows from its current height to the wallpaper holder's height, which is
        // roughly the space the collapsed heading and bar leave.
        ValueAnimator maxRecyclerHeightAnimator = ValueAnimator.ofInt(checkInRecyclerView.getHeight(), binding.wallpaperHolder.getHeight());
        maxRecyclerHeightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) checkInRecyclerView.getLayoutParams();
                params.height = (Integer) animation.getAnimatedValue();
                checkInRecyclerView.setLayoutParams(params);
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(invisiblePanelAnimator, navBarAnimator, leftMarginAnimator, rightMarginAnimator, maxRecyclerHeightAnimator);
        animatorSet.setDuration(500);
        // At the end the card and wrapper get the opaque background and the recycler switches to
        // MATCH_PARENT, so it keeps filling its parent if the layout changes after the animation.
        animatorSet.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                checkInContainer.setBackgroundColor(getResources().getColor(R.color.primary_background_color));
                binding.checkInContainerWrapper.setBackgroundColor(getResources().getColor(R.color.primary_background_color));
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) checkInRecyclerView.getLayoutParams();
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                checkInRecyclerView.setLayoutParams(params);
            }
        });
        animatorSet.start();

        // Set as soon as the animation starts rather than when it ends, so another qualifying
        // answer during the 500 ms cannot start it again.
        mIsCheckinFullscreen = true;
    }

    /**
     * Called after a successful save with the key chosen by the last answer; each key opens one
     * screen or external app, and None opens nothing.
     */
    private void openScreenForNavKey(RpDailyCheckinNav key) {
        // maybe open a screen based on the answers in the questionaire to quickly get to the thing they wanted to do next
        Intent intent;
        switch (key) {
            case None:
                break;
            case ReachOutCall:
                selectContactToCall();
                break;
            case ReachOutMessage:
                openMessage();
                break;
            case EventPreparation:
                intent = new Intent(this, RiskyEventPlannerActivity.class);
                // These feature screens start with NEW_TASK and TASK_ON_HOME, so back from them
                // returns to home, and they use no transition; the log-entry screens below start
                // plainly with a vertical push.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
                startActivity(intent);
                transitionNone();
                break;
            case CopingSkills:
                intent = new Intent(this, CopingTacticsAssigned.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
                startActivity(intent);
                transitionNone();
                break;
            case ReasonsForRecovery:
                intent = new Intent(this, ReasonsToRecoverActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
                startActivity(intent);
                transitionNone();
                break;
            case NegativeThinking:
                intent = new Intent(this, DysfunctionalThoughtLogEntry.class);
                startActivity(intent);
                transitionPushVertical();
                break;
            case CravingsAndUrgesLog:
                intent = new Intent(this, CravingsAndUrgesLogEntry.class);
                // Tells the cravings log it was opened from the daily check-in.
                intent.putExtra("isFromDailyCheckin", true);
                startActivity(intent);
                transitionPushVertical();
                break;
            case QuickJournal:
                intent = new Intent(this, FiveMinuteLogEntry.class);
                startActivity(intent);
                transitionPushVertical();
                break;
            case Helpline:
                // ACTION_DIAL only fills in the number in the dialer; the user still has to place
                // the call. If no dialer exists, a toast appears and a dialog offers the number
                // for copying.
                Uri number = Uri.parse("tel:18006624357");
                final Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
                callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (callIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(callIntent);
                    transitionNone();
                } else {
                    Toast.makeText(this, R.string.unable_to_find_app_for_calling, Toast.LENGTH_SHORT).show();
                    CopyTextToClipboardUtil.showDialog(this, "18006624357");
                }
                break;
            case WarningSigns:
                intent = new Intent(this, RelapseWarningsCheckInEntry.class);
                startActivity(intent);
                transitionPushVertical();
                break;
            case SafetyPlan:
                intent = new Intent(this, SafetyPlanActivity.class);
                startActivity(intent);
                transitionPopVertical();
                break;
            case UsedSubstanceLog:
                intent = new Intent(this, UsedSubstanceLogEntry.class);
                // The used-substance log gets no_post_log, since the check-in already shows its
                // own post-check-in page for substance use.
                intent.putExtra("no_post_log", true);
                startActivity(intent);
                transitionPopVertical();
                break;
            case EnjoyableActivities:
                intent = new Intent(this, EnjoyablePlannerActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
                startActivity(intent);
                transitionNone();
                break;
            case ThoughtsLog:
                intent = new Intent(this, IsolatedThoughtLogEntry.class);
                startActivity(intent);
                transitionPushVertical();
                break;
            case FeelingsLog:
                intent = new Intent(this, LogEntry.class);
                // The general log entry opens as the full form limited to feelings.
                intent.putExtra("fullForm", true);
                intent.putExtra("FeelingsOnly", true);
                startActivity(intent);
                transitionPushVertical();
                break;
            case ResolveAmbivalence:
                intent = new Intent(this, ResolveAmbivalenceHome.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
                startActivity(intent);
                transitionNone();
                break;
            case Beacon:
                intent = new Intent(this, BeaconInfo.class);
                // modeContinueFlow is passed so the beacon info screen runs in its continue-flow
                // mode.
                intent.putExtra("modeContinueFlow", true);
                startActivity(intent);
                transitionPushVertical();
                break;
            case PersonalRelationships:
                intent = new Intent(this, RelationshipsActivty.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
                startActivity(intent);
                transitionNone();
                break;
            case RelapseWarnings:
                intent = new Intent(this, RelapseWarningsSetup.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
                startActivity(intent);
                transitionNone();
                break;
            case TriggersAndCues:
                intent = new Intent(this, MyTriggerList.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
                startActivity(intent);
                transitionNone();
                break;
            case WordsThatDescribeYou:
                intent = new Intent(this, WordsDescribeYou.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
                startActivity(intent);
                transitionNone();
                break;
            case PlacesToAvoid:
                intent = new Intent(this, PlacesToAvoidActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
                startActivity(intent);
                transitionNone();
                break;
            case DailySchedule:
                intent = new Intent(this, DailyScheduleDays.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
                startActivity(intent);
                transitionNone();
                break;
            case BeaconPeople:
                intent = new Intent(this, BeaconPeople.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
                startActivity(intent);
                transitionNone();
                break;
            case MedicationTracker:
                intent = new Intent(this, MedicationReminderActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
                startActivity(intent);
                transitionNone();
                break;
            case GoalsReview:
                goalsCheckin();
                break;
            case CopingSkillsReview:
                intent = new Intent(this, QuickSkillsReview.class);
                startActivity(intent);
                transitionPushVertical();
                break;
        }
    }

    /**
     * Asks the server for goals awaiting review. If any are returned, they open the review screen
     * together with the info HTML, the goals as JSON and the server's save id; an empty or missing
     * list opens goal management limited to clinical goals. A failed request is ignored.
     */
    private void goalsCheckin() {
        new SAHTTPRequest<>("program_and_clinical_goals_for_review", null, new SAHTTPDelegate<GoalsForReview>() {
            @Override
            public void requestSuccess(GoalsForReview resp, int reqId) {
                if (resp.goals != null && resp.goals.length > 0) {
                    Intent intent = new Intent(RPHomeWithDailyCheckIns.this, ProgramGoalsReview.class);
                    intent.putExtra("infoHTML", resp.infoHtml);
                    intent.putExtra("goalsJSON", new SAMapper().toJSON(resp.goals));
                    intent.putExtra("saveUuid", resp.saveUuid);
                    startActivity(intent);

                } else {
                    Intent intent = new Intent(RPHomeWithDailyCheckIns.this, ManageGoals.class);
                    intent.putExtra("showJustClinicalGoals", true);
                    startActivity(intent);
                }
            }

            @Override
            public void requestFailed(FailureType failType, String msg, int reqId, HashMap<String, Object> response) {
                //silent
            }
        }, 0, GoalsForReview.class, app);
    }

    private String mSaveUuid;

    /**
     * Replaces whatever the wrapper held with a fresh card and re-binds the card view fields, so
     * they always point at the current card; it also resets the fullscreen flag because the new
     * card starts small.
     */
    private void inflateCheckin() {
        mIsCheckinFullscreen = false;

        binding.checkInContainerWrapper.removeAllViews();
        checkInContainer = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.rp_checkin_card, binding.checkInContainerWrapper, false);
        checkInHeadingContainer = checkInContainer.findViewById(R.id.checkInHeadingContainer);
        checkInRecyclerView = checkInContainer.findViewById(R.id.checkInRecyclerView);
        checkInTitle = checkInContainer.findViewById(R.id.checkInTitle);
        checkinCloseButton = checkInContainer.findViewById(R.id.checkinCloseButton);

        binding.checkInContainerWrapper.addView(checkInContainer);

        // only show the check-in right away when no log menu is open
        if (!binding.navBar.isAnyLogMenuVisible()) {
            binding.checkInContainerWrapper.setVisibility(View.VISIBLE);
        }
        // Adds 7 dp of top padding, in pixels; density 3.0 gives (int)(21 + 0.5) = 21 px.
        final float scale = getResources().getDisplayMetrics().density;
        int pixels = (int) (7 * scale + 0.5f);
        binding.checkInContainerWrapper.setPadding(0, pixels, 0, 0);
    }

    /**
     * Does nothing for empty JSON or when the switch for this kind of check-in is off (both
     * switches default to on). The steps run in order: parse, inflate, reset state, create the
     * survey state, attach the listener, bind the recycler. The listener and adapter need the
     * views from inflateCheckin and the new mState, and the listener is only rebound to the new
     * recycler when it was cleared beforehand.
     */
    private void setupDailyCheckin(boolean openNavBar) {
        if (TextUtils.isEmpty(mCurrentDailyCheckinJson)) return;

        if (mCheckinData.rpIsMorningCheckin && !app.conf().getBoolean("logging_enable_morning_checkin", true)) {
            return;
        }

        if (!mCheckinData.rpIsMorningCheckin && !app.conf().getBoolean("logging_enable_evening_checkin", true)) {
            return;
        }

        if (mCheckinData.rpIsMorningCheckin) {
            mSurveyQuestions = SurveyQuestions.createSurveyQuestionsFromJsonString(this, mCurrentDailyCheckinJson);
        } else {
            mSurveyQuestions = SurveyQuestions.createSurveyQuestionsFromJsonString(this, mCurrentDailyCheckinJson);
        }
        inflateCheckin();

        mFeelingSafe = true;
        mIsEmergency = false;
        mDidUse = false;

        mHasSentDataCaptureEventId = false;
        // Each check-in gets a new save id, which skipCheckIn and every save request for this
        // check-in send.
        mSaveUuid = app.createRRuid();
        mDailyCheckinNavKey = RpDailyCheckinNav.None;
        mDataCaptureEventId = null;
        mCompletedAdditionalMessage = null;
        mIsComplete = false;
        mHasAnsweredAQuestion = false;

        this.mState = createSurveyState(mSurveyQuestions);
        mState.addOnSurveyStateChangedListener(getOnSurveyStateChangedListener());

        setupRecyclerView();
        // A first check-in hides the close button, so it cannot be skipped from the card.
        if (mCheckinData.rpIsFirstCheckin) {
            checkInTitle.setText("First Check-In");
            checkinCloseButton.setVisibility(View.GONE);
        } else if (mCheckinData.rpIsMorningCheckin) {
            checkInTitle.setText("Morning Check-In");
        } else {
            checkInTitle.setText("Evening Check-In");
        }
        mShowingDailyCheckIn = true;
        invalidateOptionsMenu();
        // doCheckinNow passes true, so a check-in the user starts opens fullscreen at once instead
        // of as a card.
        if (openNavBar) {
            makeDailyCheckinViewFullscreen();
        }
    }

    /**
     * Full display height in pixels, used as the spacing after the last survey item.
     */
    private int getDisplayHeightPixels() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * Binds the survey adapter to the current mState and makes the close button skip the check-in;
     * OnSingleClickListener is used so a quick double tap does not send the skip request twice.
     */
    private void setupRecyclerView() {
        checkInRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        checkInRecyclerView.addItemDecoration(new SpaceOnLastItemDecoration(getDisplayHeightPixels()));
        checkInRecyclerView.setItemAnimator(new SurveyQuestionItemAnimator());
        checkInRecyclerView.setAdapter(new SurveyQuestionAdapter(this, mState));
        checkinCloseButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                skipCheckIn();
            }
        });
    }

    /**
     * Save response of the completed check-in, stored by doDailyCheckinCompleted before the panel
     * is built; the panel setup, collectAffirmation and expandImageViews read its affirmation and
     * jigsaw reward.
     */
    SaveRPDailyCheckinResponse mPostCheckinData;
    protected ViewGroup postCheckInContainer;

    /**
     * Builds the post-check-in panel in the wrapper, which cleanOutCheckIn has just emptied. Both
     * check-in flags are set so back handling, checkInVisible and the broadcast receiver treat the
     * panel like an active check-in until closePostCheckin.
     */
    private void inflatePostCheckin() {
        postCheckInContainer = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.rp_post_checkin, binding.checkInContainerWrapper, false);
        binding.checkInContainerWrapper.addView(postCheckInContainer);
        binding.checkInContainerWrapper.setPadding(0, 0, 0, 0);
        mShowingDailyCheckIn = true;
        mIsDoingACheckin = true;

        postCheckinScrollView = postCheckInContainer.findViewById(R.id.postCheckinScrollView);
        postCheckinWebView = postCheckInContainer.findViewById(R.id.postCheckinWebView);
        postCheckinContentView = postCheckInContainer.findViewById(R.id.postCheckinContentView);
        postCheckinHeaderLabel = postCheckInContainer.findViewById(R.id.postCheckinHeaderLabel);
        postCheckinImageAffirmationView = postCheckInContainer.findViewById(R.id.postCheckinImageAffirmationView);
        postCheckinRewardImageView = postCheckInContainer.findViewById(R.id.postCheckinRewardImageView);
        postCheckinCrossButton = postCheckInContainer.findViewById(R.id.postCheckinCrossButton);
        postCheckinAffirmationButton = postCheckInContainer.findViewById(R.id.postCheckinAffirmationButton);
        postCheckinRewardButton = postCheckInContainer.findViewById(R.id.postCheckinRewardButton);
        postCheckinCloseButton = postCheckInContainer.findViewById(R.id.postCheckinCloseButton);
        postCheckinWordListButton = postCheckInContainer.findViewById(R.id.postCheckinWordListButton);
        postCheckinMotivatingTextView = postCheckInContainer.findViewById(R.id.postCheckinMotivatingTextView);
        postCheckinCollectAffirmationButton = postCheckInContainer.findViewById(R.id.postCheckinCollectAffirmationButton);
        postCheckinViewRewardButton = postCheckInContainer.findViewById(R.id.postCheckinViewRewardButton);
        postCheckinRewardExplanationLabel = postCheckInContainer.findViewById(R.id.postCheckinRewardExplanationLabel);
        postCheckinReasonToRecoverView = postCheckInContainer.findViewById(R.id.postCheckinReasonToRecoverView);
        postCheckinReasonToRecoverLabel = postCheckInContainer.findViewById(R.id.postCheckinReasonToRecoverLabel);
        postCheckinDomainNameLabel = postCheckInContainer.findViewById(R.id.postCheckinDomainNameLabel);
        postCheckinAuthoredTextLabel = postCheckInContainer.findViewById(R.id.postCheckinAuthoredTextLabel);
        postCheckinReasonToRecoverImageView = postCheckInContainer.findViewById(R.id.postCheckinReasonToRecoverImageView);
        postCheckinConfigureQuestionsButton = postCheckInContainer.findViewById(R.id.postCheckinConfigureQuestionsButton);
        postCheckinImageAffirmationClickableView = postCheckInContainer.findViewById(R.id.postCheckinImageAffirmationClickableView);
        postCheckinRewardImageClickableView = postCheckInContainer.findViewById(R.id.postCheckinRewardImageClickableView);
        postCheckinImageAffirmationThumbnailView = postCheckInContainer.findViewById(R.id.postCheckinImageAffirmationThumbnailView);
        postCheckinRewardImageThumbnailView = postCheckInContainer.findViewById(R.id.postCheckinRewardImageThumbnailView);
        postCheckinImageAffirmationLargeContainer = postCheckInContainer.findViewById(R.id.postCheckinImageAffirmationLargeContainer);
        postCheckinRewardLargeContainer = postCheckInContainer.findViewById(R.id.postCheckinRewardLargeContainer);

        // The panel takes the wallpaper holder's current height so it covers the same area as the
        // fullscreen survey.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) postCheckInContainer.getLayoutParams();
        params.height = binding.wallpaperHolder.getHeight();
        postCheckInContainer.setLayoutParams(params);

        postCheckinCollectAffirmationButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                collectAffirmation();
            }
        });

        postCheckinViewRewardButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Intent i = new Intent(RPHomeWithDailyCheckIns.this, Rewards.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
                startActivity(i);
                transitionNone();
            }
        });

        postCheckinConfigureQuestionsButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                configureCheckinQuestions();
            }
        });

        postCheckinCrossButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                closePostCheckin();
            }
        });

        postCheckinCloseButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                closePostCheckin();
            }
        });

        postCheckinWordListButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                editWordsThatDescribeYou();
            }
        });
    }

    /**
     * Sends a like for the shown affirmation. On success the button is disabled and dimmed to 40%
     * so it cannot be collected twice; on failure the generic retry dialog appears, but its retry
     * does nothing. Returns at once when the save response had no affirmation.
     */
    private void collectAffirmation() {
        if (mPostCheckinData.imageAffirmation == null) return;
        throbber.setVisibility(View.VISIBLE);
        ObjectNode requestData = SAMapper.objectMapperInstance().createObjectNode();
        requestData.put("ref", mPostCheckinData.imageAffirmation.id);
        new SAHTTPRequest<>("like_image_affirmation", requestData, new SAHTTPDelegate<EmptyResponse>() {
            @Override
            public void requestFailed(FailureType failType, String msg, int reqId, HashMap<String, Object> response) {
                throbber.setVisibility(View.GONE);
                genericNetworkFailureWithRetry(failType, new FailureRetryHandler() {
                    @Override
                    public void retry() {
                        //do nothing yet
                    }
                });
            }

            @Override
            public void requestSuccess(EmptyResponse response, int reqId) {
                throbber.setVisibility(View.GONE);
                postCheckinCollectAffirmationButton.setEnabled(false);
                postCheckinCollectAffirmationButton.setAlpha(0.4f);
            }
        }, 1, EmptyResponse.class, app);
    }

    /**
     * Morning is preferred when both menu entries would show; nothing happens without check-in
     * data or when neither entry applies. mIsDoingACheckin is set after setup because
     * setupDailyCheckin leaves it alone, and it keeps the broadcast receiver from replacing the
     * started survey.
     */
    @Override
    public void doCheckinNow() {
        if (mCheckinData != null) {
            if (showMorningCheckinLogTypeButton()) {
                // In a morning window the button was enabled on the daily JSON, so load that one;
                // otherwise the morning clinical check-in.
                boolean inMorningWindow = mCheckinData.isTimeForCheckin && mCheckinData.rpIsMorningCheckin;
                mCurrentDailyCheckinJson = inMorningWindow ? mCheckinData.rpDailyCheckinJson : mCheckinData.morningCheckinJson;
                mCurrentCompleteConfig = inMorningWindow ? mCheckinData.rpCheckinCompletedConfig : mCheckinData.rpMorningCheckinCompletedConfig;
                setupDailyCheckin(true);
                mIsDoingACheckin = true;
            } else if (showEveningCheckinLogTypeButton()) {
                // show the rp daily checkin
                mCurrentDailyCheckinJson = mCheckinData.rpDailyCheckinJson;
                mCurrentCompleteConfig = mCheckinData.rpCheckinCompletedConfig;
                setupDailyCheckin(true);
                mIsDoingACheckin = true;
            }
        }
    }

    /**
     * Survey state that marks the check-in as under way on every answer and then runs the
     * activity's answer rules; the base class records the answer first, so questionAnswered's
     * checkpoint reads it through allAnswersJson.
     */
    class OnboardingSurveyState extends SurveyState {
        public OnboardingSurveyState(SurveyQuestions questions) {
            super(questions);
        }

        @Override
        public void questionAnswered(QuestionState questionState) {
            super.questionAnswered(questionState);
            mIsDoingACheckin = true;
            mHasAnsweredAQuestion = true;
            RPHomeWithDailyCheckIns.this.questionAnswered(questionState);
        }
    }

    /**
     * Unregistering throws IllegalArgumentException if the receiver is not registered; that case
     * is caught and only logged.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            unregisterReceiver(isTimeForRPCheckinReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Listens for check-in-time broadcasts while in front and refreshes the log-menu flag, which
     * may have changed while paused.
     */
    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.teldatia.IS_TIME_FOR_RP_CHECKIN");
        registerReceiver(isTimeForRPCheckinReceiver, intentFilter);

        updateHideShowCheckinInLogTypeMenu();

        // A one-off request to rebuild home: the flag is removed before restarting so the new
        // instance does not loop, and CLEAR_TOP plus finish replaces this activity with the
        // flavour's home class.
        if (app.conf().getBoolean("force_reload_home_screen", Boolean.FALSE)) {
            app.conf().edit().remove("force_reload_home_screen").apply();

            Intent intent = new Intent(this, FlavorConfig.getInstance().getVariantClass(FlavorConfigInterface.VariantType.HOME));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            transitionNone();
        }
    }

    private boolean mHasSentDataCaptureEventId = false;


    /**
     * Parses the survey's answer JSON and adds the check-in kind, first-check-in and completion
     * markers, the save id, local time and, once, the data-capture id before posting it.
     * Unparsable JSON is logged and nothing is sent. A failure offers a retry that rebuilds the
     * request from the current flags.
     */
    public void save(String urlParameters, final String jsonQuestionAnswerData) {
        ObjectMapper objectMapper = SAMapper.objectMapperInstance();
        final ObjectNode requestData;

        try {
            requestData = (ObjectNode) objectMapper.readTree(jsonQuestionAnswerData);
        } catch (IOException e) {
            Log.e("UGH", "Unable to parse question and answer data: " + jsonQuestionAnswerData, e);
            return;
        }

        requestData.put("is_morning_checkin", mCheckinData.rpIsMorningCheckin);

        // Every save of a first check-in records that a check-in has been lodged, even before it
        // is complete.
        if (mCheckinData.rpIsFirstCheckin) {
            app.conf().edit().putBoolean("has_lodged_a_rp_daily_checkin", true).apply();
            requestData.put("is_first_checkin", true);
        }

        // The completed key is only added when true; an incomplete checkpoint leaves it out
        // instead of sending false.
        if (mIsComplete) {
            requestData.put("completed", true);
        }

        requestData.put("save_uuid", mSaveUuid);
        requestData.put("local_time", DateHelper.dateTimeString(new Date()));

        // The data-capture id goes out with the first save after it is set, and later saves leave
        // it out.
        if (!mHasSentDataCaptureEventId & mDataCaptureEventId != null) {
            requestData.put("data_capture_event_id", mDataCaptureEventId);
            mHasSentDataCaptureEventId = true;
        }

        new SAHTTPRequest<>("save_rp_daily_checkin", requestData, new SAHTTPDelegate<SaveRPDailyCheckinResponse>() {
            @Override
            public void requestFailed(FailureType failType, String msg, int reqId, HashMap<String, Object> response) {
                genericNetworkFailureWithRetry(failType, new FailureRetryHandler() {
                    @Override
                    public void retry() {
                        // If the failed request carried the id, the sent flag is cleared so the
                        // retried save includes it again.
                        if (requestData.has("data_capture_event_id")) {
                            mHasSentDataCaptureEventId = false;
                        }
                        save(urlParameters, jsonQuestionAnswerData);
                    }
                });
            }

            @Override
            public void requestSuccess(SaveRPDailyCheckinResponse responseData, int reqId) {
                // A response that arrives when the activity can no longer change its UI is
                // dropped, including any completion or navigation.
                if (isBadStateForFragmentTransaction()) return;

                //clear out the reminder for this missed checkin
                resetCheckinReminders();

                // The key is copied first because doDailyCheckinCompleted runs cleanOutCheckIn,
                // which resets mDailyCheckinNavKey to None; without the copy no screen would open
                // after a completed check-in.
                final RpDailyCheckinNav navKey = mDailyCheckinNavKey;
                if (mIsComplete) {
                    doDailyCheckinCompleted(mCompletedAdditionalMessage, responseData);
                }
                if (navKey != RpDailyCheckinNav.None) {
                    openScreenForNavKey(navKey);
                }
            }
        }, 1, SaveRPDailyCheckinResponse.class, app);
    }

    /**
     * Completes in a fixed order: store the response, reset reminders while mShowingDailyCheckIn
     * is still true, tear down the survey, build the panel (which reads the safety flags), and
     * only then reset those flags. Background syncs run now, after 200 ms and after 2000 ms, and a
     * notification check runs after 400 ms.
     */
    private void doDailyCheckinCompleted(String completedAdditionalMessage, SaveRPDailyCheckinResponse responseData) {
        app.syncWithServerBackground();
        app.conf().edit().putBoolean("has_lodged_a_form", true).apply();

        mPostCheckinData = responseData;

        //clear out the reminder for this missed checkin
        resetCheckinReminders();

        cleanOutCheckIn();

        showDailyCheckinCompletedView(completedAdditionalMessage);

        //reset the flags
        mDidUse = false;
        mFeelingSafe = true;
        mIsEmergency = false;

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                app.syncWithServerBackground();
            }
        }, 200L);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                app.syncWithServerBackground();
            }
        }, 2000L);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                app.doCheckNotification(false);
            }
        }, 400L);
    }

    /**
     * Post-check-in views, bound again from each newly inflated rp_post_checkin in
     * inflatePostCheckin; they are only valid while that panel is showing.
     */
    ImageView postCheckinImageAffirmationView;
    ImageView postCheckinRewardImageView;
    ImageView postCheckinImageAffirmationThumbnailView;
    ImageView postCheckinRewardImageThumbnailView;
    Button postCheckinCollectAffirmationButton;
    ImageButton postCheckinCrossButton;
    Button postCheckinRewardButton;
    Button postCheckinCloseButton;
    Button postCheckinAffirmationButton;
    Button postCheckinWordListButton;
    TextView postCheckinHeaderLabel;
    TextView postCheckinMotivatingTextView;
    TextView postCheckinRewardExplanationLabel;
    WebView postCheckinWebView;
    View postCheckinContentView;
    ScrollView postCheckinScrollView;
    TextView postCheckinReasonToRecoverLabel;
    View postCheckinReasonToRecoverView;
    TextView postCheckinDomainNameLabel;
    TextView postCheckinAuthoredTextLabel;
    ImageView postCheckinReasonToRecoverImageView;
    Button postCheckinViewRewardButton;
    Button postCheckinConfigureQuestionsButton;
    View postCheckinRewardImageClickableView;
    View postCheckinImageAffirmationClickableView;
    /**
     * Set when the morning panel shows a reason to recover; showDailyCheckinCompletedView uses it
     * to decide whether to auto-expand the images.
     */
    private boolean mShowingReasonToRecover = false;
    View postCheckinImageAffirmationLargeContainer;
    View postCheckinRewardLargeContainer;

    /**
     * Fills the new panel from mPostCheckinData and the safety flags. The images only appear when
     * the user feels safe, and the motivating text is set before the header, because both results
     * and mShowingReasonToRecover decide whether a morning panel opens with the images expanded.
     */
    private void showDailyCheckinCompletedView(String completedAdditionalMessage) {
        inflatePostCheckin();
        mShowingReasonToRecover = false;

        postCheckinRewardImageClickableView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Tapping the reward thumbnail expands both images with the reward placed first;
                // tapping the affirmation keeps the layout order.
                expandImageViews(true, true, true);
            }
        });

        postCheckinImageAffirmationClickableView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                expandImageViews(false, true, true);
            }
        });

        if (mFeelingSafe && mPostCheckinData.imageAffirmation != null && mPostCheckinData.imageAffirmation.imageUrl != null) {
            Uri uri = Uri.parse(mPostCheckinData.imageAffirmation.imageUrl);

            // A URL ending in "gif" is loaded through Glide as an animated GIF, anything else as a
            // still image; the same URL fills both the large view and the thumbnail.
            if (mPostCheckinData.imageAffirmation.imageUrl.endsWith("gif")) {
                RRAnalytics.event(screenName(), "Check-In", "LoadAffirmationGif", RRAnalytics.valueStr1(uri.toString()), "PufEurHT");
                RRAnalytics.crashBreadCrumb("LoadAffirmationGif", uri.toString());
                Glide.with(this).asGif().load(uri).centerInside().into(postCheckinImageAffirmationView);
                Glide.with(this).asGif().load(uri).centerInside().into(postCheckinImageAffirmationThumbnailView);
            } else {
                RRAnalytics.event(screenName(), "Check-In", "LoadAffirmationJpg", RRAnalytics.valueStr1(uri.toString()), "JufEurHT");
                RRAnalytics.crashBreadCrumb("LoadAffirmationJpg", uri.toString());
                Glide.with(this).load(uri).centerInside().into(postCheckinImageAffirmationView);
                Glide.with(this).load(uri).centerInside().into(postCheckinImageAffirmationThumbnailView);
            }

            postCheckinCollectAffirmationButton.setVisibility(View.VISIBLE);
        } else {
            postCheckinCollectAffirmationButton.setVisibility(View.GONE);
        }

        // The jigsaw reward uses Universal Image Loader; without a reward URL, or when the user is
        // not safe, its thumbnail and large view are hidden.
        if (mFeelingSafe && mPostCheckinData.jigsawReward != null && mPostCheckinData.jigsawReward.imageUrl != null) {
            ImageLoader.getInstance().displayImage(mPostCheckinData.jigsawReward.imageUrl, postCheckinRewardImageView);
            ImageLoader.getInstance().displayImage(mPostCheckinData.jigsawReward.imageUrl, postCheckinRewardImageThumbnailView);
        } else {
            postCheckinRewardImageClickableView.setVisibility(View.GONE);
            postCheckinRewardImageView.setVisibility(View.GONE);
        }

        // Optional parts start hidden; the motivating-text and reasons setup below, and
        // expandImageViews, show only what applies.
        postCheckinWordListButton.setVisibility(View.GONE);
        postCheckinRewardExplanationLabel.setVisibility(View.GONE);
        postCheckinReasonToRecoverView.setVisibility(View.GONE);
        postCheckinImageAffirmationLargeContainer.setVisibility(View.GONE);
        postCheckinRewardLargeContainer.setVisibility(View.GONE);

        postCheckinViewRewardButton.setVisibility(View.GONE);

        postCheckinSetupMotivatingTextView();
        postCheckinSetupHeaderLabelText(completedAdditionalMessage);

        // A morning panel with neither motivating text nor a reason to recover opens with the
        // images expanded, so it is not left mostly empty.
        if (postCheckinMotivatingTextView.getVisibility() == View.GONE && !mShowingReasonToRecover && mCheckinData.rpIsMorningCheckin) {
            expandImageViews(false, false, true);
        }
    }

    /**
     * Swaps the thumbnails and their buttons for the large image containers and hides the close
     * cross. With expandReward the reward container is moved in front of the affirmation container
     * inside their shared parent. The view-reward button only shows once the jigsaw is completed.
     */
    private void expandImageViews(final boolean expandReward, final boolean expandAffirmation, boolean showHeader) {
        postCheckinHeaderLabel.setVisibility(showHeader ? View.VISIBLE : View.GONE);
        postCheckinAffirmationButton.setVisibility(View.GONE);
        postCheckinImageAffirmationThumbnailView.setVisibility(View.GONE);
        postCheckinImageAffirmationLargeContainer.setVisibility(View.VISIBLE);
        postCheckinRewardButton.setVisibility(View.GONE);
        postCheckinRewardImageThumbnailView.setVisibility(View.GONE);
        postCheckinRewardLargeContainer.setVisibility(View.VISIBLE);
        postCheckinCrossButton.setVisibility(View.GONE);

        // put the reward above the affirmation
        if (expandReward) {
            ViewGroup parent = (ViewGroup) postCheckinRewardLargeContainer.getParent();
            parent.removeView(postCheckinRewardLargeContainer);
            parent.addView(postCheckinRewardLargeContainer, parent.indexOfChild(postCheckinImageAffirmationLargeContainer));
        }

        if (mPostCheckinData.jigsawReward != null && mPostCheckinData.jigsawReward.completed) {
            postCheckinViewRewardButton.setVisibility(View.VISIBLE);
        }
    }

    private void postCheckinSetupHeaderLabelText(String completedAdditionalMessage) {
        // A support page from assets replaces the normal header; the emergency page wins over
        // used-substance, which wins over not-safe. Any exception while reading it is swallowed
        // and leaves the web view empty. The method returns early so no header text is set.
        if (mDidUse || !mFeelingSafe || mIsEmergency) {
            postCheckinScrollView.setVisibility(View.GONE);
            postCheckinWebView.setVisibility(View.VISIBLE);
            DarkWebViewHelper.darkenIfNeeded(this, postCheckinWebView);
            StringBuilder builder = new StringBuilder();
            try {
                String fileName = "";
                if (mIsEmergency) {
                    fileName = "rp_checkin_emergency_post_log.html";
                } else if (mDidUse) {
                    fileName = "rp_checkin_post_log_used_substance.html";
                } else if (!mFeelingSafe) {
                    fileName = "rp_checkin_post_log_not_safe.html";
                }
                InputStream in = getAssets().open(fileName);
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));

                String line;
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
                reader.close();
                String html = builder.toString();
                postCheckinWebView.loadData(html, "text/html", "UTF-8");
            } catch (Exception e) {
            }
            return;
        } else {
            postCheckinWebView.setVisibility(View.GONE);
        }

        if (mCheckinData.rpIsFirstCheckin) {
            // Only the hour is used: before 22:00 (for example hour 21) the first-check-in header
            // says the next check-in is in the morning, and from 22:00 (hour 22 or 23) it says
            // this evening.
            int hour = Integer.parseInt(new SimpleDateFormat("HH").format(new Date()));
            final boolean isEveningCheckin = hour < 22; // 10pm
            String timeOfDay = isEveningCheckin ? getString(R.string.your_next_checkin_is_in_the_morning) : getString(R.string.your_next_checkin_is_this_evening);
            postCheckinHeaderLabel.setText(String.format(getString(R.string.first_checkin_is_complete_s_you_ll_get_a_reminder_notification), timeOfDay));
        } else if (mCheckinData.rpIsMorningCheckin) {
            String previewMessage;
            // Users who have done the ambivalence exercise also get a prompt to reflect on their
            // motivation matrix.
            if (ResolveAmbivalenceExercise.latestResolveAmbivalenceExerciseLogId(app.db()) > 0) {
                previewMessage = String.format("%s %s", getString(R.string.great_your_checkin_is_complete), getString(R.string.take_a_moment_for_reflect_on_your_motivation_matrix));
            } else {
                previewMessage = getString(R.string.great_your_checkin_is_complete);
            }

            String tickOffMode = app.conf().getString("sobriety_calendar_tick_off_mode", "");

            // An unset tick-off mode counts as manual, so such users get the reminder to update
            // their abstinence calendar when abstinent-day logging is on.
            final boolean modeManual = "manual".equals(tickOffMode) || "".equals(tickOffMode);

            if (app.conf().getBoolean("logging_enable_abstinent_days", true) && modeManual) {
                postCheckinHeaderLabel.setText(String.format("%s %s %s!", previewMessage, getString(R.string.dont_forget_to_update_your), getString(R.string.abstinence_calendar)));
            } else {
                postCheckinHeaderLabel.setText(previewMessage);
            }
        } else {
            // Evening header: any closing message from the apology questions comes first, a blank
            // line, then the standard end-of-check-in text.
            String rhodiumClinicalMessage;
            if (completedAdditionalMessage != null && completedAdditionalMessage.length() > 0) {
                rhodiumClinicalMessage = String.format("%s\n\n%s", completedAdditionalMessage, getString(R.string.that_is_it_for_this_checkin));
            } else {
                rhodiumClinicalMessage = getString(R.string.that_is_it_for_this_checkin);
            }

            postCheckinHeaderLabel.setText(rhodiumClinicalMessage);
        }
    }

    /**
     * Chooses the panel's motivating content. A first check-in, or a user who does not feel safe,
     * gets none. The evening panel lists the user's words, or prompts to add some. The morning
     * panel alternates between the motivation matrix and a reason to recover when both exist. The
     * text view is hidden whenever showPesterForBackupTactics ends up false.
     */
    private void postCheckinSetupMotivatingTextView() {
        if (!mFeelingSafe) {
            postCheckinMotivatingTextView.setVisibility(View.GONE);
            return;
        }

        boolean showPesterForBackupTactics = true;

        if (!mCheckinData.rpIsFirstCheckin) {
            if (mCheckinData.rpIsMorningCheckin) {
                if (ResolveAmbivalenceExercise.latestResolveAmbivalenceExerciseLogId(app.db()) > 0) {
                    // The flag is seeded to false on first use, so the matrix comes first; showing
                    // the matrix stores true, and setupReasonsToRecoverView stores false, so
                    // consecutive morning panels swap when reasons exist.
                    if (!app.conf().contains("last_post_rp_checkin_was_motivation_matrix")) {
                        app.conf().edit().putBoolean("last_post_rp_checkin_was_motivation_matrix", false).apply();
                    }

                    //alternate between motivation matrix and reasons to recover
                    if (mCheckinData.rpReasonsToRecover == null || !app.conf().getBoolean("last_post_rp_checkin_was_motivation_matrix", false)) {
                        // Only reached after the exercise log id check above returned a positive
                        // id, so a latest exercise entry is expected to exist.
                        ResolveAmbivalenceExercise entry = ResolveAmbivalenceExercise.latestResolveAmbivalenceExerciseLog(app.db(), app.dbCryptoKey());
                        postCheckinMotivatingTextView.setText(entry.formattedReasons(this, app, false));
                        app.conf().edit().putBoolean("last_post_rp_checkin_was_motivation_matrix", true).apply();
                    } else {
                        showPesterForBackupTactics = false;
                    }
                } else {
                    showPesterForBackupTactics = false;
                }

                // When the matrix is not shown, a reason to recover is shown in its place if the
                // check-in data has any.
                if (!showPesterForBackupTactics && mCheckinData.rpReasonsToRecover != null) {
                    //show reasons to recover
                    setupReasonsToRecoverView();
                }
            } else {
                // remind of the words that describe you
                ArrayList<String> describeYouList = mCheckinData.rpWordsThatDescribeList;
                if (describeYouList != null && !describeYouList.isEmpty()) {
                    StringBuilder builder = new StringBuilder();

                    builder.append(getString(R.string.as_a_reminder_here_are_some_of_your_characteristics));
                    builder.append("\n");
                    for (String word : mCheckinData.rpWordsThatDescribeList) {
                        // Each word goes on its own line after a tab and a bullet, for example the
                        // words "calm" and "kind" become two bulleted lines under the reminder
                        // heading.
                        builder.append(String.format("\t\u2022%s", word));
                        builder.append("\n");
                    }
                    postCheckinMotivatingTextView.setText(builder.toString());
                } else {
                    postCheckinMotivatingTextView.setText(getString(R.string.no_characteristics_setup_now));
                    postCheckinWordListButton.setVisibility(View.VISIBLE);
                }
            }
        } else {
            showPesterForBackupTactics = false;
        }

        if (!showPesterForBackupTactics) {
            postCheckinMotivatingTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows one randomly chosen reason and one of its images chosen at random, and records that
     * reasons were shown so the next morning panel shows the matrix. Stock images load from their
     * URL; any other image is decoded from its stored JPEG data, written to a temporary file on a
     * background task and shown from that file once the write finishes.
     */
    private void setupReasonsToRecoverView() {
        ArrayList<ReasonToRecover> reasons = mCheckinData.rpReasonsToRecover;
        if (reasons == null || reasons.isEmpty()) return;

        app.conf().edit().putBoolean("last_post_rp_checkin_was_motivation_matrix", false).apply();

        Random rand = new Random();
        int randomReasonIndex = rand.nextInt(mCheckinData.rpReasonsToRecover.size());
        ReasonToRecover toShow = mCheckinData.rpReasonsToRecover.get(randomReasonIndex);
        postCheckinReasonToRecoverLabel.setText(getString(R.string.as_a_reminder_here_is_one_of_your_reasons_to_recover));
        postCheckinDomainNameLabel.setText(toShow.domainName);
        postCheckinAuthoredTextLabel.setText(toShow.authoredText);

        int randomImageIndex = rand.nextInt(toShow.images.size());
        ImageData imageData = toShow.images.get(randomImageIndex);
        // Non-stock images carry compressed jpegData, which SaveUtils.inflateImage expands to the
        // raw file bytes written below.
        if (imageData.type.equals("stock")) {
            ImageLoader.getInstance().displayImage(imageData.url, postCheckinReasonToRecoverImageView);
        } else {
            final File file = createFile();
            if (file != null) {
                byte[] imageBytes = SaveUtils.inflateImage(imageData.jpegData);
                // The image view reads the file only once the write has finished.
                new SaveFileAsyncTask(file, imageBytes) {
                    @Override
                    protected void onPostExecute(Void result) {
                        postCheckinReasonToRecoverImageView.setImageURI(Uri.fromFile(file));
                    }
                }.execute();
            }
        }

        // Set here so showDailyCheckinCompletedView knows a reason is on screen and does not
        // auto-expand the images.
        mShowingReasonToRecover = true;
        postCheckinReasonToRecoverView.setVisibility(View.VISIBLE);
    }

    /**
     * Asks the server for an affirmation image URL, announcing GIF support, and preloads the image
     * into Glide's disk cache as original data. Nothing is shown and no URL is kept; the panel
     * later loads the URL from the save response. A failed request is ignored.
     */
    private void cacheImageAffirmation() {
        ObjectMapper objectMapper = new ObjectMapper();
        ObjectNode requestData = objectMapper.createObjectNode();
        requestData.put("supports_gifs", "1");
        new SAHTTPRequest<>("image_affirmation_for_rp_daily_checkin", requestData, new SAHTTPDelegate<ImageAffirmationResponse>() {
            @Override
            public void requestSuccess(ImageAffirmationResponse response, int reqId) {
                if (isBadStateForFragmentTransaction()) {
                    return;
                }

                String imageUrl = response.imageAffirmationUrl;
                if (imageUrl != null) {
                    Uri uri = Uri.parse(imageUrl);

                    if (response.imageAffirmationUrl.endsWith("gif")) {
                        RRAnalytics.event(screenName(), "Check-In", "CachedAffirmationGif", RRAnalytics.valueStr1(uri.toString()), "FufEurHT");
                        RRAnalytics.crashBreadCrumb("CachedAffirmationGif", uri.toString());
                        Glide.with(RPHomeWithDailyCheckIns.this).asGif().load(uri).centerInside().diskCacheStrategy(DiskCacheStrategy.DATA).preload();
                    } else {
                        RRAnalytics.event(screenName(), "Check-In", "CachedAffirmationJpg", RRAnalytics.valueStr1(uri.toString()), "QOfEurHT");
                        RRAnalytics.crashBreadCrumb("CachedAffirmationJpg", uri.toString());
                        Glide.with(RPHomeWithDailyCheckIns.this).load(uri).centerInside().diskCacheStrategy(DiskCacheStrategy.DATA).preload();
                    }
                }
            }

            @Override
            public void requestFailed(FailureType failType, String msg, int reqId, HashMap<String, Object> response) {
                //don't retry but ignore this
            }
        }, 1, ImageAffirmationResponse.class, app);
    }

    // SubmitSurveyHandler

    @Override
    public void submit(String urlParameter, String jsonAnswerQuestionData) {
        // The survey's own submit is the final answer, so it always counts as complete, whatever
        // the answer rules decided.
        mIsComplete = true;
        save(urlParameter, jsonAnswerQuestionData);
    }

    @Override
    public void validationFailed(String message) {
        // Validation messages from the survey are shown as a short toast.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Protected factory so a subclass can change validation; the default validator reports
     * failures to this activity.
     */
    protected Validator getValidator() {
        return new DefaultValidator(this);
    }


    protected CustomConditionHandler getCustomConditionHandler() {
        // Null means no custom conditions; subclasses can override this to supply a handler.
        return null;
    }

    /**
     * Wires the survey state to this activity for validation, conditions and submission, then runs
     * initFilter before use, so a subclass that overrides this has to keep OnboardingSurveyState
     * to get the answer callbacks.
     */
    protected SurveyState createSurveyState(SurveyQuestions surveyQuestions) {
        return new OnboardingSurveyState(surveyQuestions).setValidator(getValidator())
                .setCustomConditionHandler(getCustomConditionHandler())
                .setSubmitSurveyHandler(this).initFilter();
    }

    /**
     * Created on first use for the current checkInRecyclerView; it has to be nulled (as
     * cleanOutCheckIn does) before a new card is inflated, or it would keep scrolling the old
     * recycler view.
     */
    public OnSurveyStateChangedListener getOnSurveyStateChangedListener() {
        if (mOnSurveyStateChangedListener == null) {
            mOnSurveyStateChangedListener = new DefaultOnSurveyStateChangedListener(this, this.checkInRecyclerView);
        }
        return mOnSurveyStateChangedListener;
    }

    /**
     * Screens a check-in answer can send the user to after a successful save; None means stay on
     * home, and openScreenForNavKey maps each other value to one destination.
     */
    enum RpDailyCheckinNav {
        None,
        ReachOutCall,
        ReachOutMessage,
        EventPreparation,
        CopingSkills,
        ReasonsForRecovery,
        NegativeThinking,
        Helpline,
        CravingsAndUrgesLog,
        QuickJournal,
        WarningSigns,
        EnjoyableActivities,
        ThoughtsLog,
        FeelingsLog,
        ResolveAmbivalence,
        Beacon,
        PersonalRelationships,
        RelapseWarnings,
        TriggersAndCues,
        WordsThatDescribeYou,
        PlacesToAvoid,
        DailySchedule,
        BeaconPeople,
        MedicationTracker,
        GoalsReview,
        CopingSkillsReview,
        SafetyPlan,
        UsedSubstanceLog
    }
}
