/*
 * Jackson hands every top-level key of the reply to set, so mValues ends up holding the whole
 * object.
 */
package com.teldatia.jsonmapped;

import org.codehaus.jackson.annotate.JsonAnySetter;

import java.util.HashMap;

/** Any JSON object reply, read key by key. */
public class SimpleResponse {
    private final HashMap<String, Object> mValues = new HashMap<>();

    @JsonAnySetter
    public void set(String key, Object value) {
        mValues.put(key, value);
    }

    public Object get(String key) {
        return mValues.get(key);
    }

    /**
     * Gives null for a missing key or a JSON null; any other value becomes text, so the number 5
     * gives "5".
     */
    public String getString(String key) {
        Object value = mValues.get(key);
        return value == null ? null : value.toString();
    }
}
