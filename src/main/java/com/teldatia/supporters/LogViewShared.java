/*
 * Limits the log list to ten shareable model types. It supplies a fetcher that pages them or loads
 * them by id, and a method that returns those newer than the last review. Each model's short
 * formatted detail becomes its right-hand label.
 */
package com.teldatia.supporters;

import android.content.Context;

import com.teldatia.Application;
import com.teldatia.db.BaseModel;
import com.teldatia.db.BaseModelIdentifier;
import com.teldatia.db.IsFormatted;
import com.teldatia.logs.LogView;
import com.teldatia.logs.loader.BaseModelFetcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

/** The logs that can be shared with supporters. */
public class LogViewShared extends LogView {
    /**
     * Only logs of these types are listed, paged or offered for sharing.
     */
    private static final List<BaseModel.ModelType> SHAREABLE_TYPES = Arrays.asList(
            BaseModel.ModelType.CRAVINGS_AND_URGES_LOG, BaseModel.ModelType.USED_SUBSTANCE_LOG,
            BaseModel.ModelType.REFUSAL_LOG, BaseModel.ModelType.TRIGGERED_LOG, BaseModel.ModelType.ANGER_LOG,
            BaseModel.ModelType.RP_DAILY_CHECK_IN, BaseModel.ModelType.RELAPSE_WARNINGS_CHECK_IN,
            BaseModel.ModelType.SUPPORT_MEETING_CHECK_IN, BaseModel.ModelType.DAY_SCHEDULE_CHECKLIST,
            BaseModel.ModelType.DAILY_HYGIENE_CHECKLIST);

    public LogViewShared(Context ctx) {
        // Uses the application context so app.db() and the crypto key are reachable.
        super(ctx, (Application) ctx.getApplicationContext());
    }

    private List<BaseModel> models(int lastId, int max) {
        // Pages by id: lastId is where the page starts and max caps its size. The attributes
        // requested are the base view's baseAttributes.
        return BaseModel.models(app.db(), lastId, max, new HashSet<>(Arrays.asList(baseAttributes)),
                app.dbCryptoKey(), SHAREABLE_TYPES);
    }

    @Override
    public BaseModelFetcher getModelFetcher() {
        return new BaseModelFetcher() {
            @Override
            public List<BaseModel> fetchModels(int lastId, int max) {
                return models(lastId, max);
            }

            @Override
            public List<BaseModel> fetchModels(List<BaseModelIdentifier> ids) {
                // Loading by id skips the type filter, so it returns whatever the identifiers
                // name.
                return BaseModel.loadByIds(ids, app.db(), new HashSet<>(Arrays.asList(baseAttributes)), app.dbCryptoKey());
            }
        };
    }

    /** Every shareable log since the last review (all of them before the first review). Off the main thread. */
    public List<BaseModel> fetchAllModels() {
        // A null date means no review has been recorded yet.
        Date lastReview = new SupporterHelper(ctx).lastReview();
        ArrayList<BaseModel> result = new ArrayList<>();
        // lastId 0 with Integer.MAX_VALUE loads every shareable log in one pass.
        for (BaseModel model : models(0, Integer.MAX_VALUE)) {
            // The test is strict: a log timed exactly at the last review is left out.
            if (lastReview == null || model.localtime().after(lastReview)) {
                result.add(model);
            }
        }
        return result;
    }

    @Override
    public CharSequence rightLabelText(BaseModel baseModel) {
        // Models without formatting get an empty label rather than null.
        return baseModel instanceof IsFormatted ? ((IsFormatted) baseModel).formattedDetailShort(ctx) : "";
    }
}
