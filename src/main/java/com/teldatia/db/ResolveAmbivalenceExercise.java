package com.teldatia.db;

import android.content.Context;

import com.teldatia.Application;

/**
 * A resolve-ambivalence (motivation matrix) exercise. The exercise screen is outside this slice and
 * has no model type here, so no such record is stored locally.
 */
public class ResolveAmbivalenceExercise extends BaseModel {
    public ResolveAmbivalenceExercise(DB db, String key, int rrId) {
        super(db, key, rrId);
    }

    public static int latestResolveAmbivalenceExerciseLogId(DB db) {
        return 0;
    }

    public static ResolveAmbivalenceExercise latestResolveAmbivalenceExerciseLog(DB db, String key) {
        return null;
    }

    public String formattedReasons(Context context, Application app, boolean withTitle) {
        return stringAttr("reasons");
    }
}
