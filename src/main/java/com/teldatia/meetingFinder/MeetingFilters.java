/*
 * Reads and writes the finder's distance, time of day, excluded program refs and required tags in
 * a private SharedPreferences file named meeting_filters. Each OnFiltersChangedListener is wrapped
 * in a SharedPreferences change listener that forwards the changed key. mListeners keeps each
 * wrapper, both holding a strong reference to it and letting removeOnFiltersChangedListener find
 * the wrapper to unregister.
 */
package com.teldatia.meetingFinder;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/** The meeting finder's filters, kept in SharedPreferences; listeners hear each changed key. */
public class MeetingFilters {
  static final String DISTANCE_KEY = "distance_local_units";
  static final String TIME_OF_DAY_KEY = "time_of_day";
  static final String PROGRAM_REFS_EXCLUDED_KEY = "program_refs_excluded";
  static final String TAGS_KEY = "tags";
  static final int DEFAULT_DISTANCE = 10;
  static final String ALL_DAY = "all";

  public interface OnFiltersChangedListener {
    void onFiltersChanged(String key);
  }

  private final SharedPreferences mPrefs;
  private final HashMap<OnFiltersChangedListener, SharedPreferences.OnSharedPreferenceChangeListener> mListeners = new HashMap<>();

  public MeetingFilters(Context context) {
    mPrefs = context.getSharedPreferences("meeting_filters", Context.MODE_PRIVATE);
  }

  public void addOnFiltersChangedListener(OnFiltersChangedListener listener) {
    SharedPreferences.OnSharedPreferenceChangeListener prefsListener = (prefs, key) -> listener.onFiltersChanged(key);
    mListeners.put(listener, prefsListener);
    mPrefs.registerOnSharedPreferenceChangeListener(prefsListener);
  }

  public void removeOnFiltersChangedListener(OnFiltersChangedListener listener) {
    SharedPreferences.OnSharedPreferenceChangeListener prefsListener = mListeners.remove(listener);
    // A listener that was never added, or was already removed, has no wrapper and is ignored.
    if (prefsListener != null) {
      mPrefs.unregisterOnSharedPreferenceChangeListener(prefsListener);
    }
  }

  public boolean isDistanceKey(String key) {
    return DISTANCE_KEY.equals(key);
  }

  /** In km or miles, following the app's units. */
  public Integer getDistanceLocalUnits() {
    return mPrefs.getInt(DISTANCE_KEY, DEFAULT_DISTANCE);
  }

  public String getTimeOfDay() {
    return mPrefs.getString(TIME_OF_DAY_KEY, ALL_DAY);
  }

  public Set<String> getProgramRefsExcluded() {
    // Returns a copy, because a set returned by getStringSet must not be modified; callers may
    // change the copy freely.
    return new HashSet<>(mPrefs.getStringSet(PROGRAM_REFS_EXCLUDED_KEY, new HashSet<>()));
  }

  public Set<String> getTags() {
    return new HashSet<>(mPrefs.getStringSet(TAGS_KEY, new HashSet<>()));
  }

  /** Writes all filters at once; only changed keys are reported. */
  void save(Integer distanceLocalUnits, String timeOfDay, Set<String> programRefsExcluded, Set<String> tags) {
    SharedPreferences.Editor editor = mPrefs.edit();
    // A null distance leaves the stored value untouched, while the other three keys are always
    // written; apply() saves asynchronously.
    if (distanceLocalUnits != null) {
      editor.putInt(DISTANCE_KEY, distanceLocalUnits);
    }
    editor.putString(TIME_OF_DAY_KEY, timeOfDay)
        .putStringSet(PROGRAM_REFS_EXCLUDED_KEY, programRefsExcluded)
        .putStringSet(TAGS_KEY, tags)
        .apply();
  }
}
