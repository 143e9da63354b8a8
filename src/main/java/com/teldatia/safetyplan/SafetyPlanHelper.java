package com.teldatia.safetyplan;

import android.content.Context;

import com.teldatia.Application;
import com.teldatia.jsonmapped.SAMapper;
import com.teldatia.safetyplan.model.SafetyPlanModel;

/**
 * Keeps the last safety plan known to the app in conf, as JSON, so screens can tell whether the
 * user has one without asking the server.
 */
public class SafetyPlanHelper {
	private static final String KEY = "safety_plan_json";
	private final Context mContext;

	public SafetyPlanHelper(Context context) {
		mContext = context;
	}

	public void save(SafetyPlanModel model) {
		if (model == null) {
			Application.getConf(mContext).edit().remove(KEY).apply();
		} else {
			Application.getConf(mContext).edit().putString(KEY, new SAMapper<SafetyPlanModel>().toJSON(model)).apply();
		}
	}

	public boolean hasSafetyPlan() {
		return Application.getConf(mContext).contains(KEY);
	}

	public SafetyPlanModel getSafetyPlan() {
		String json = Application.getConf(mContext).getString(KEY, null);
		return json == null ? null : new SAMapper<SafetyPlanModel>().fromJSON(json, SafetyPlanModel.class);
	}

	/** A stored plan with something filled in. */
	public boolean hasDecentSafetyPlan() {
		SafetyPlanModel model = getSafetyPlan();
		return model != null && model.hasData();
	}
}
