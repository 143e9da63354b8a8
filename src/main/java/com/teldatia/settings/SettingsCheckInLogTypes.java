/*
 * Screen of on/off switches that choose which log types the log menu offers, each stored as a
 * boolean conf key. Meal-related boxes and the stool configure button are hidden. The goals and
 * medications configure buttons open their own management screens.
 */
package com.teldatia.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.teldatia.R;
import com.teldatia.RRNoDrawActivity;
import com.teldatia.databinding.ActivitySettingsCheckInLogTypesBinding;
import com.teldatia.goals.ManageGoals;
import com.teldatia.medication.MedicationReminderActivity;

/**
 * Settings "Logging and tracking": which log types the log menu offers (conf logging_enable_*).
 */
public class SettingsCheckInLogTypes extends RRNoDrawActivity {
    private ActivitySettingsCheckInLogTypesBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // View binding gives typed access to the checkboxes and buttons below.
        binding = ActivitySettingsCheckInLogTypesBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupActivity(getString(R.string.logging_and_tracking));
        // Each bindKey call sets the box's state from conf and then keeps conf in step with it.
        bindKey(binding.thoughtsCheckBox, "logging_enable_thoughts");
        bindKey(binding.feelingsCheckBox, "logging_enable_feelingsEmotions");
        bindKey(binding.triggeredCheckBox, "logging_enable_triggered");
        bindKey(binding.sleepTrackingCheckBox, "logging_enable_sleep");
        bindKey(binding.stoolTrackingCheckBox, "logging_enable_stool");
        bindKey(binding.medicationsCheckBox, "logging_enable_medications");
        bindKey(binding.goalsCheckBox, "logging_enable_goals");
        // Meal-tracking types of other editions: not in this app's log menu.
        binding.behaviorsCheckBox.setVisibility(View.GONE);
        binding.backLogCheckBox.setVisibility(View.GONE);
        binding.foodExposureCheckBox.setVisibility(View.GONE);
        // Only the stool configure button is hidden; the stool checkbox itself still works.
        binding.stoolTrackingConfigureButton.setVisibility(View.GONE);
        binding.goalsConfigureButton.setOnClickListener(v -> startActivity(new Intent(this, ManageGoals.class)));
        binding.medicationsConfigureButton.setOnClickListener(v -> startActivity(new Intent(this, MedicationReminderActivity.class)));
        // Choices are already saved as they change, so Done only closes the screen.
        binding.doneButton.setOnClickListener(v -> finish());
    }

    /**
     * An unset key counts as enabled, so new installs show every type. Each toggle is written at
     * once with apply(), which persists asynchronously.
     */
    private void bindKey(CheckBox box, String key) {
        box.setChecked(app.conf().getBoolean(key, true));
        box.setOnCheckedChangeListener((b, checked) -> app.conf().edit().putBoolean(key, checked).apply());
    }
}
