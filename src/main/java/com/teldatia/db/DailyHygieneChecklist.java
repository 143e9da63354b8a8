/*
 * Reads a DAILY_HYGIENE_CHECKLIST record, whose attributes hold that day's config entries and the
 * items ticked. Both are converted from JSON into DailyHygieneData objects, and the formatting
 * methods compare them by entryId. Static helpers find the record with the highest id and delete
 * every record of a given day.
 */
package com.teldatia.db;

import android.content.Context;

import com.teldatia.R;

import com.teldatia.hygiene.DailyHygieneData;
import com.teldatia.jsonmapped.SAMapper;

import org.codehaus.jackson.type.TypeReference;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** One day's hygiene checklist: the config of that day and the items ticked. */
public class DailyHygieneChecklist extends BaseModel implements IsFormatted {

    public DailyHygieneChecklist(DB db, String key, int rrId) {
        super(db, key, rrId);
    }

    public DailyHygieneChecklist(DB db, String key, int rrId, int modelType, Date localtime) {
        super(db, key, rrId, modelType, localtime);
    }

    /** The checklist stored last (the highest id), or null. */
    public static DailyHygieneChecklist latestDailyHygieneChecklist(DB db, String key) {
        DailyHygieneChecklist latest = null;
        // Every hygiene record is loaded, with no limit, and the highest id wins; it need not be
        // the newest localtime. For ids 8, -1 and -2 the result is 8, so a local-only record loses
        // to any server record.
        for (BaseModel m : BaseModel.models(db, 0, Integer.MAX_VALUE, null, key,
                Arrays.asList(ModelType.DAILY_HYGIENE_CHECKLIST))) {
            if (latest == null || m.rrId() > latest.rrId()) latest = (DailyHygieneChecklist) m;
        }
        return latest;
    }

    public static void deleteOnDate(Date date, DB db, String key) {
        // Matches every checklist whose stored localtime starts with that day, then deletes each
        // one by its key.
        List<DailyHygieneChecklist> onDate = BaseModel.modelsOnDate(date, null, ModelType.DAILY_HYGIENE_CHECKLIST, db, key);
        for (DailyHygieneChecklist checklist : onDate) {
            BaseModel.deleteWithId(checklist.rrId(), ModelType.DAILY_HYGIENE_CHECKLIST, db);
        }
    }

    public ArrayList<DailyHygieneData.CheckedItem> checkedItems() {
        // An unanswered list yields an empty list rather than null, so callers can iterate safely.
        if (!LogAttrs.answered(attr("checked_items"))) return new ArrayList<>();
        // The anonymous TypeReference keeps the element type, so each array item maps to a
        // CheckedItem.
        return SAMapper.objectMapperInstance().convertValue(attr("checked_items"),
                new TypeReference<ArrayList<DailyHygieneData.CheckedItem>>() {});
    }

    public ArrayList<DailyHygieneData.ConfigEntry> config() {
        if (!LogAttrs.answered(attr("config"))) return new ArrayList<>();
        return SAMapper.objectMapperInstance().convertValue(attr("config"),
                new TypeReference<ArrayList<DailyHygieneData.ConfigEntry>>() {});
    }

    /** Every item of the day's config, ticked or not. */
    public CharSequence formattedDetailWithNonChecked(Context ctx) {
        StringBuilder sb = new StringBuilder();
        ArrayList<DailyHygieneData.CheckedItem> checked = checkedItems();
        for (DailyHygieneData.ConfigEntry entry : config()) {
            boolean isChecked = false;
            for (DailyHygieneData.CheckedItem item : checked) {
                // Matching calls equals on the item's entryId, so a ticked item with a null
                // entryId throws.
                if (item.entryId.equals(entry.entryId)) isChecked = true;
            }
            // A disabled entry still shows when it is ticked; an unticked disabled entry is left
            // out.
            if (!isChecked && !entry.enabled) continue;
            if (sb.length() > 0) sb.append('\n');
            // Ticked entries get a checked box and unticked ones an empty box, one entry per line.
            sb.append(isChecked ? "\u2611 " : "\u2610 ").append(entry.entryText);
        }
        return sb.toString();
    }

    @Override
    public CharSequence title(Context ctx) {
        return ctx.getString(R.string.hygiene_checklist);
    }

    @Override
    public CharSequence formattedDetailShort(Context ctx) {
        int switchedOn = 0;
        for (DailyHygieneData.ConfigEntry entry : config()) if (entry.enabled) switchedOn++;
        // Counts ticked items over enabled entries: 3 ticked with 5 enabled gives "3/5".
        return checkedItems().size() + "/" + switchedOn;
    }
}
