/*
 * Presents one ANGER_LOG record: a title from resources, a short "level/10" summary and a
 * multi-line detail of bold labels with their values. All values come from the record's attributes
 * through BaseModel's helpers.
 */
package com.teldatia.db;

import android.content.Context;

import com.teldatia.R;
import com.teldatia.helpers.MultilineFormatHelper;

/** An anger log: how strong, what happened, how the user responded, notes. */
public class AngerLog extends BaseModel implements IsFormatted {
    public AngerLog(DB db, String key, int rrId) {
        super(db, key, rrId);
    }

    @Override
    public CharSequence title(Context ctx) {
        return ctx.getString(R.string.anger);
    }

    @Override
    public CharSequence formattedDetailShort(Context ctx) {
        // A missing level or a level of 0 yields an empty summary; a level of 7 yields "7/10".
        int level = intAttr("anger_level_1_to_10", 0);
        return level > 0 ? level + "/10" : "";
    }

    public CharSequence formattedDetail(Context ctx) {
        MultilineFormatHelper helper = new MultilineFormatHelper();
        // Each pair is an attribute key and its label, and the array order is the display order.
        String[][] rows = {{"anger_level_1_to_10", "Anger level (1-10)"}, {"what_happened", "What happened"},
                {"how_responded", "How I responded"}, {"notes_and_thoughts", "Notes"}};
        for (String[] row : rows) {
            // A row is skipped when its attribute is absent or JSON null, so no label appears
            // without a value.
            if (stringAttr(row[0]) != null) {
                helper.addBoldLine(row[1]).addLine(stringAttr(row[0]), "");
            }
        }
        return helper.build();
    }
}
