/*
 * Shows a header and message describing how well the app fits the desires the user picked earlier,
 * then routes onward from the single Done button. onCreate loads the chosen desire IDs from app
 * config into desireIds. setupInfoText and done both read that set, so it must be loaded before
 * either of them runs. done either opens the days-sober step, when sobriety tracking was picked,
 * or marks onboarding complete and opens the flavor's home activity. The button label (Next or
 * Done) follows the same sobriety-tracking test, so the label always matches where the tap leads.
 */
package com.teldatia.onboarding;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.teldatia.FlavorConfig;
import com.teldatia.FlavorConfigInterface;
import com.teldatia.R;
import com.teldatia.RRBaseActivity;
import com.teldatia.databinding.ActivityRpOnboardingDesiresCoverageBinding;
import com.teldatia.util.OnSingleClickListener;
import com.teldatia.util.analytics.RRAnalytics;

import java.util.HashSet;
import java.util.Set;

/**
 * Shows what portions of the user's desires the app covers.
 */
public class RpOnboardingDesiresCoverage extends RRBaseActivity
{
    // Contains the IDs of all the desires selected by the user
    Set<String> desireIds;

    // View bindings

    private ActivityRpOnboardingDesiresCoverageBinding binding;

    // Actions

    private void done()
    {
        // Written before branching, so this step counts as done on both the sobriety-tracking path
        // and the finish path.
        app.conf().edit().putBoolean("onboarding_desires_coverage_done", true).apply();

        RRAnalytics.event(screenName(), "Clicked", "Done", "NMhK8Cus");

        // Same test as the button label in onCreate. With "sobriety_tracking" in the set,
        // onboarding continues, and RP_ONBOARD_COMPLETE is not set here.
        if (wantsSobrietyTracking())
        {
            Intent intent = new Intent(this, RpOnboardingDaysSober.class);
            startActivity(intent);
            transitionPushHorizontal();
        }
        else
        {
            // Set a mode in Home to not show Meeting Finder until the user has checked in.

            boolean workDone = app.conf().getBoolean("logging_enable_morning_checkin", false);
            workDone = workDone || app.conf().getBoolean("logging_enable_morning_checkin", false);

            // All done. Let them into the app.

            app.conf().edit().putBoolean("RP_ONBOARD_COMPLETE", true).apply();

            // The home screen class differs per app flavor, so it is looked up through
            // FlavorConfig rather than named directly.
            Class homeActivityClass = FlavorConfig.getInstance().getVariantClass(FlavorConfigInterface.VariantType.HOME);

            Intent homeActivityIntent = new Intent(this, homeActivityClass);
            // Tells the home screen not to allow going back into onboarding. With
            // FLAG_ACTIVITY_CLEAR_TOP, any activities above an existing home instance in the task
            // are cleared.
            homeActivityIntent.putExtra("allowBack", Boolean.FALSE);
            homeActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The Meeting Finder extra is added only when the morning check-in config flag read
            // above is true. Otherwise the home intent carries only allowBack.
            if (workDone)
            {
                homeActivityIntent.putExtra("modeDontShowMeetingFinderUntilCheckin", true);
            }
            startActivity(homeActivityIntent);
            transitionNone();
        }
    }

    // UI helpers

    private void setupInfoText()
    {
        // Both flags are read from the full set, before "other" is removed from the copy below.
        boolean userWantsOther = desireIds.contains("other");
        boolean userWantsDailyCheckins = desireIds.contains("daily_check_ins");

        // Works on a copy because the set returned by SharedPreferences.getStringSet must not be
        // modified. The copy lets "other" be removed for counting without touching stored data.
        Set<String> desiresWithoutOther = new HashSet<>(desireIds);
        desiresWithoutOther.remove("other");

        // Branch order matters, and the first match wins. {"other","twelve_step"} reduces to one
        // item, giving twelve-step-only. {"twelve_step","online_community_and_support"} takes the
        // twelve-step branch because it is tested before online community.
        // {"sobriety_tracking","other"} reaches the good-match-with-other text. An empty stored
        // set also lands in this first branch.
        if (desiresWithoutOther.size() == 0)
        {
            // Just contains other
            setupInfoTextOtherOnly();
        }
        else if (desiresWithoutOther.size() == 1 && desiresWithoutOther.toArray()[0].equals("twelve_step"))
        {
            // Just contains twelve step
            setupInfoTextTwelveStepOnly();
        }
        else if (desiresWithoutOther.size() == 1 && desiresWithoutOther.toArray()[0].equals("online_community_and_support"))
        {
            // Just contains online community
            setupInfoTextOnlineCommunityOnly();
        }
        else if (desiresWithoutOther.contains("twelve_step"))
        {
            // Multiple desires but it contains twelve step
            setupInfoTextWithTwelveStep(userWantsDailyCheckins);
        }
        else if (desiresWithoutOther.contains("online_community_and_support"))
        {
            // Multiple desires but includes online community
            setupInfoTextWithOnlineCommunity(userWantsDailyCheckins);
        }
        else if (userWantsOther)
        {
            // Has other and several other things
            setupInfoTextGoodMatchHasOther(userWantsDailyCheckins);
        }
        else
        {
            // Just has 'usual' desires
            setupInfoTextPerfectMatch(userWantsDailyCheckins);
        }
    }

