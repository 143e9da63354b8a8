package com.teldatia.surveyandroid.question;

import org.codehaus.jackson.JsonNode;

import java.util.ArrayList;
import java.util.List;

/**
 * One survey question. type: "single_choice", "yes_no", "scale" (min..max), "multi_choice" or "text".
 * show_if (shown only when it holds): {"id": q, "equals": v or [v...]} | {"id": q, "not_equals": v} |
 * {"id": q, "contains": v or [v...]} (a multi-choice answer holds one of them) | {"custom": key}.
 * "required" defaults to true.
 */
public class Question {
    public String id;
    public String question;
    public String type;
    public List<String> options = new ArrayList<>();
    public boolean required;
    public JsonNode showIf;

    public static Question fromJson(JsonNode n) {
        Question q = new Question();
        q.id = n.path("id").getTextValue();
        q.question = n.path("question").getTextValue();
        q.type = n.path("type").asText();
        q.required = n.path("required").asBoolean(true);
        q.showIf = n.get("show_if");
        if ("yes_no".equals(q.type)) {
            q.options.add("Yes");
            q.options.add("No");
        } else if ("scale".equals(q.type)) {
            for (int i = n.path("min").asInt(1); i <= n.path("max").asInt(10); i++) {
                q.options.add(String.valueOf(i));
            }
        } else {
            for (JsonNode o : n.path("options")) {
                q.options.add(o.asText());
            }
        }
        return q;
    }

    public boolean isMultiChoice() {
        return "multi_choice".equals(type);
    }

    public boolean isText() {
        return "text".equals(type);
    }
}
