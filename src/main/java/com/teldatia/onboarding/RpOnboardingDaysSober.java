/*
 * Asks how many days the user has been sober, then ends onboarding by opening the home screen.
 * done() checks the input. A positive count is kept in mDays and posted to the server. If the post
 * succeeds, the sobriety clock start date is saved and a server sync begins; its syncFinished
 * callback saves the count when the sync worked and then calls allDone(). A failed post, an empty
 * field or zero goes straight to allDone(). allDone() marks onboarding complete and opens the
 * flavor's home activity.
 */
package com.teldatia.onboarding;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.teldatia.FlavorConfig;
import com.teldatia.FlavorConfigInterface;
import com.teldatia.RRBaseActivity;
import com.teldatia.databinding.ActivityRpOnboardingDaysSoberBinding;
import com.teldatia.jsonmapped.EmptyResponse;
import com.teldatia.jsonmapped.SAMapper;
import com.teldatia.sahttp.SAHTTPDelegate;
import com.teldatia.sahttp.SAHTTPRequest;
import com.teldatia.sahttp.SyncWithServer;
import com.teldatia.util.DateHelper;
import com.teldatia.util.OnSingleClickListener;
import com.teldatia.util.analytics.RRAnalytics;

import java.util.Date;
import java.util.HashMap;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ObjectNode;

public class RpOnboardingDaysSober extends RRBaseActivity  implements SyncWithServer.SyncDelegateActivity {
    private ActivityRpOnboardingDaysSoberBinding binding;

    /**
     * The accepted count is held here for setupSobrietyClockDate and syncFinished, which run only
     * after the asynchronous request and sync return.
     */
    private int mDays;

    private void allDone() {
        boolean doMorningCheckin = app.conf().getBoolean("logging_enable_morning_checkin", false) || app.conf().getBoolean("logging_enable_morning_checkin", false);

        RRAnalytics.event(screenName(), "Clicked", "Done", "FMhK8Cus");
        app.conf().edit().putBoolean("RP_ONBOARD_COMPLETE", true).apply();

        Class home = FlavorConfig.getInstance().getVariantClass(FlavorConfigInterface.VariantType.HOME);

        Intent intent = new Intent(this, home);
        intent.putExtra("allowBack", Boolean.FALSE);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // The desires screen sets logging_enable_morning_checkin. Only when it is on does home
        // receive modeDontShowMeetingFinderUntilCheckin.
        if(doMorningCheckin) {
            intent.putExtra("modeDontShowMeetingFinderUntilCheckin", true);
        }

        startActivity(intent);

        transitionNone();
    }

    private void done() {
        String daysStr = binding.daysSoberEdit.getText().toString().trim();

        if(!daysStr.isEmpty()) {
            // Input longer than five characters is rejected with a toast and the user stays on
            // this screen. For example, "123456" is refused and "99999" is accepted, which keeps
            // the parsed value well within int range.
            if(daysStr.length() > 5) {
                Toast.makeText(this, "Please enter a valid number of days", Toast.LENGTH_SHORT).show();
                return;
            }

            int days = Integer.parseInt(daysStr);

            // Zero is not sent to the server; "0" falls through to allDone() just like an empty
            // field.
            if(days > 0) {
                mDays = days;

                // The throbber stays visible until the activity leaves for home; nothing here
                // hides it.
                binding.throbber.throbber.setVisibility(View.VISIBLE);

                ObjectMapper mapper = SAMapper.objectMapperInstance();
                ObjectNode params = mapper.createObjectNode();

                params.put("days", days);

                new SAHTTPRequest<>("recovery_path/init_abstinent_day_streak", params, new SAHTTPDelegate<EmptyResponse>() {
                    @Override
                    public void requestSuccess(EmptyResponse response, int statusCode) {
                        // The clock date is stored only after the server has accepted the day
                        // count.
                        setupSobrietyClockDate();
                        app.syncWithServer(RpOnboardingDaysSober.this);
                    }

                    @Override
                    public void requestFailed(FailureType type, String errorMessage, int statusCode, HashMap<String, Object> responseJSON) {
                        // A failed request still completes onboarding, but neither the clock date
                        // nor the count is saved.
                        allDone();
                    }
                }, 1, EmptyResponse.class, app);

                // Returning here stops the fall-through to allDone(), so home opens only from the
                // request callbacks.
                return;
            }
        }

        allDone();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityRpOnboardingDaysSoberBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupBaseActivity("");

        binding.daysSoberEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's Done key acts like the button; returning true consumes the
                // action, and other actions are passed on.
                if(actionId == EditorInfo.IME_ACTION_DONE) {
                    done();
                    return true;
                }
                return false;
            }
        });

        OnSingleClickListener doneClicked = new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                done();
            }
        };

        binding.doneButton.setOnClickListener(doneClicked);
    }

    @Override
    protected void onResume() {
        super.onResume();

        final RpOnboardingDaysSober that = this;

        // Showing the keyboard is delayed 200 ms after resume, then the days field is focused; a
        // request made before the window has focus can be ignored.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager mgr = (InputMethodManager) that.getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.showSoftInput(binding.daysSoberEdit, InputMethodManager.SHOW_IMPLICIT);
                binding.daysSoberEdit.requestFocus();
            }
        }, 200L);
    }

    private void setupSobrietyClockDate() {
        Date newDate = DateHelper.dateFromTimeAgo(mDays, 0, 0);

        SharedPreferences.Editor editor = app.conf().edit();
        String newDateStr = DateHelper.dateTimeNoTString(newDate);
        // The start date is stored as a string, together with a flag that puts the sobriety clocks
        // on the home screen.
        editor.putString("sobriety_clocks_start_date_time", newDateStr);
        editor.putBoolean("sobriety_clocks_wants_on_home_screen", true);
        editor.apply();
    }

    @Override
    public void syncFinished(boolean success, int errorCode) {
        if(success) {
            //store the new sobriety date
            app.conf().edit().putInt("home_abstinence_calendar_count", mDays).apply();
        }

        allDone();
    }
}