    /**
     * Used when "other" is present alongside desires that are neither twelve step nor online
     * community. The wording says "just about everything", and only the closing sentence depends
     * on daily check-ins.
     */
    private void setupInfoTextGoodMatchHasOther(boolean userWantsDailyCheckins)
    {
        binding.headerTextView.setText("Great");

        if (userWantsDailyCheckins)
        {
            binding.infoTextView.setText("Recovery Path can help with just about everything you selected. Feel free to explore the app or jump straight in by doing your first check-in.");
        }
        else
        {
            binding.infoTextView.setText("Recovery Path can help with just about everything you selected. Take some time to explore the app and set things up just how you want them.");
        }
    }

    private void setupInfoTextOnlineCommunityOnly()
    {
        binding.headerTextView.setText("Got it");
        binding.infoTextView.setText("Recovery Path doesn't currently offer an in-app community. We are considering adding it so stay tuned.");
    }

    private void setupInfoTextOtherOnly()
    {
        binding.headerTextView.setText("Got it");
        binding.infoTextView.setText("Looks like you are after something Recovery Path probably doesn't have yet. There are a lot of tools in Recovery Path. Hopefully you find something useful for your journey.");
    }

    /**
     * Reached only when every desire lacks "other", "twelve_step" and
     * "online_community_and_support". Its header carries an exclamation mark, unlike the
     * good-match variant.
     */
    private void setupInfoTextPerfectMatch(boolean userWantsDailyCheckins)
    {
        binding.headerTextView.setText("Great!");

        if (userWantsDailyCheckins)
        {
            binding.infoTextView.setText("Recovery Path can help with everything you selected. Feel free to explore the app or jump straight in by doing your first check-in.");
        }
        else
        {
            binding.infoTextView.setText("Recovery Path can help with everything you selected. Take some time to explore the app and set things up just how you want them.");
        }
    }

    private void setupInfoTextTwelveStepOnly()
    {
        binding.headerTextView.setText("Got it");
        binding.infoTextView.setText("Recovery Path currently supports twelve step programs through our Milestones feature, which you can access via the \"More\" menu. You can also link with your sponsor or mentor and they can help guide you with in-app support.");
    }

    /**
     * Multi-desire case that includes online community but not twelve step, since twelve step is
     * tested first in setupInfoText.
     */
    private void setupInfoTextWithOnlineCommunity(boolean userWantsDailyCheckins)
    {
        binding.headerTextView.setText("Great");

        if (userWantsDailyCheckins)
        {
            binding.infoTextView.setText("Recovery Path can help with just about everything you selected. The app doesn't currently offer an in-app community. We are considering adding it so stay tuned. Feel free to explore the app or jump straight in by doing your first check-in.");
        }
        else
        {
            binding.infoTextView.setText("Recovery Path can help with just about everything you selected. The app doesn't currently offer an in-app community. We are considering adding it so stay tuned. Take some time to explore the app and set things up just how you want them.");

        }
    }

    /**
     * Multi-desire case that includes twelve step, regardless of whether online community or
     * "other" is also present.
     */
    private void setupInfoTextWithTwelveStep(boolean userWantsDailyCheckins)
    {
        binding.headerTextView.setText("Cool");

        if (userWantsDailyCheckins)
        {
            binding.infoTextView.setText("Recovery Path can help with just about everything you selected. The app currently supports twelve step programs through our Milestones feature, which you can access via the \"More\" menu. You can also link with your sponsor or mentor and they can help guide you with in-app support. Feel free to explore the app or jump straight in by doing your first check-in.");
        }
        else
        {
            binding.infoTextView.setText("Recovery Path can help with just about everything you selected. The app currently supports twelve step programs through our Milestones feature, which you can access via the \"More\" menu. You can also link with your sponsor or mentor and they can help guide you with in-app support. Take some time to explore the app and set things up just how you want them.");
        }
    }

    /**
     * The single test that decides both the button text in onCreate and the route taken in done.
     */
    private boolean wantsSobrietyTracking()
    {
        return desireIds.contains("sobriety_tracking");
    }

    // Activity methods

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Breadcrumb recorded before inflating, so a crash during content view setup can be placed
        // after this point.
        RRAnalytics.crashBreadCrumb("RpOnboardingDesiresCoverage", "AboutToSetContentView");

        binding = ActivityRpOnboardingDesiresCoverageBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupBaseActivity("");
        // Defaults to an empty set when nothing was saved, so the lookups below never see null. An
        // empty set shows the "other only" message.
        desireIds = app.conf().getStringSet("rp_app_desire_ids", new HashSet<String>());

        if (wantsSobrietyTracking())
        {
            // Onwards!
            binding.doneButton.setText(getString(R.string.next));
        }
        else
        {
            binding.doneButton.setText(getString(R.string.done));
        }

        // Uses the single-click listener so that rapid repeat taps do not trigger done more than
        // once.
        binding.doneButton.setOnClickListener(new OnSingleClickListener()
        {
            @Override
            public void onSingleClick(View v)
            {
                RRAnalytics.crashBreadCrumb("RpOnboardingDesiresCoverage", "DoneTapped");

                done();
            }
        });

        // Runs last because it needs both binding and desireIds assigned above.
        setupInfoText();
    }
}
