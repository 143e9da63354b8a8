/*
 * Fetches the weekly meal plan and lists seven days starting from today, each with a count of
 * meals that contain food. requestSuccess builds a Monday-first list of seven day lists. For
 * Danish or German locales it uses the localized day when that day is present and not empty,
 * otherwise the default day, and it turns null days into empty lists. The plan is put into the
 * app's meal plan holder before MealPlanDay is opened with a day index. onResume takes back any
 * plan the holder carries. The print button asks for an email address and posts a print request
 * for the meal-plan grid.
 */
package com.teldatia.mealplanning;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.teldatia.FailureRetryHandler;
import com.teldatia.R;
import com.teldatia.RRNoDrawActivity;
import com.teldatia.binding.InjectExtra;
import com.teldatia.databinding.MealPlanDaysBinding;
import com.teldatia.dialog.GenericNetworkFailureDialog;
import com.teldatia.jsonmapped.EmptyResponse;
import com.teldatia.jsonmapped.MealPlan;
import com.teldatia.jsonmapped.MealPlanResponse;
import com.teldatia.lock.LockScreen;
import com.teldatia.sahttp.SAHTTPDelegate;
import com.teldatia.sahttp.SAHTTPRequest;
import com.teldatia.util.EmailValidator;
import com.teldatia.util.OnSingleClickListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ObjectNode;

public class MealPlanDays extends RRNoDrawActivity implements SAHTTPDelegate<MealPlanResponse> {

    /**
     * Static, so it is shared across instances. It holds seven Monday-first day lists after a
     * successful fetch and is null before the first one.
     */
    private static ArrayList<ArrayList<MealPlan.Meal>> mealPlan;
    private MealPlanDataHolder mealPlanDataHolder;
    /**
     * Today's index in Monday=0 to Sunday=6 order. It stays 0 until setupSplitDay runs after a
     * successful fetch.
     */
    protected int splitDay = 0;
    /**
     * Limits the automatic opening of today's page after an alarm launch to once per activity
     * instance.
     */
    private boolean isFirstAfterAlarm = true;
    /**
     * Monday-first names, whose indices line up with the mealPlan indices.
     */
    private String[] days = null;
    private MealPlanDaysBinding binding;

    @InjectExtra(value = "fromNotification", optional = true)
    protected Boolean fromNotification;

