/*
 * Builds the combined log list. feedModels gathers a list of model types, appends extra types
 * according to flavor checks, and asks BaseModel for one page of those models with a fixed set of
 * column attributes. The fetcher from getModelFetcher pages through those models by last id. Its
 * filterModels then collapses neighbouring water logs from the same day into one row, and loads
 * that day's logs into the row. rightLabelText supplies the short text beside each row, and
 * loading by identifiers uses the same attribute set as page loading.
 */
package com.teldatia.logs;

import android.content.Context;
import android.util.Log;

import com.teldatia.Application;
import com.teldatia.FlavorHelper;
import com.teldatia.db.BaseModel;
import com.teldatia.db.BaseModelIdentifier;
import com.teldatia.db.DB;
import com.teldatia.db.IsFormatted;
import com.teldatia.db.WaterLog;
import com.teldatia.logs.loader.BaseModelFetcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

class LogViewAll extends LogView {
    private static final String TAG = "LogViewAll";

    LogViewAll(Context ctx, Application application) {
        super(ctx, application);
    }

    /**
     * Merges the all-logs columns with baseAttributes inherited from LogView. The HashSet keeps a
     * name only once even if both lists contain it, and a new set is built on each call.
     */
    private HashSet<String> getAttributes() {
        final String[] LOGS_ALL_ATTRIBUTES = {
                "meal_name",
                "meal_skipped",
                "meal_at",
                "meal_size",
                "did_meet_meal_plan",
                "food_and_drink",
                "log_type",
                "followed_meal_plan",
                "planned_meal_data_json",
                "arfid_distress_scale_1_to_10",
                "arfid_physical_sensations"
        };

        HashSet<String> attributes = new HashSet<>(Arrays.asList(LOGS_ALL_ATTRIBUTES));
        attributes.addAll(Arrays.asList(baseAttributes));

        return attributes;
    }

    /**
     * Returns the page that BaseModel.models selects from lastId and max, drawn from every type in
     * the list below.
     */
    public ArrayList<BaseModel> feedModels(DB db, String dbCryptoKey, int lastId, int max) {
        // These types are included unconditionally. The flavor checks below append more, and the
        // finished list is passed whole to BaseModel.models.
        List<BaseModel.ModelType> modelType = new ArrayList<BaseModel.ModelType>() {
            {
                add(BaseModel.ModelType.MEALS);
                add(BaseModel.ModelType.ISOLATED_THOUGHTS);
                add(BaseModel.ModelType.EPCOTS);
                add(BaseModel.ModelType.MEAL_PHOTOS);
                add(BaseModel.ModelType.COMMENTS);
                add(BaseModel.ModelType.SD_EXERCISES);
                add(BaseModel.ModelType.GOAL_SET_REVIEWS);
                add(BaseModel.ModelType.WATER_LOG);
                add(BaseModel.ModelType.STOOL_TRACKING_LOG);
                add(BaseModel.ModelType.SLEEP_TRACKING_LOG);
                add(BaseModel.ModelType.MEDICATION_DOSE);
                add(BaseModel.ModelType.BLOOD_GLUCOSE_LOG);
                add(BaseModel.ModelType.TRIGGERED_LOG);
                add(BaseModel.ModelType.DYSFUNCTIONAL_THOUGHT_LOG);
                add(BaseModel.ModelType.ANGER_LOG);
                add(BaseModel.ModelType.CRAVINGS_AND_URGES_LOG);
                add(BaseModel.ModelType.USED_SUBSTANCE_LOG);
                add(BaseModel.ModelType.FIVE_MINUTE_LOG);
                add(BaseModel.ModelType.SHARED_DOCUMENT);
                add(BaseModel.ModelType.LISTENED_TO_MEDITATION);
                add(BaseModel.ModelType.COMPLETED_HOMEWORK_ASSIGNMENT);
            }
        };

        // Each flavor check is independent, so any check that returns true appends its types after
        // the shared ones.
        if (FlavorHelper.isTeldaTia()) {
            modelType.add(BaseModel.ModelType.FOOD_EXPOSURE);
        }

        if (FlavorHelper.isNourishly()) {
            modelType.add(BaseModel.ModelType.DIABETES_FOOT_CARE_CHECK_IN);
        }

        if (FlavorHelper.isRecoveryPath()) {
            modelType.add(BaseModel.ModelType.PLACES_TO_AVOID_REGION_EVENT);
            modelType.add(BaseModel.ModelType.WHY_NEAR_OR_AT_PLACE_TO_AVOID);
            modelType.add(BaseModel.ModelType.BEACON_MESSAGE);
            modelType.add(BaseModel.ModelType.DAY_SCHEDULE_CHECKLIST);
            modelType.add(BaseModel.ModelType.REFUSAL_LOG);
            modelType.add(BaseModel.ModelType.DAILY_HYGIENE_CHECKLIST);
            modelType.add(BaseModel.ModelType.RELAPSE_WARNINGS_CHECK_IN);
            modelType.add(BaseModel.ModelType.RP_DAILY_CHECK_IN);
            modelType.add(BaseModel.ModelType.SUPPORT_MEETING_CHECK_IN);
            modelType.add(BaseModel.ModelType.DAILY_SELF_CARE_CHECKLIST);
            modelType.add(BaseModel.ModelType.MOOD_AND_ACTIVITY_CHECK_IN);
            modelType.add(BaseModel.ModelType.ANXIETY_EPISODE);
            modelType.add(BaseModel.ModelType.MEDICAL_QUESTIONNAIRE);
        }

        if (FlavorHelper.isMoodLinks()) {
            modelType.add(BaseModel.ModelType.MOOD_AND_ACTIVITY_CHECK_IN);
            modelType.add(BaseModel.ModelType.DAILY_SELF_CARE_CHECKLIST);
            modelType.add(BaseModel.ModelType.EXPOSURE_PLAN);
            modelType.add(BaseModel.ModelType.EXPOSURE_LEARNINGS);
            modelType.add(BaseModel.ModelType.ANXIETY_EPISODE);
            modelType.add(BaseModel.ModelType.MEDICAL_QUESTIONNAIRE);
        }

        return BaseModel.models(db, lastId, max, getAttributes(), dbCryptoKey, modelType);
    }

