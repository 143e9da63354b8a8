/*
 * Shows a row of meal check boxes on the home screen. The row can collapse to just the next meal's
 * box, and the collapsed state is kept in shared preferences. On construction it gathers the
 * MealCheckBox children and names them from MealNames. It then starts LoggedMealsDataTask, which
 * reads today's logs off the main thread and maps each meal-name index to one log identifier. That
 * map drives updateCheckAndClickListeners, which marks logged boxes selected and wires each box to
 * report its index and identifier, or null, to the listener.
 */
package com.teldatia.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.teldatia.Application;
import com.teldatia.R;
import com.teldatia.db.BaseModel;
import com.teldatia.db.BaseModelIdentifier;
import com.teldatia.db.Meal;
import com.teldatia.db.MealPhoto;
import com.teldatia.helpers.MealNames;
import com.teldatia.helpers.ReminderTimes;
import com.teldatia.util.ContextUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpandableMealCheckBoxes extends ExpandableItemLayout {

    protected int getLayoutId() { return R.layout.expandable_meal_checkboxes; }

    protected int getExpandButtonId() { return R.id.mealCheckBoxesExpand; }
    protected int getCollapseButtonId() { return R.id.mealCheckBoxesCollapse; }

    private SharedPreferences getConf() { return Application.getConf(this.getContext()); }

    /**
     * Check boxes in child order; a box's position is the meal-name index used by the names, the
     * logged-meal map and the listener.
     */
    private List<MealCheckBox> mMealCheckBoxes;
    private MealNames mMealNames;

    public interface OnMealCheckedListener {
        void onMealChecked(int mealIndex, BaseModelIdentifier mealIdentifier);
    }

    private OnMealCheckedListener mMealCheckedListener;
    public void setOnMealCheckedListener(OnMealCheckedListener listener) { mMealCheckedListener = listener; }

    public ExpandableMealCheckBoxes(Context context) {
        this(context, null);
    }

    public ExpandableMealCheckBoxes(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableMealCheckBoxes(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init();
    }

    private void init() {
        mMealCheckBoxes = new ArrayList<>();
        // Only direct children that are MealCheckBox are kept, in order, so any other child view
        // does not shift the indices.
        for (int i = 0; i < this.getChildCount(); i++) {
            final View v = this.getChildAt(i);
            if (v instanceof MealCheckBox) {
                mMealCheckBoxes.add((MealCheckBox)v);
            }
        }

        // Set meal titles
        mMealNames = new MealNames(this.getContext());
        for (int i = 0; i < mMealCheckBoxes.size(); i++) {
            mMealCheckBoxes.get(i).setName(mMealNames.mealNameWithDefault(i));
        }

        // Check based on previous log data
        new LoggedMealsDataTask(this.getContext()).execute();
    }

    /**
     * Height of the first box already laid out; returns 0 before any box has been measured, so the
     * collapse height then adds nothing.
     */
    private int getSingleCheckBoxHeight() {
        for (MealCheckBox cb : mMealCheckBoxes) {
            if (cb.getHeight() > 0) {
                return cb.getHeight();
            }
        }
        return 0;
    }

    /**
     * Collapsed state lives in shared preferences under home_meal_list_collapsed and defaults to
     * collapsed, so it outlives this view.
     */
    @Override
    public boolean isCollapsed() {
        return getConf().getBoolean("home_meal_list_collapsed", true);
    }

    /**
     * Collapsed height leaves room for one check box row, the one hideAllMealCheckboxesButOne
     * keeps visible.
     */
    @Override
    protected int calculateCollapseHeight() {
        return super.calculateCollapseHeight() + this.getSingleCheckBoxHeight();
    }

    @Override
    public void setCollapsed(boolean collapsed) {
        getConf().edit().putBoolean("home_meal_list_collapsed", collapsed).apply();
    }

    /**
     * Keeps only the box at ReminderTimes' next meal index visible; if that index is outside
     * 0..size-1, every box is hidden.
     */
    private void hideAllMealCheckboxesButOne() {
        int nextMealIndex = (new ReminderTimes(this.getContext())).nextMealIndex();
        for (int i = 0; i < mMealCheckBoxes.size(); i++) {
            if (i == nextMealIndex) {
                mMealCheckBoxes.get(i).setVisibility(View.VISIBLE);
            }
            else {
                mMealCheckBoxes.get(i).setVisibility(View.GONE);
            }
        }
    }

    private void showAllMealCheckboxes() {
        for (int i = 0; i < mMealCheckBoxes.size(); i++) {
            mMealCheckBoxes.get(i).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCollapsePhase1Complete() {
        this.hideAllMealCheckboxesButOne();
    }

    @Override
    protected void onExpansePhase1Complete() {
        this.showAllMealCheckboxes();
    }

    /**
     * Reads the flag that MEAL_PHOTOS_COUNT_CHECKLIST_KEY names; off by default, so photos count
     * only when enabled.
     */
    private boolean mealPhotosCount() {
        return getConf().getBoolean("meal_photos_count_checklist", false);
    }

    /**
     * Result maps a meal-name index to the identifier of one record logged today for it; indices
     * with nothing logged are absent.
     */
    private class LoggedMealsDataTask extends AsyncTask<Void, Void, Map<Integer, BaseModelIdentifier>> {
        private Context mContext;
        private Application mApp;

        public LoggedMealsDataTask(Context context) {
            super();
            mContext = context;
            mApp = ContextUtil.getApp(mContext);
        }

        /**
         * Meals are scanned before photos and an index keeps its first entry, so a logged meal
         * wins over a photo for the same slot. Example: meals at indices 0 and 2 plus photos at 2
         * and 3 give {0: meal, 2: meal, 3: photo}.
         */
        @Override
        protected Map<Integer, BaseModelIdentifier> doInBackground(Void... params) {
            Map<Integer, BaseModelIdentifier> loggedMealIdsMapping = new HashMap<>();

            // Fill map with ids of currently-checked-off meals, if any
            List<Meal> todayMeals = Meal.mealsOnDate(new Date(), mApp.db(), mApp.dbCryptoKey());
            for (Meal todayMeal : todayMeals) {
                // A meal name that MealNames cannot match gives a negative index and is dropped.
                int mealNamesIdx = mMealNames.findMealNameIndex(todayMeal.mealName(mContext));
                if (mealNamesIdx >= 0 && !loggedMealIdsMapping.containsKey(mealNamesIdx)) {
                    loggedMealIdsMapping.put(mealNamesIdx, todayMeal.identifier());
                }
            }

            if (mealPhotosCount()) {
                List<MealPhoto> mealPhotosToday = BaseModel.modelsOnDate(new Date(), null, BaseModel.ModelType.MEAL_PHOTOS, mApp.db(), mApp.dbCryptoKey());
                for (MealPhoto mealPhotoToday : mealPhotosToday) {
                    int mealIdx = mealPhotoToday.mealIndex();
                    if (mealIdx >= 0 && !loggedMealIdsMapping.containsKey(mealIdx)) {
                        loggedMealIdsMapping.put(mealIdx, mealPhotoToday.identifier());
                    }
                }
            }

            return loggedMealIdsMapping;
        }

        /**
         * onPostExecute runs on the main thread, so the check boxes are touched here and not in
         * doInBackground.
         */
        @Override
        protected void onPostExecute(Map<Integer, BaseModelIdentifier> loggedMealIds) {
            super.onPostExecute(loggedMealIds);
            updateCheckAndClickListeners(loggedMealIds);
        }
    }

    public static final String MEAL_PHOTOS_COUNT_CHECKLIST_KEY = "meal_photos_count_checklist";

    /**
     * Needs at least NUM_MEAL_NAMES boxes. An index missing from the map clears that box's
     * selection, and its listener gets a null identifier.
     */
    public void updateCheckAndClickListeners(Map<Integer, BaseModelIdentifier> loggedMealIds) {
        for (int i = 0; i < MealNames.NUM_MEAL_NAMES; i++) {
            final Integer mealNamesIdx = i;
            BaseModelIdentifier loggedMealId = loggedMealIds.get(mealNamesIdx);
            mMealCheckBoxes.get(mealNamesIdx).setSelected(loggedMealId != null);
            // The lambda captures this pass's identifier, so each reset replaces the listener to
            // pass fresh data.
            mMealCheckBoxes.get(mealNamesIdx).setOnClickListener(v -> {
                if (mMealCheckedListener != null) {
                    mMealCheckedListener.onMealChecked(mealNamesIdx, loggedMealId);
                }
            });
        }
    }

    public void reset() {
        new LoggedMealsDataTask(this.getContext()).execute();
    }
}