    /**
     * The prompt is prefilled with the stored patient_email preference, or is empty if none is
     * stored.
     */
    private void askEmail() {
        final View dialogView = getLayoutInflater().inflate(R.layout.prompt_for_email, null);

        ((TextView) dialogView.findViewById(R.id.message)).setText(getString(R.string.print_request_enter_email));

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        builder.setCancelable(true);
        // A null listener is given here. The real click listener is attached in onShow, so the
        // dialog stays open when the address is invalid.
        builder.setPositiveButton(getString(R.string.done), null);
        builder.setNegativeButton(getString(R.string.cancel), null);
        final EditText e = dialogView.findViewById(R.id.emailEdit);
        e.setHint(R.string.email);

        String email = app.conf().getString("patient_email", "");

        e.setText(email);

        final AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                Button b = dialog.getButton(DialogInterface.BUTTON_POSITIVE);

                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        EditText editText = dialogView.findViewById(R.id.emailEdit);
                        // The raw text is validated, but the trimmed text is what gets sent.
                        if (!EmailValidator.getInstance().isValid(editText.getText().toString())) {
                            editText.setError(getString(R.string.invalid_email_address));
                            return;
                        }

                        doPrintRequest(editText.getText().toString().trim());

                        // The dialog is dismissed only after the print request has been started.
                        dialog.dismiss();
                    }
                });
            }
        });

        safeShowDialog(dialog);
    }

    /**
     * Returns primary unless it is null or empty. For example, an empty monday_da gives monday.
     * The fallback may itself be null, and the loop in requestSuccess handles that case.
     */
    private ArrayList<MealPlan.Meal> bestOneHack(ArrayList<MealPlan.Meal> primary, ArrayList<MealPlan.Meal> fallback) {
        if (primary == null || primary.isEmpty()) {
            return fallback;
        }

        return primary;
    }

    /**
     * Builds one row per day name, so seven rows. Each row has a relative or weekday label on the
     * left and a meal count on the right.
     */
    private class Adapter extends ArrayAdapter<String> {
        private final Context context;
        private final String[] days;

        public Adapter(Context context, String[] days) {
            super(context, R.layout.questionnaires, days);

            this.context = context;
            this.days = days;
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(LAYOUT_INFLATER_SERVICE);
            View rowView = convertView;

            if (rowView == null) {
                rowView = inflater.inflate(R.layout.meal_plan_days_entry, parent, false);
            }

            TextView lhsValue = rowView.findViewWithTag("lhs");
            TextView rhsValue = rowView.findViewWithTag("rhs");

            // Turns the on-screen position into a Monday-first index. For example, on a Saturday
            // (splitDay 5), position 3 maps to 8 - 7 = 1, which is Tuesday.
            final int daysIdx = mapPositionToIndex(position);

            // Position 0 is today and position 1 is tomorrow. The rows after that use weekday
            // names.
            if (position == 0) {
                lhsValue.setText(this.context.getString(R.string.today));
            } else if (position == 1) {
                lhsValue.setText(getString(R.string.tomorrow));
            } else {
                lhsValue.setText(days[daysIdx]);
            }

            String rhs = getString(R.string.no_meals);

            // Before the first fetch, every row keeps the no-meals text.
            if (mealPlan != null) {
                ArrayList<MealPlan.Meal> day = mealPlan.get(daysIdx);

                if (day != null) {
                    // A count of 0 also keeps the no-meals text.
                    int mealCount = countMeals(day);

                    if (mealCount == 1) {
                        rhs = getString(R.string.one_meal);
                    } else if (mealCount > 1) {
                        // For example, three meals with food give "3 " followed by the x_meals
                        // string.
                        rhs = Integer.toString(mealCount) + " " + getString(R.string.x_meals);
                    }
                }
            }

            rhsValue.setText(rhs);

            return rowView;
        }
    }

    /**
     * Counts only meals whose foods list is not empty. Each meal is expected to have a non-null
     * foods list.
     */
    private int countMeals(ArrayList<MealPlan.Meal> day) {
        int mealCount = 0;

        for (MealPlan.Meal meal : day) {
            if (meal.foods.size() > 0) {
                ++mealCount;
            }
        }

        return mealCount;
    }

    /**
     * Sends {"print_configuration": {"is_meal_plan_grid": true}, "send_to_email": email} with
     * handle 1. A failure hides the throbber and offers a retry with the same address. A success
     * shows a toast.
     */
    private void doPrintRequest(final String email) {
        binding.throbber.throbber.setVisibility(View.VISIBLE);

        ObjectMapper mapper = new ObjectMapper();
        ObjectNode params = mapper.createObjectNode();
        ObjectNode printConfig = mapper.createObjectNode();

        printConfig.put("is_meal_plan_grid", true);

        params.put("print_configuration", printConfig);
        params.put("send_to_email", email);

        new SAHTTPRequest<EmptyResponse>("print_request", params, new SAHTTPDelegate<EmptyResponse>() {
            @Override
            public void requestFailed(FailureType failureType, String endpoint, int errorCode, HashMap<String, Object> jsonError) {
                binding.throbber.throbber.setVisibility(View.GONE);

                genericNetworkFailureWithRetry(failureType, new FailureRetryHandler() {
                    @Override
                    public void retry() {
                        doPrintRequest(email);
                    }
                });
            }

            @Override
            public void requestSuccess(EmptyResponse response, int handle) {
                binding.throbber.throbber.setVisibility(View.GONE);

                Toast.makeText(MealPlanDays.this, getString(R.string.sent), Toast.LENGTH_SHORT).show();
            }
        }, 1, EmptyResponse.class, app);
    }

    /**
     * Sets three server options to 1 and uses handle 0. The reply comes to this activity's
     * requestSuccess or requestFailed.
     */
    private void getMealPlan() {
        ObjectMapper mapper = new ObjectMapper();
        ObjectNode params = mapper.createObjectNode();

        params.put("parameterized_meal_names", 1);
        params.put("convert_structured_exchanges", 1);
        params.put("fill_in_meals", 1);

        new SAHTTPRequest<MealPlanResponse>("meal_plan", params, this, 0, MealPlanResponse.class, app);
        binding.throbber.throbber.setVisibleWithDelay();
    }

    private int mapPositionToIndex(int position) {
        // The list starts at today, so positions are offset by the current day index.

        int ret = (splitDay + position);

        // Both splitDay and position are at most 6, so the sum is at most 12, and one subtraction
        // of 7 is enough.
        if (ret > 6) {
            ret -= 7;
        }

        return ret;
    }

    /**
     * Rebuilds the adapter on each call so the counts follow the current mealPlan.
     */
    private void reloadList() {
        binding.listView.setAdapter(new Adapter(this, days));

        // The auto-open needs a loaded plan and the isFromAlarm extra, and it happens only once
        // per instance.
        if (isFirstAfterAlarm && mealPlan != null && getIntent() != null && getIntent().hasExtra("isFromAlarm") == true) {
            isFirstAfterAlarm = false;
            mealPlanDataHolder.setCurrentMealPlan(mealPlan);
            Intent intent = new Intent(this, MealPlanDay.class);
            int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
            // Uses the same mapping as setupSplitDay. For example, Monday (2) gives 0 and Sunday
            // (1) gives -1, which becomes 6.
            day = day - 2;

            if (day == -1) {
                day = 6;
            }

            intent.putExtra("dayIndex", Integer.valueOf(day));
            // Uses the same request code as a list tap. onActivityResult only passes results on to
            // the superclass.
            startActivityForResult(intent, 4324);
            transitionPushHorizontal();
        }
    }

    private void setupSplitDay() {
        Calendar c = Calendar.getInstance();
        int day = c.get(Calendar.DAY_OF_WEEK);

        // DAY_OF_WEEK is 1-based (SUNDAY->SATURDAY), we're 0-based (MONDAY->SUNDAY)

        splitDay = day - 2;

        // For example, Tuesday is 3, which gives 1, and Sunday is 1, which gives -1 and wraps to
        // 6.
        if (splitDay == -1) {
            splitDay = 6;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = MealPlanDaysBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupActivity(getString(R.string.meal_planner));
        registerThrobber(binding.throbber.throbber);

        // When launched from a notification, the lock screen is shown first if a passcode lock is
        // set.
        if (Boolean.TRUE.equals(fromNotification)) {
            if (app.hasPasscodeLock()) {

                Intent unlockIntent = new Intent(this, LockScreen.class);

                unlockIntent.putExtra("cameFromEntryActivity", true);
                startActivityForResult(unlockIntent, 876);
            }
        }

        mealPlanDataHolder = app.mealPlanDataHolder();
        days = new String[]{
                getString(R.string.monday),
                getString(R.string.tuesday),
                getString(R.string.wednesday),
                getString(R.string.thursday),
                getString(R.string.friday),
                getString(R.string.saturday),
                getString(R.string.sunday)
        };

        // The list stays hidden until the first successful fetch, so early taps cannot happen.
        binding.listView.setVisibility(View.GONE);
        binding.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // Taps are ignored while no plan is loaded.
                if (mealPlan != null) {
                    // The plan goes through the shared holder, and only the Monday-first day index
                    // is sent in the intent.
                    mealPlanDataHolder.setCurrentMealPlan(mealPlan);
                    Intent intent = new Intent(MealPlanDays.this, MealPlanDay.class);
                    intent.putExtra("dayIndex", Integer.valueOf(mapPositionToIndex(position)));
                    startActivityForResult(intent, 4324);
                    transitionPushHorizontal();
                }
            }
        });

        binding.printButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                askEmail();
            }
        });

        // Clearing the holder keeps the onResume that follows from taking in a plan left there
        // earlier.
        app.mealPlanDataHolder().setCurrentMealPlan(null);

        getMealPlan();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // When the holder is empty, the current mealPlan is kept.
        if (mealPlanDataHolder.getCurrentMealPlan() != null) {
            mealPlan = mealPlanDataHolder.getCurrentMealPlan();
        }

        reloadList();
    }

    @Override
    public void requestFailed(FailureType failureType, String endpoint, int errorCode, HashMap<String, Object> jsonError) {
        binding.throbber.throbber.setVisibility(View.GONE);
        // The failure dialog's retry runs the whole fetch again.
        GenericNetworkFailureDialog.createDialog(MealPlanDays.this, () -> getMealPlan()).show();
    }

    @Override
    public void requestSuccess(MealPlanResponse response, int handle) {
        // A fresh list is filled in Monday-to-Sunday order, matching the days array.
        mealPlan = new ArrayList<>();

        // A missing plan becomes an empty one, so the field reads below do not throw. In that case
        // every day ends up as an empty list.
        if (response.mealPlan == null) {
            response.mealPlan = new MealPlan();
        }

        mealPlanDataHolder.setExchangeDefinitions(response.exchangeDefinitions);
        // The unmodified response plan is kept in the holder next to the localized list.
        mealPlanDataHolder.originalMealPlan = response.mealPlan;

        if (Locale.getDefault().getLanguage().equals("da")) {
            mealPlan.add(bestOneHack(response.mealPlan.monday_da, response.mealPlan.monday));
            mealPlan.add(bestOneHack(response.mealPlan.tuesday_da, response.mealPlan.tuesday));
            mealPlan.add(bestOneHack(response.mealPlan.wednesday_da, response.mealPlan.wednesday));
            mealPlan.add(bestOneHack(response.mealPlan.thursday_da, response.mealPlan.thursday));
            mealPlan.add(bestOneHack(response.mealPlan.friday_da, response.mealPlan.friday));
            mealPlan.add(bestOneHack(response.mealPlan.saturday_da, response.mealPlan.saturday));
            mealPlan.add(bestOneHack(response.mealPlan.sunday_da, response.mealPlan.sunday));
        } else if (Locale.getDefault().getLanguage().equals("de")) {
            mealPlan.add(bestOneHack(response.mealPlan.monday_de, response.mealPlan.monday));
            mealPlan.add(bestOneHack(response.mealPlan.tuesday_de, response.mealPlan.tuesday));
            mealPlan.add(bestOneHack(response.mealPlan.wednesday_de, response.mealPlan.wednesday));
            mealPlan.add(bestOneHack(response.mealPlan.thursday_de, response.mealPlan.thursday));
            mealPlan.add(bestOneHack(response.mealPlan.friday_de, response.mealPlan.friday));
            mealPlan.add(bestOneHack(response.mealPlan.saturday_de, response.mealPlan.saturday));
            mealPlan.add(bestOneHack(response.mealPlan.sunday_de, response.mealPlan.sunday));
        } else {
            mealPlan.add(response.mealPlan.monday);
            mealPlan.add(response.mealPlan.tuesday);
            mealPlan.add(response.mealPlan.wednesday);
            mealPlan.add(response.mealPlan.thursday);
            mealPlan.add(response.mealPlan.friday);
            mealPlan.add(response.mealPlan.saturday);
            mealPlan.add(response.mealPlan.sunday);
        }

        // Null days become empty lists, so the list always holds seven non-null entries.
        for (int idx = 0; idx < mealPlan.size(); ++idx) {
            if (mealPlan.get(idx) == null) {
                mealPlan.set(idx, new ArrayList<MealPlan.Meal>());
            }
        }

        // splitDay is computed only here, just before the list is first shown.
        setupSplitDay();
        binding.listView.setVisibility(View.VISIBLE);
        binding.throbber.throbber.setVisibility(View.GONE);

        // Once a plan is available, this call can also run the one-time alarm auto-open.
        reloadList();
    }
}
