/*
 * Builds the settings menu as a fixed, ordered list of entries, each pairing an entry id with a
 * string resource and a drawable resource. Only the passcode entry depends on the device: its
 * label changes when biometric authentication is available.
 */
package com.teldatia.recoveryPath;

import android.content.Context;

import com.teldatia.R;
import com.teldatia.SettingsMenu;
import com.teldatia.lock.BiometricUtil;

import java.util.ArrayList;

public class SettingsMenuBuilderImpl implements SettingsMenu.SettingsMenuBuilder {

	@Override
	public ArrayList<SettingsMenu.Entry> buildSettingsMenuEntries(Context context) {
		// A new list is built on every call, so callers get their own copy, and the order of the
		// adds is the order of the returned entries.
		ArrayList<SettingsMenu.Entry> entries = new ArrayList<>();
		entries.add(new SettingsMenu.Entry(SettingsMenu.EntryId.LOGGING_AND_TRACKING,
				R.string.logging_and_tracking, R.drawable.settings_menu_logging_and_tracking));
		entries.add(new SettingsMenu.Entry(SettingsMenu.EntryId.CONFIGURE_CHECKIN_QUESTIONS,
				R.string.checkins, R.drawable.settings_menu_conditions));
		entries.add(new SettingsMenu.Entry(SettingsMenu.EntryId.SOBRIETY_CALENDAR,
				R.string.abstinence_calendar, R.drawable.settings_menu_logging_goals));
		entries.add(new SettingsMenu.Entry(SettingsMenu.EntryId.SOBRIETY_CLOCK,
				R.string.sobriety_clock, R.drawable.settings_sobriety_clock));
		entries.add(new SettingsMenu.Entry(SettingsMenu.EntryId.NOTIFICATIONS,
				R.string.notification_preferences, R.drawable.settings_menu_notifications));
		entries.add(new SettingsMenu.Entry(SettingsMenu.EntryId.REMINDER_TIMES,
				R.string.reminder_times, R.drawable.settings_menu_reminder_times));
		entries.add(new SettingsMenu.Entry(SettingsMenu.EntryId.REMINDER_SOUNDS,
				R.string.reminder_sounds, R.drawable.settings_menu_reminder_sounds));
		entries.add(new SettingsMenu.Entry(SettingsMenu.EntryId.WALLPAPERS,
				R.string.wallpapers, R.drawable.settings_menu_wallpapers));
		entries.add(new SettingsMenu.Entry(SettingsMenu.EntryId.AFFIRMATIONS,
				R.string.affirmation_preferences, R.drawable.settings_menu_affirmation_preferences));
		// BiometricUtil is asked on every build, so its answer is read again each time the menu is
		// built. The passcode icon stays the same whichever label is chosen.
		entries.add(new SettingsMenu.Entry(SettingsMenu.EntryId.PASSCODE,
				BiometricUtil.hasBiometricAuth(context) ? R.string.privacy_lock_screen :
						R.string.passcode, R.drawable.settings_menu_passcode));
		entries.add(new SettingsMenu.Entry(SettingsMenu.EntryId.DARK_MODE,
				R.string.dark_mode, R.drawable.settings_menu_dark_mode));
		entries.add(new SettingsMenu.Entry(SettingsMenu.EntryId.COMPLIANCE_REGION,
				R.string.compliance_region, R.drawable.settings_menu_compliance_region));
		return entries;
	}
}
