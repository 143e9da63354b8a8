/*
 * Maps each More-menu entry to what the menu needs to show and open it: a drawable icon, a display
 * label and an Intent for the screen it launches. getIcon, getText and getIntent each switch on
 * the constant. Their cases are grouped under the same section headings that MoreMenuListAdapter
 * uses when it lays out rows. The order in which the constants are declared does not set the
 * on-screen order, because the adapter picks which constants appear and in what sequence. A new
 * constant needs a case in all three switches: for an unmatched constant, getIcon and getText
 * throw and getIntent returns null.
 */
package com.teldatia.more;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.DrawableRes;

import com.teldatia.AboutUs;
import com.teldatia.AppInfoActivity;
import com.teldatia.Contact;
import com.teldatia.R;
import com.teldatia.Rewards;
import com.teldatia.SettingsMenu;
import com.teldatia.SettingsProfile;
import com.teldatia.YourLikes;
import com.teldatia.abstinenceCalendar.SettingsAbstinenceCalendar;
import com.teldatia.accountv2.AccountV2;
import com.teldatia.agreements.ShowPatientAgreementsActivity;
import com.teldatia.audiolessons.AudioLessons;
import com.teldatia.beacon.BeaconPeople;
import com.teldatia.copingtactics.CopingTacticsAssigned;
import com.teldatia.dailyschedule.DailyScheduleDays;
import com.teldatia.enjoyable.EnjoyablePlannerActivity;
import com.teldatia.finances.FinancesActivity;
import com.teldatia.goals.ManageGoals;
import com.teldatia.helpline.RpHelpline;
import com.teldatia.linking.RpClinicianLinks;
import com.teldatia.logs.ViewLogs;
import com.teldatia.medicalquestionnaires.MedicalQuestionnaireHome;
import com.teldatia.medication.MedicationReminderActivity;
import com.teldatia.meditations.Meditations;
import com.teldatia.meetingFinder.MeetingFinderOnlineActivity;
import com.teldatia.messages.ClinicianMessages;
import com.teldatia.milestones.MilestonesActivity;
import com.teldatia.mytriggers.MyTriggerList;
import com.teldatia.placesToAvoid.PlacesToAvoidActivity;
import com.teldatia.reasonsToRecover.ReasonsToRecoverActivity;
import com.teldatia.relapsewarnings.RelapseWarningsSetup;
import com.teldatia.relationships.RelationshipsActivty;
import com.teldatia.resolveambivalence.ResolveAmbivalenceHome;
import com.teldatia.riskyevents.RiskyEventPlannerActivity;
import com.teldatia.safetyplan.SafetyPlanActivity;
import com.teldatia.sharedocuments.ShareDocuments;
import com.teldatia.support.SupportTriageActivity;
import com.teldatia.trends.RpTrendsCharts;
import com.teldatia.wordsdescribeyou.WordsDescribeYou;

import java.util.Locale;

/**
 * Enumeration of all menu items available in the More Menu.
 * See {@link MoreMenuListAdapter} for where this is used.
 */
public enum MoreMenuItemType {

    /**
     * Declaration order affects only values() and ordinal(); the adapter uses values().length as a
     * capacity hint but places every row explicitly.
     */
    LOGS,
    TRENDS,
    QUESTIONNAIRES,
    MEETING_FINDER,
    CLINICIAN_CONNECT,
    MESSAGES_FROM_CLINICIANS,
    LIKES,
    REWARDS,
    SETTINGS,
    RELATIONSHIPS,
    BEACON_PEOPLE,
    PLACES_TO_AVOID,
    REASONS_TO_RECOVER,
    YOUR_MILESTONES,
    SHARE_APP,
    RESOLVE_AMBIVALENCE,
    RELAPSE_WARNINGS,
    MY_TRIGGERS_AND_CUES,
    DAILY_SCHEDULE,
    COPING_SKILLS,
    GOALS,
    ENJOYABLE_ACTIVITIES,
    RISKY_EVENTS,
    SAFETY_PLAN,
    MEDITATIONS,
    MEDICATION_TRACKER,
    WORDS_DESCRIBE_YOU,
    SOBRIETY_CALENDAR,
    LESSONS,
    ACCOUNT,
    PROFILE,
    AGREEMENTS,
    HELPLINE,
    APP_SUPPORT,
    MOODLINKS_APP_INFO,
    ABOUT,
    SHARE_DOCUMENTS,
    FINANCES;

