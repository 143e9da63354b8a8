/*
 * Wraps one shared, static Jackson 1.x ObjectMapper for the model classes. Each fromJSON or toJSON
 * call catches any exception, logs it under the tag SAMapper and returns null, so callers check
 * for null instead of catching.
 */
package com.teldatia.jsonmapped;

import android.util.Log;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

/** JSON <-> objects with Jackson 1.x; unknown fields are ignored; failures give null. */
public class SAMapper<T> {
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public static ObjectMapper objectMapperInstance() {
        return MAPPER;
    }

    public T fromJSON(String json, Class<T> cls) {
        try {
            return MAPPER.readValue(json, cls);
        } catch (Exception e) {
            Log.e("SAMapper", "fromJSON failed", e);
            return null;
        }
    }

    /**
     * Use this overload for generic targets such as a list of models, which a plain Class cannot
     * describe.
     */
    public T fromJSON(String json, TypeReference<T> type) {
        try {
            return MAPPER.readValue(json, type);
        } catch (Exception e) {
            Log.e("SAMapper", "fromJSON failed", e);
            return null;
        }
    }

    public String toJSON(T object) {
        try {
            return MAPPER.writeValueAsString(object);
        } catch (Exception e) {
            Log.e("SAMapper", "toJSON failed", e);
            return null;
        }
    }
}