    @Override
    public BaseModelFetcher getModelFetcher() {
        // feedModels is used for both page loading and id loading. filterModels post-processes a
        // fetched list of models.
        return new BaseModelFetcher() {
            @Override
            public List<BaseModel> fetchModels(int lastId, int max) {
                return feedModels(app.db(), app.dbCryptoKey(), lastId, max);
            }

            @Override
            public List<BaseModel> filterModels(List<BaseModel> baseModels) {
                // Builds a new list in input order and leaves baseModels unchanged.
                ArrayList<BaseModel> filtered = new ArrayList<>();
                // Holds the last kept water log. Other model types do not reset it, so a water log
                // is compared with the latest kept water log even when other rows sit between
                // them. It starts as null on each call, so comparison does not carry across calls.
                BaseModel prev = null;

                for (BaseModel baseModel : baseModels) {
                    boolean include = true;

                    // For water logs dated A, A, B in that order, the first A and the B are kept
                    // and the second A is dropped. For A, B, A, all three are kept, because the
                    // third is compared only with B.
                    if (baseModel.modelType() == BaseModel.ModelType.WATER_LOG) {
                        // A water log with no kept predecessor in this call is always kept.
                        boolean shouldDedupe = prev != null;
                        boolean sameDay = shouldDedupe && baseModel.dateString().equals(prev.dateString());
                        if (shouldDedupe && sameDay) {
                            include = false;
                        } else {
                            // The cast relies on WATER_LOG models being WaterLog instances. The
                            // kept entry loads its day's logs so that the single row can stand for
                            // the whole day.
                            WaterLog waterLog = (WaterLog) baseModel;
                            waterLog.loadLogsOnDay(app.db(), app.dbCryptoKey());
                            prev = waterLog;
                        }
                    }

                    if (include) {
                        filtered.add(baseModel);
                    }
                }

                return filtered;
            }

            @Override
            public List<BaseModel> fetchModels(List<BaseModelIdentifier> ids) {
                return feedModels(app.db(), app.dbCryptoKey(), ids);
            }

            @Override
            public boolean needsFilter() {
                return true;
            }
        };
    }

    @Override
    public CharSequence rightLabelText(BaseModel baseModel) {
        // Models implementing IsFormatted give their own short detail. Any other model logs a
        // warning naming its associated type and gets an empty label.
        if (baseModel instanceof IsFormatted) {
            return ((IsFormatted) baseModel).formattedDetailShort(ctx);
        } else {
            Log.w(TAG, "No rightLabelText set for " + baseModel.associatedType());
            return "";
        }
    }

    /**
     * Loads exactly the given identifiers, using the same attributes as page loading, so rows from
     * either path carry the same columns.
     */
    public ArrayList<BaseModel> feedModels(DB db,
                                           String dbCryptoKey,
                                           List<BaseModelIdentifier> ids) {
        return BaseModel.loadByIds(ids, db, getAttributes(), dbCryptoKey);
    }
}
