/*
 * Holds the server's notifications and status payload as Jackson maps it, with each field bound to
 * the snake_case key in its annotation. Boxed Boolean and Integer fields stay null when their key
 * is absent. Primitive fields and those given initializers keep their defaults, false or 0, unless
 * the payload sets them. Some values are carried as raw JSON strings or nested mapped types rather
 * than flattened. The nested CompleteCheckRule holds one rule entry inside the two
 * completed-config lists.
 */
package com.teldatia.jsonmapped;

import com.teldatia.hygiene.DailyHygieneData;
import com.teldatia.jsonmapped.reasonsToRecover.ReasonToRecover;
import com.teldatia.jsonmapped.selfcare.DailySelfCareData;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonProperty;

public class NotificationsResponse {
    /**
     * Boxed, so callers must handle null when the key is missing.
     */
    @JsonProperty("account_v2_status")
    public Integer accountV2Status;
    /**
     * Has no annotation, so Jackson binds it by field name to the key "notifications".
     */
    public ArrayList<Notification> notifications;
    @JsonProperty("needs_full_resync")
    public Boolean needsFullResync;
    @JsonProperty("show_custom_log_questions_first")
    public Boolean showCustomLogQuestionsFirst;
    @JsonProperty("completed_homework_assignment_types")
    public ArrayList<String> completedHomeworkAssignmentTypes;

    @JsonProperty("daily_hygiene_data")
    public DailyHygieneData dailyHygieneData;

    @JsonProperty("enable_medication_log_in_popup_menu")
    public Boolean enableMedicationLogInPopupMenu;

    @JsonProperty("daily_self_care_data")
    public DailySelfCareData dailySelfCareData;

    @JsonProperty("is_linked_with_supporters")
    public Boolean isLinkedWithSupporters;

    @JsonProperty("is_diabetes_foot_care_configured")
    public Boolean isDiabetesFootCareConfigured;

    @JsonProperty("linked_with_alsana")
    public Boolean linkedWithAlsana;

    @JsonProperty("reasons_to_recover")
    public ArrayList<ReasonToRecover> rpReasonsToRecover;

    /**
     * Declared as String, so this check-in definition arrives as JSON text, not as a mapped
     * object; the same applies to rpDailyCheckinJson below.
     */
    @JsonProperty("morning_checkin_json")
    public String morningCheckinJson;

    @JsonProperty("rp_daily_checkin_json")
    public String rpDailyCheckinJson;

    /**
     * These primitive flags default to false. An absent key therefore reads as false, never null.
     */
    @JsonProperty("is_time_for_checkin")
    public boolean isTimeForRpCheckin = false;

    @JsonProperty("checkin_has_data_capture_question")
    public boolean rpCheckinHasDataCaptureQuestion = false;

    @JsonProperty("skipped_this_checkin")
    public boolean rpSkippedThisCheckin = false;

    @JsonProperty("is_morning_checkin")
    public boolean rpIsMorningCheckin = false;

    @JsonProperty("is_first_checkin")
    public boolean rpIsFirstCheckin = false;

    @JsonProperty("morning_checkin_has_data_capture_question")
    public boolean rpMorningCheckinHasDataCaptureQuestion = false;

    /**
     * The counts are primitive ints that default to 0 when the payload omits them.
     */
    @JsonProperty("enjoyable_activities_reviewable_count")
    public int enjoyableActivitiesReviewableCount = 0;

    @JsonProperty("enjoyable_activities_upcoming_count")
    public int enjoyableActivitiesUpcomingCount = 0;

    @JsonProperty("event_preparation_reviewable_count")
    public int eventPreparationReviewableCount = 0;

    @JsonProperty("event_preparation_upcoming_count")
    public int eventPreparationUpcomingCount = 0;

    @JsonProperty("has_clinical_goals")
    public boolean hasClinicalGoals = false;

    @JsonProperty("configure_for_erc_residential")
    public Boolean configureForERCResidential;

    /**
     * Each element is a CompleteCheckRule built from one object in the JSON array; a missing key
     * leaves the list null.
     */
    @JsonProperty("checkin_completed_config")
    public ArrayList<CompleteCheckRule> rpCheckinCompletedConfig;

    @JsonProperty("morning_checkin_completed_config")
    public ArrayList<CompleteCheckRule> rpMorningCheckinCompletedConfig;

    @JsonProperty("words_that_describe_list")
    public ArrayList<String> rpWordsThatDescribeList;

    /**
     * This is a boxed Boolean initialized to false. An absent key keeps false, while an explicit
     * JSON null sets it to null.
     */
    @JsonProperty("has_signed_patient_notifcations")
    public Boolean hasSignedPatientNotifications = false;

    @JsonProperty("uncompleted_homework_assignments_count")
    public int uncompletedHomeworkAssignmentsCount = 0;

    @JsonProperty("needs_custom_question_definitions_refresh")
    public boolean needsCustomQuestionDefinitionsRefresh = false;

    @JsonProperty("refresh_profile")
    public RefreshProfile refreshProfile;

    @JsonProperty("is_or_was_unc_nourishly_patient")
    public boolean isOrWasUNCNourishlyPatient = false;

    @JsonProperty("gp_is_in_group")
    public boolean gpIsInGroup = false;

    @JsonProperty("gp_group_unread_count")
    public int gpGroupUnreadCount = 0;

    @JsonProperty("latest_motivation_value")
    public Integer latestMotivationValue;

    @JsonProperty("latest_motivation_local_time")
    public String latestMotivationLocalTime;

    /**
     * One rule entry with public fields bound by name to the keys id, operation and value.
     */
    public static class CompleteCheckRule {
        public String id;
        public String operation;
        /**
         * Typed as Object, so Jackson picks the Java type from the JSON: String, Integer, Boolean,
         * List or Map.
         */
        public Object value;
    }
}
