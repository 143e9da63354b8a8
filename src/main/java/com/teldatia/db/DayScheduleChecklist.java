/*
 * Shows a stored day-schedule checklist in the log lists, as a short "done/total" count and as a
 * detail view listing checked and unchecked items under bold headings. Both views read the two
 * JSON array attributes through count, which treats a missing attribute as zero items.
 */
package com.teldatia.db;

import android.content.Context;

import com.teldatia.R;
import com.teldatia.helpers.MultilineFormatHelper;

import org.codehaus.jackson.JsonNode;

/** A day's schedule checklist: the items done ("checked_items") and not done ("unchecked_items"). */
public class DayScheduleChecklist extends BaseModel implements IsFormatted {
    public DayScheduleChecklist(DB db, String key, int rrId) {
        super(db, key, rrId);
    }

    /**
     * Size of the named JSON node, or 0 when attr gives null; for an array this is its item count.
     */
    private int count(String name) {
        JsonNode items = attr(name);
        return items == null ? 0 : items.size();
    }

    @Override
    public CharSequence title(Context ctx) {
        return ctx.getString(R.string.schedule_checklist);
    }

    @Override
    public CharSequence formattedDetailShort(Context ctx) {
        // E.g. 3 checked and 2 unchecked items give "3/5"; with neither attribute present it gives
        // "0/0".
        return count("checked_items") + "/" + (count("checked_items") + count("unchecked_items"));
    }

    public CharSequence formattedDetail(Context ctx) {
        MultilineFormatHelper helper = new MultilineFormatHelper();
        String[][] sections = {{"checked_items", "Done"}, {"unchecked_items", "Not done"}};
        for (String[] section : sections) {
            // A section whose attribute is absent or empty gets no heading, and the loop below
            // never iterates a null node.
            if (count(section[0]) > 0) {
                helper.addBoldLine(section[1]);
                for (JsonNode item : attr(section[0])) {
                    helper.addLine(item.asText(), "  ");
                }
            }
        }
        return helper.build();
    }
}
