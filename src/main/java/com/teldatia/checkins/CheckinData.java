/*
 * Copies the check-in fields of a NotificationsResponse into one object, all set by the
 * constructor. The public fields can be changed afterwards. The two data-capture flags are private
 * and final, and are read only through hasDataCaptureQuestion, which picks the flag for whichever
 * survey JSON is present.
 */
package com.teldatia.checkins;

import com.teldatia.jsonmapped.NotificationsResponse;
import com.teldatia.jsonmapped.reasonsToRecover.ReasonToRecover;

import java.util.ArrayList;

/**
 * The check-in part of the latest notification poll.
 */
public class CheckinData {
    public boolean isTimeForCheckin;
    public String rpDailyCheckinJson;
    public String morningCheckinJson;
    public boolean rpSkippedThisCheckin;
    public boolean rpIsMorningCheckin;
    public boolean rpIsFirstCheckin;
    public ArrayList<NotificationsResponse.CompleteCheckRule> rpCheckinCompletedConfig;
    public ArrayList<NotificationsResponse.CompleteCheckRule> rpMorningCheckinCompletedConfig;
    public ArrayList<ReasonToRecover> rpReasonsToRecover;
    public ArrayList<String> rpWordsThatDescribeList;
    private final boolean checkinHasDataCaptureQuestion;
    private final boolean morningCheckinHasDataCaptureQuestion;

    /**
     * Copies values and list references as they are, so these lists are the same objects the
     * response holds, not copies.
     */
    public CheckinData(NotificationsResponse r) {
        isTimeForCheckin = r.isTimeForRpCheckin;
        rpDailyCheckinJson = r.rpDailyCheckinJson;
        morningCheckinJson = r.morningCheckinJson;
        rpSkippedThisCheckin = r.rpSkippedThisCheckin;
        rpIsMorningCheckin = r.rpIsMorningCheckin;
        rpIsFirstCheckin = r.rpIsFirstCheckin;
        rpCheckinCompletedConfig = r.rpCheckinCompletedConfig;
        rpMorningCheckinCompletedConfig = r.rpMorningCheckinCompletedConfig;
        rpReasonsToRecover = r.rpReasonsToRecover;
        rpWordsThatDescribeList = r.rpWordsThatDescribeList;
        checkinHasDataCaptureQuestion = r.rpCheckinHasDataCaptureQuestion;
        morningCheckinHasDataCaptureQuestion = r.rpMorningCheckinHasDataCaptureQuestion;
    }

    /** For the survey in use: the window's daily survey when there is one, else the morning one. */
    public boolean hasDataCaptureQuestion() {
        // A non-null daily survey JSON wins. With both JSON strings set, the daily flag is
        // returned. With only the morning one, or neither, the morning flag is returned.
        return rpDailyCheckinJson != null ? checkinHasDataCaptureQuestion : morningCheckinHasDataCaptureQuestion;
    }
}