    /**
     * Returns the drawable resource for the row icon. Every current constant has a case, so the
     * exception in default is reached only by a constant added without one.
     */
    public @DrawableRes int getIcon() {
        switch (this) {
            /**** Data menu section ********/
            case  LOGS: return R.drawable.main_menu_your_logs;
            case  TRENDS: return R.drawable.main_menu_charts;
            case QUESTIONNAIRES: return R.drawable.main_menu_questionnaaires;
            // The calendar entry sits in the data group but reuses the logging-goals settings
            // icon.
            case SOBRIETY_CALENDAR: return R.drawable.settings_menu_logging_goals;

            /**** Team menu  ***********/
            case CLINICIAN_CONNECT: return R.drawable.main_menu_clinician_links;
            case MESSAGES_FROM_CLINICIANS: return R.drawable.main_menu_messages;
            case MEETING_FINDER: return R.drawable.main_menu_meeting_finder;
            case BEACON_PEOPLE: return R.drawable.main_menu_beacon_people;
            case SHARE_APP: return R.drawable.main_menu_share;
            case SHARE_DOCUMENTS: return R.drawable.menu_icon_documents;

            /**** Build Motivation menu section ********/
            case LIKES: return R.drawable.main_menu_likes;
            case REWARDS: return R.drawable.main_menu_rewards;
            case RESOLVE_AMBIVALENCE: return R.drawable.main_menu_resolve;
            case WORDS_DESCRIBE_YOU: return R.drawable.main_menu_words_describe_you;
            case REASONS_TO_RECOVER: return R.drawable.main_menu_reasons_to_recover;
            case YOUR_MILESTONES: return R.drawable.ic_baseline_flag_24;

            /**** Foster Focus ********/
            case COPING_SKILLS: return R.drawable.main_menu_community_coping_tactics;
            case LESSONS: return R.drawable.main_menu_scrapbook;
            case GOALS: return R.drawable.main_menu_manage_clinical_goals;
            case MEDITATIONS: return R.drawable.main_menu_meditations;
            
            /**** Prepare to Succeed menu section ********/
            case PLACES_TO_AVOID: return R.drawable.main_menu_places_to_avoid;
            case RELAPSE_WARNINGS: return R.drawable.main_menu_relapse_warning;
            case MY_TRIGGERS_AND_CUES: return R.drawable.main_menu_my_triggers;
            case DAILY_SCHEDULE: return R.drawable.main_menu_daily_schedule;
            case ENJOYABLE_ACTIVITIES: return R.drawable.log_menu_enjoyable_activities;
            case RISKY_EVENTS: return R.drawable.log_menu_risky_events;
            case SAFETY_PLAN: return R.drawable.main_menu_safety_plan;
            case RELATIONSHIPS: return R.drawable.main_menu_relationships;
            case MEDICATION_TRACKER: return R.drawable.medication_tracking_icon_black;
            case FINANCES: return R.drawable.ic_baseline_attach_money_24;

            /**** Account and settings ********/
            case ACCOUNT: return R.drawable.main_menu_account_v2;
            case PROFILE: return R.drawable.main_menu_your_profile;
            case AGREEMENTS: return R.drawable.ic_baseline_article_24;
            case SETTINGS: return R.drawable.main_menu_settings;

            /**** Help and Support *******/
            case APP_SUPPORT: return R.drawable.main_menu_support_and_feedback;
            case HELPLINE: return R.drawable.main_menu_helpline;
            // The app-info entry and ABOUT fall through to the same about-us icon.
            case MOODLINKS_APP_INFO:
            case ABOUT: return R.drawable.main_menu_about_us;

            // Fails fast, and the message names the constant so the missing case is easy to find.
            default: throw new RuntimeException("Icon not found for " + this);
        }
    }

