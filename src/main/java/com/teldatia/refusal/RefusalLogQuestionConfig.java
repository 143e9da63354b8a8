/*
 * Describes the refusal form's questions: the fixed key order, which keys start enabled, each
 * key's display label, and the endpoints for loading and saving the question config. It also
 * supplies the key under which that config is cached. The key list and the default set are built
 * lazily into static fields, so every instance shares and returns the same collection objects.
 */
package com.teldatia.refusal;

import android.content.Context;

import com.teldatia.R;
import com.teldatia.logentry.questionconfig.LogQuestionConfig;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class RefusalLogQuestionConfig implements LogQuestionConfig {

  private static final String REFUSAL_ENABLED_QUESTIONS_CONFIG
      = "refusal_enabled_questions_config";

  /**
   * Each key has a case in getKeyLabel; a key without one would get an empty label.
   */
  public static final String WHO_WITH_MULTI = "who_with_multi";
  public static final String LOCATION = "location";
  public static final String ACTIVITY = "activity";
  public static final String IN_MOMENT_FEELINGS = "in_moment_feelings";
  public static final String VERBAL_REFUSAL_LANGUAGE = "verbal_refusal_language";
  public static final String AFTER_MOMENT_FEELINGS = "after_moment_feelings";
  public static final String DREW_STRENGTH_FROM = "drew_strength_from";
  public static final String HOW_HARD_TO_REFUSE = "how_hard_to_refuse_1_to_10";
  public static final String HOW_PROUD = "how_proud_0_to_10";
  public static final String DID_REWARD_SELF = "did_reward_self";
  public static final String NOTES_AND_THOUGHTS = "notes_and_thoughts";

  /**
   * Shared by all instances and filled on first use. Callers receive these objects themselves, so
   * changing a returned collection changes it for every later caller.
   */
  private static ArrayList<String> sKeys;
  private static Set<String> sDefaultKeys;
  /**
   * Used only to resolve label strings, so labels follow this context's resources.
   */
  private final Context mContext;

  public RefusalLogQuestionConfig(Context context) {
    mContext = context;
  }

  private Context getContext() {
    return mContext;
  }

  @Override
  public String getCachedConfigKey() {
    return REFUSAL_ENABLED_QUESTIONS_CONFIG;
  }

  @Override
  public Set<String> getDefaultEnabledQuestions() {
    // Built once. All eleven keys are enabled by default, so this set holds the same entries as
    // getKeys.
    if (sDefaultKeys != null) {
      return sDefaultKeys;
    }

    sDefaultKeys = new HashSet<>();
    sDefaultKeys.add(WHO_WITH_MULTI);
    sDefaultKeys.add(LOCATION);
    sDefaultKeys.add(ACTIVITY);
    sDefaultKeys.add(IN_MOMENT_FEELINGS);
    sDefaultKeys.add(VERBAL_REFUSAL_LANGUAGE);
    sDefaultKeys.add(AFTER_MOMENT_FEELINGS);
    sDefaultKeys.add(DREW_STRENGTH_FROM);
    sDefaultKeys.add(HOW_HARD_TO_REFUSE);
    sDefaultKeys.add(HOW_PROUD);
    sDefaultKeys.add(DID_REWARD_SELF);
    sDefaultKeys.add(NOTES_AND_THOUGHTS);
    return sDefaultKeys;
  }

  @Override
  public String getEndpoint() {
    return "get_refusal_question_config";
  }

  @Override
  public String getKeyLabel(String key) {
    // Switching on a String throws NullPointerException for a null key; unknown keys get an empty
    // label.
    switch (key) {
      case WHO_WITH_MULTI:
        return getContext().getString(R.string.who_with);
      case LOCATION:
        return getContext().getString(R.string.location);
      case ACTIVITY:
        return getContext().getString(R.string.activity_upper);
      case IN_MOMENT_FEELINGS:
        return getContext().getString(R.string.feelings_in_the_moment);
      case VERBAL_REFUSAL_LANGUAGE:
        return getContext().getString(R.string.response);
      case AFTER_MOMENT_FEELINGS:
        return getContext().getString(R.string.feelings_afterward);
      case DREW_STRENGTH_FROM:
        return getContext().getString(R.string.drew_strength_from);
      case HOW_HARD_TO_REFUSE:
        return getContext().getString(R.string.how_hard_to_refuse);
      case HOW_PROUD:
        return getContext().getString(R.string.how_proud_after);
      case DID_REWARD_SELF:
        return getContext().getString(R.string.reward_yourself);
      case NOTES_AND_THOUGHTS:
        return getContext().getString(R.string.notes_and_thoughts);
      default:
        return "";
    }
  }

  @Override
  public ArrayList<String> getKeys() {
    // Unlike the unordered default set, this list fixes the key order. A new question needs an
    // entry here, a label case, and an entry in the default set if it should start enabled.
    if (sKeys != null) {
      return sKeys;
    }

    sKeys = new ArrayList<>();
    sKeys.add(WHO_WITH_MULTI);
    sKeys.add(LOCATION);
    sKeys.add(ACTIVITY);
    sKeys.add(IN_MOMENT_FEELINGS);
    sKeys.add(VERBAL_REFUSAL_LANGUAGE);
    sKeys.add(AFTER_MOMENT_FEELINGS);
    sKeys.add(DREW_STRENGTH_FROM);
    sKeys.add(HOW_HARD_TO_REFUSE);
    sKeys.add(HOW_PROUD);
    sKeys.add(DID_REWARD_SELF);
    sKeys.add(NOTES_AND_THOUGHTS);
    return sKeys;
  }

  @Override
  public String saveEndpoint() {
    return "save_refusal_question_config";
  }
}
