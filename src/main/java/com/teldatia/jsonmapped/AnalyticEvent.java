/*
 * Builds one analytics event record from a category, action, label, session and grep code, and
 * stamps it with the build details and the current time. Each timestamp is stored as a "yyyy-MM-dd
 * HH:mm:ss" string, once in the device's default time zone and once in GMT. Jackson writes the
 * fields under the snake_case keys in their annotations. asMap returns those same keys as a plain
 * map with the caller's extra attributes merged in at the top level. crashlyticsMessage gives a
 * short joined summary, and overrideTimestamp can later replace both event timestamps.
 */
package com.teldatia.jsonmapped;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.codehaus.jackson.annotate.JsonProperty;

public class AnalyticEvent {
    @JsonProperty("session_id")
    private String sessionId;

    @JsonProperty("session_start_timestamp_utc")
    private String sessionStartTimestampUTC;

    @JsonProperty("session_start_timestamp_local")
    private String sessionStartTimestampLocal;

    @JsonProperty("event_category_string")
    private String category;

    @JsonProperty("event_action_string")
    private String action;

    @JsonProperty("event_label_string")
    private String label;

    @JsonProperty("application_id_string")
    private String applicationId;

    @JsonProperty("application_build_string")
    private String applicationBuild;

    @JsonProperty("event_timestamp_device_local")
    private String eventLocalTimestamp;

    @JsonProperty("event_timestamp_device_utc")
    private String eventUTCTimestamp;

    @JsonProperty("grep_code")
    private String grepCode;

    @JsonProperty("event_attrs")
    private Map<String, Object> eventAttrs;

    public AnalyticEvent(String category, String action, String label, Map<String, Object> params, String sessionId, Date sessionStartTimestamp, String grepCode) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

        this.category = category;
        this.action = action;
        this.label = label;
        this.sessionId = sessionId;
        this.sessionStartTimestampLocal = sdf.format(sessionStartTimestamp);

        this.applicationId = "PatientAndroid";
        this.applicationBuild = String.format(Locale.US, "%d", 2127637);

        this.eventLocalTimestamp = sdf.format(new Date());
        this.eventAttrs = params;
        this.grepCode = grepCode;

        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        this.eventUTCTimestamp = sdf.format(new Date());
        this.sessionStartTimestampUTC = sdf.format(sessionStartTimestamp);
    }


    public Map<String, Object> asMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("session_id", this.sessionId);
        map.put("session_start_timestamp_utc", this.sessionStartTimestampUTC);
        map.put("session_start_timestamp_local", this.sessionStartTimestampLocal);
        map.put("event_category_string", this.category);
        map.put("event_action_string", this.action);
        map.put("event_label_string", this.label);
        map.put("application_id_string", this.applicationId);
        map.put("application_build_string", this.applicationBuild);
        map.put("event_timestamp_device_local", this.eventLocalTimestamp);
        map.put("event_timestamp_device_utc", this.eventUTCTimestamp);
        map.put("grep_code", this.grepCode);

        // putAll runs last, so an attribute whose key matches a standard key replaces that entry.
        // eventAttrs must be non-null here, because HashMap.putAll throws NullPointerException on
        // null.
        map.putAll(this.eventAttrs);

        return map;
    }

    /**
     * Null parts are skipped and no placeholder is added. For example, category "a", action null,
     * label "b" and grep code "g" give "a::b::g", and all four null give an empty string.
     */
    public String crashlyticsMessage() {
        List<String> list = new ArrayList<>();

        if (this.category != null) {
            list.add(this.category);
        }
        if (this.action != null) {
            list.add(this.action);
        }
        if (this.label != null) {
            list.add(this.label);
        }
        if (this.grepCode != null) {
            list.add(this.grepCode);
        }

        return TextUtils.join("::", list);
    }

    /**
     * Both fields go through the GMT formatter, so after this call the local and UTC event
     * timestamps hold the same string. The session timestamps are left unchanged.
     */
    public void overrideTimestamp(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));

        this.eventUTCTimestamp = sdf.format(date);
        this.eventLocalTimestamp = sdf.format(date);
    }

    /**
     * Leaves every field null, which gives Jackson a no-argument constructor for deserialization.
     */
    public AnalyticEvent() {}
}
