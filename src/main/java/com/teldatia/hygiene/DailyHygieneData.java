/*
 * Holds the hygiene checklist config and the checked items, mapped to and from JSON with SAMapper.
 * Checking an item copies a config entry's id and text into a new checked item, and unchecking
 * removes items by id.
 */
package com.teldatia.hygiene;

import com.teldatia.jsonmapped.SAMapper;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonProperty;

/** The hygiene checklist config and today's checked items. */
public class DailyHygieneData {
    public ArrayList<ConfigEntry> config = new ArrayList<>();
    @JsonProperty("checked_items")
    public ArrayList<CheckedItem> checkedItems = new ArrayList<>();

    public static class ConfigEntry {
        @JsonProperty("entry_id")
        public String entryId;
        @JsonProperty("entry_text")
        public String entryText;
        public boolean enabled;
    }

    public static class CheckedItem {
        @JsonProperty("entry_id")
        public String entryId;
        @JsonProperty("entry_text")
        public String entryText;
    }

    public static DailyHygieneData fromJSON(String json) {
        return new SAMapper<DailyHygieneData>().fromJSON(json, DailyHygieneData.class);
    }

    public String toJSON() {
        return new SAMapper<DailyHygieneData>().toJSON(this);
    }

    /**
     * Nothing stops duplicates: checking the same entry twice adds two items, and one uncheck
     * removes both.
     */
    public void checkItemForConfigEntry(ConfigEntry entry) {
        CheckedItem item = new CheckedItem();
        item.entryId = entry.entryId;
        item.entryText = entry.entryText;
        checkedItems.add(item);
    }

    public void uncheckItemWithId(String entryId) {
        // The loop runs backward so a removal does not shift the indices still to visit, and every
        // item with the id is removed. entryId must not be null.
        for (int i = checkedItems.size() - 1; i >= 0; i--) {
            if (entryId.equals(checkedItems.get(i).entryId)) {
                checkedItems.remove(i);
            }
        }
    }
}
