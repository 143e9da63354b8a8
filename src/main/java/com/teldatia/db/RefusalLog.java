package com.teldatia.db;

import android.content.Context;

import com.teldatia.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** A logged refusal; attributes are the keys add_refusal_log takes. */
public class RefusalLog extends BaseModel {

    public RefusalLog(DB db, String key, int rrId) {
        super(db, key, rrId);
    }

    public RefusalLog(DB db, String key, int rrId, int modelType, Date localtime) {
        super(db, key, rrId, modelType, localtime);
    }

    private boolean answered(String key) { return LogAttrs.answered(attr(key)); }

    public boolean answeredWhoWithMulti() { return answered("who_with_multi"); }
    public List<Map<String, Object>> whoWithMulti() { return LogAttrs.maps(attr("who_with_multi")); }
    public boolean answeredLocation() { return answered("location"); }
    public String location() { return stringAttr("location"); }
    public boolean answeredActivity() { return answered("activity"); }
    public String activity() { return stringAttr("activity"); }
    public boolean answeredInMomentFeelings() { return answered("in_moment_feelings"); }
    public ArrayList<String> inMomentFeelings() { return LogAttrs.strings(attr("in_moment_feelings")); }
    public boolean answeredAfterMomentFeelings() { return answered("after_moment_feelings"); }
    public ArrayList<String> afterMomentFeelings() { return LogAttrs.strings(attr("after_moment_feelings")); }
    public boolean answeredDrewStrengthFrom() { return answered("drew_strength_from"); }
    public ArrayList<String> drewStrengthFrom() { return LogAttrs.strings(attr("drew_strength_from")); }
    public boolean answeredVerbalRefusalLanguage() { return answered("verbal_refusal_language"); }
    public ArrayList<String> verbalRefusalLanguage() { return LogAttrs.strings(attr("verbal_refusal_language")); }
    public boolean answeredHowHardToRefuse1to10() { return answered("how_hard_to_refuse_1_to_10"); }
    public int howHardToRefuse1to10() { return intAttr("how_hard_to_refuse_1_to_10", 0); }
    public boolean answeredHowProud0to10() { return answered("how_proud_0_to_10"); }
    public int howProud0to10() { return intAttr("how_proud_0_to_10", 0); }
    public boolean answeredDidRewardSelf() { return answered("did_reward_self"); }
    public boolean didRewardSelf() { return boolAttr("did_reward_self", false); }
    public String howRewardSelf() { return stringAttr("how_rewarded_self"); }
    public boolean answeredNotesAndThoughts() { return answered("notes_and_thoughts"); }
    public String notesAndThoughts() { return stringAttr("notes_and_thoughts"); }
    public String loggedAtLocalTime() { return stringAttr("logged_at_local_time"); }
    public ArrayList<String> enabledQuestions() { return LogAttrs.strings(attr("enabled_questions")); }

    public CharSequence formattedDetail(Context ctx) {
        StringBuilder sb = new StringBuilder();
        ArrayList<Object> names = new ArrayList<>();
        for (Map<String, Object> who : whoWithMulti()) names.add(who.get("name"));
        LogAttrs.line(sb, ctx.getString(R.string.who_with), names);
        LogAttrs.line(sb, ctx.getString(R.string.location), location());
        LogAttrs.line(sb, ctx.getString(R.string.activity_upper), activity());
        LogAttrs.line(sb, ctx.getString(R.string.feelings_in_the_moment), inMomentFeelings());
        LogAttrs.line(sb, ctx.getString(R.string.response), verbalRefusalLanguage());
        LogAttrs.line(sb, ctx.getString(R.string.feelings_afterward), afterMomentFeelings());
        LogAttrs.line(sb, ctx.getString(R.string.drew_strength_from), drewStrengthFrom());
        if (answeredHowHardToRefuse1to10()) LogAttrs.line(sb, ctx.getString(R.string.how_hard_to_refuse), howHardToRefuse1to10());
        if (answeredHowProud0to10()) LogAttrs.line(sb, ctx.getString(R.string.how_proud_after), howProud0to10());
        if (answeredDidRewardSelf()) LogAttrs.line(sb, ctx.getString(R.string.reward_yourself), didRewardSelf() ? howRewardSelf() : ctx.getString(R.string.no));
        LogAttrs.line(sb, ctx.getString(R.string.notes_and_thoughts), notesAndThoughts());
        return sb.toString();
    }
}