    /**
     * Builds a new Intent on each call to open the entry's screen from the given Context. Most
     * cases target an activity class in this app; a few add extras or hand off to another app.
     * APP_SUPPORT checks the default locale's language when called: "en" opens
     * SupportTriageActivity, and any other language opens Contact. The caller adds launch flags
     * before starting the Intent.
     */
    public Intent getIntent(Context context) {
        switch (this) {
            /**** Data menu section ********/
            case  LOGS: return new Intent(context, ViewLogs.class);
            case  TRENDS: return new Intent(context, RpTrendsCharts.class);
            case QUESTIONNAIRES: return new Intent(context, MedicalQuestionnaireHome.class);
            // The calendar screen receives came_via_more_menu=true as an extra. The local name
            // intent is scoped to the whole switch block, which is why later cases declare
            // differently named variables.
            case SOBRIETY_CALENDAR: Intent intent =  new Intent(context, SettingsAbstinenceCalendar.class);
                intent.putExtra("came_via_more_menu", true);
                return intent;

            /**** Team menu ***********/
            case CLINICIAN_CONNECT: return new Intent(context, RpClinicianLinks.class);
            case MESSAGES_FROM_CLINICIANS: return new Intent(context, ClinicianMessages.class);
            case BEACON_PEOPLE: return new Intent(context, BeaconPeople.class);
            case MEETING_FINDER: return new Intent(context, MeetingFinderOnlineActivity.class);
            case SHARE_APP:
                // Starting an activity in this case is a bit more complicated
                Intent smsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:"));
                // resolveActivity returns null when no installed activity handles the intent, such
                // as on a device with no messaging app. Starting an unresolvable intent would
                // throw ActivityNotFoundException, so the code falls back instead.
                if (smsIntent.resolveActivity(context.getPackageManager()) != null) {
                    smsIntent.putExtra("sms_body", context.getString(R.string.share_app_message));
                    return smsIntent;
                } else {
                    // can't use SMS, fall back other apps
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT,  context.getString(R.string.share_app_message));
                    sendIntent.setType("text/plain");
                    // The chooser lets the user pick any app that accepts plain text; the null
                    // title leaves the platform's default chooser title.
                    return Intent.createChooser(sendIntent, null);
                }
            case SHARE_DOCUMENTS: return new Intent(context, ShareDocuments.class);

            /**** Build Motivation menu section ********/
            case LIKES: return new Intent(context, YourLikes.class);
            case REWARDS: return new Intent(context, Rewards.class);
            case RESOLVE_AMBIVALENCE: return new Intent(context, ResolveAmbivalenceHome.class);
            case WORDS_DESCRIBE_YOU: return new Intent(context, WordsDescribeYou.class);
            case REASONS_TO_RECOVER: return new Intent(context, ReasonsToRecoverActivity.class);
            case YOUR_MILESTONES: return new Intent(context, MilestonesActivity.class);

            /**** Focus on Recover ********/
            case COPING_SKILLS: return new Intent(context, CopingTacticsAssigned.class);
            case LESSONS: return new Intent(context, AudioLessons.class);
            // Opens ManageGoals with the showJustClinicalGoals extra set to true.
            case GOALS:
                Intent goalsIntent = new Intent(context, ManageGoals.class);
                goalsIntent.putExtra("showJustClinicalGoals", true);
                return goalsIntent;
            case MEDITATIONS: return new Intent(context, Meditations.class);
            
            /**** Prepare to Succeed menu section ********/
            case PLACES_TO_AVOID: return new Intent(context, PlacesToAvoidActivity.class);
            case RELAPSE_WARNINGS: return new Intent(context, RelapseWarningsSetup.class);
            case MY_TRIGGERS_AND_CUES: return new Intent(context, MyTriggerList.class);
            case DAILY_SCHEDULE: return new Intent(context, DailyScheduleDays.class);
            case ENJOYABLE_ACTIVITIES: return new Intent(context, EnjoyablePlannerActivity.class);
            case RISKY_EVENTS: return new Intent(context, RiskyEventPlannerActivity.class);
            case SAFETY_PLAN: return new Intent(context, SafetyPlanActivity.class);
            case RELATIONSHIPS: return new Intent(context, RelationshipsActivty.class);
            case MEDICATION_TRACKER: return new Intent(context, MedicationReminderActivity.class);
            case FINANCES: return new Intent(context, FinancesActivity.class);

            /**** Account and settings ********/
            case PROFILE: return new Intent(context, SettingsProfile.class);
            case SETTINGS: return new Intent(context, SettingsMenu.class);
            case ACCOUNT: return new Intent(context, AccountV2.class);
            case AGREEMENTS: return new Intent(context, ShowPatientAgreementsActivity.class);

            /**** Help and Support *******/
            case APP_SUPPORT: return Locale.getDefault().getLanguage().equals("en") ?
                    new Intent(context, SupportTriageActivity.class) : new Intent(context, Contact.class);
            case HELPLINE: return new Intent(context, RpHelpline.class);
            case ABOUT: return new Intent(context, AboutUs.class);
            // Reuses the generic AppInfoActivity, passing a package name, a fixed title and an
            // info paragraph from string resources as extras.
            case MOODLINKS_APP_INFO:
            Intent appInfoIntent = new Intent(context, AppInfoActivity.class);
            appInfoIntent.putExtra("app_package_name", "com.moodlinks");
            appInfoIntent.putExtra("title", "MoodLinks App");
            appInfoIntent.putExtra("info_text", context.getString(R.string.moodlinks_app_info_para));
            return appInfoIntent;
            // Every constant currently has a case, so null comes back only for a constant added
            // without one; MoreMenuListAdapter then shows a toast instead of launching anything.
            default:
                return null;
        }
    }

    /**
     * Returns the row label, mostly from string resources through the Context. CLINICIAN_CONNECT,
     * SHARE_APP, SHARE_DOCUMENTS, WORDS_DESCRIBE_YOU, LESSONS, ENJOYABLE_ACTIVITIES, RISKY_EVENTS
     * and the app-info entry instead return fixed English literals, which stay the same whatever
     * the device language.
     */
    public String getText(Context context) {
        switch (this) {
            /**** Data menu section ********/
            case  LOGS: return context.getString(R.string.menu_item_logs);
            case  TRENDS: return context.getString(R.string.trends);
            case QUESTIONNAIRES: return context.getString(R.string.menu_item_standard_questionnaires);
            case SOBRIETY_CALENDAR: return context.getString(R.string.abstinence_calendar);

            /**** Team menu ***********/
            case CLINICIAN_CONNECT: return "Care Team Connect";
            case MESSAGES_FROM_CLINICIANS: return context.getString(R.string.messages_from_your_care_team);
            case BEACON_PEOPLE: return context.getString(R.string.beacon_people);
            case MEETING_FINDER: return context.getString(R.string.menu_item_meeting_finder);
            case SHARE_APP: return "Share App";
            case SHARE_DOCUMENTS: return "Share Documents";

            /**** Build Motivation menu section ********/
            case LIKES: return context.getString(R.string.your_affirmation_collection);
            case REWARDS: return context.getString(R.string.menu_item_rewards);
            case RESOLVE_AMBIVALENCE: return context.getString(R.string.resolve_any_ambivalence);
            case WORDS_DESCRIBE_YOU: return "Words that Describe you";
            case REASONS_TO_RECOVER: return context.getString(R.string.reasons_to_recover);
            case YOUR_MILESTONES: return context.getString(R.string.your_milestones);

            /**** Focus on Recover ********/
            case COPING_SKILLS: return context.getString(R.string.skills);
            case LESSONS: return "Lessons";
            case GOALS: return context.getString(R.string.goals);
            case MEDITATIONS: return context.getString(R.string.meditations);

            /**** Prepare to Succeed menu section ********/
            case PLACES_TO_AVOID: return context.getString(R.string.places_to_avoid);
            case RELAPSE_WARNINGS: return context.getString(R.string.relapse_warnings);
            case MY_TRIGGERS_AND_CUES: return context.getString(R.string.my_triggers_and_cues);
            case DAILY_SCHEDULE: return context.getString(R.string.daily_schedule);
            case ENJOYABLE_ACTIVITIES: return "Enjoyable Activities";
            case RISKY_EVENTS: return "Risky Events";
            case SAFETY_PLAN: return context.getString(R.string.safety_plan);
            case RELATIONSHIPS: return context.getString(R.string.personal_relationships);
            case MEDICATION_TRACKER: return context.getString(R.string.medication_tracker);
            case FINANCES: return context.getString(R.string.finances_in_recovery);

            /**** Account and settings ********/
            case ACCOUNT: return context.getString(R.string.account);
            case PROFILE: return context.getString(R.string.sd_menu_item_profile);
            case AGREEMENTS: return context.getString(R.string.agreements);
            case SETTINGS: return context.getString(R.string.menu_item_settings);

            /**** Help and Support *******/
            case APP_SUPPORT: return context.getString(R.string.menu_item_app_support_and_feedback);
            case HELPLINE: return context.getString(R.string.helpline);
            case ABOUT: return context.getString(R.string.activity_title_about);
            // This label is set separately from the title extra that getIntent passes to
            // AppInfoActivity, so the row text and the opened screen's title can differ.
            case MOODLINKS_APP_INFO: return "Anxiety & Depression App";
            default:
                // As in getIcon, an unmatched constant throws, and the message names the constant.
                throw new RuntimeException("String not found for " + this);
        }
    }
}
