/*
 * Settings screen for the abstinence calendar that stores each choice in app preferences as soon
 * as it is made. One radio group decides whether the calendar shows on the home screen and hides
 * or shows the tick-off options to match. The other picks the tick-off mode. Both groups are set
 * from stored values before their listeners are attached, so opening the screen writes nothing.
 * Two optional intent extras can hide the home-screen question or record that the calendar was
 * turned on from the more menu.
 */
package com.teldatia.abstinenceCalendar;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.teldatia.R;
import com.teldatia.RRNoDrawActivity;
import com.teldatia.binding.InjectExtra;
import com.teldatia.databinding.ActivitySettingsAbstinenceCalendarBinding;

public class SettingsAbstinenceCalendar  extends RRNoDrawActivity {

    private ActivitySettingsAbstinenceCalendarBinding binding;

    /**
     * Optional extras, so either can be null; both are tested with Boolean.TRUE.equals, which
     * treats null as false.
     */
    @InjectExtra(optional = true, value = "hide_show_on_home_screen")
    protected Boolean hideShowOnHomeScreen;

    @InjectExtra(optional = true, value = "came_via_more_menu")
    protected Boolean cameViaMoreMenu;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        binding = ActivitySettingsAbstinenceCalendarBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupActivity(getString(R.string.abstinence_calendar));

        // With no stored value the calendar counts as enabled, so "Yes" is checked and the
        // tick-off options stay visible.
        if (app.conf().getBoolean("logging_enable_abstinent_days", true)) {
            binding.showOnHomeYesNo.check(R.id.showOnHomeScreenYes);
        } else {
            binding.showOnHomeYesNo.check(R.id.showOnHomeScreenNo);
            binding.checkOffOptionsTextView.setVisibility(View.GONE);
            binding.abstinenceCalendarCheckOffOptions.setVisibility(View.GONE);
        }

        binding.showOnHomeYesNo.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                SharedPreferences.Editor e = app.conf().edit();
                e.putBoolean("logging_enable_abstinent_days", checkedId == R.id.showOnHomeScreenYes).apply();
                binding.checkOffOptionsTextView.setVisibility(checkedId == R.id.showOnHomeScreenYes ? View.VISIBLE : View.GONE);
                binding.abstinenceCalendarCheckOffOptions.setVisibility(checkedId == R.id.showOnHomeScreenYes ? View.VISIBLE : View.GONE);
                // Only a switch to "Yes" when the screen came via the more menu sets this flag,
                // and only to true; choosing "No" never clears it here.
                if (checkedId == R.id.showOnHomeScreenYes &&
                    Boolean.TRUE.equals(cameViaMoreMenu)) {
                    app.conf()
                            .edit()
                            .putBoolean("abstinent_calendar_enabled_via_more_menu", (checkedId == R.id.showOnHomeScreenYes))
                            .apply();
                }
            }

        });

        // Hides only the question; the stored setting still decides whether the tick-off options
        // show.
        if (Boolean.TRUE.equals(hideShowOnHomeScreen)) {
            binding.showOnHomeTextView.setVisibility(View.GONE);
            binding.showOnHomeYesNo.setVisibility(View.GONE);
        }

        // An empty or unknown stored mode checks the manual button, but "manual" is only written
        // once the user picks a different option.
        String currentCheckOffOption = app.conf().getString("sobriety_calendar_tick_off_mode", "");

        if ("ask".equals(currentCheckOffOption)) {
            binding.abstinenceCalendarCheckOffOptions.check(R.id.checkOffAskOnAppLaunch);
        } else if ("automatic".equals(currentCheckOffOption)) {
            binding.abstinenceCalendarCheckOffOptions.check(R.id.checkOffAutomatically);
        } else {
            binding.abstinenceCalendarCheckOffOptions.check(R.id.checkOffManually);
        }

        binding.abstinenceCalendarCheckOffOptions.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                String option = null;
                if(checkedId == R.id.checkOffManually) {
                    option = "manual";
                } else if (checkedId == R.id.checkOffAskOnAppLaunch) {
                    option = "ask";
                } else if (checkedId == R.id.checkOffAutomatically) {
                    option = "automatic";
                }
                app.conf()
                        .edit()
                        .putString("sobriety_calendar_tick_off_mode", option)
                    .apply();
            }
        });
    }
}
