/*
 * Static helpers that turn a model's JSON attribute nodes into Java lists and maps and append
 * labelled display lines; a missing node or JSON null counts as unanswered and yields an empty
 * result.
 */
package com.teldatia.db;

import com.teldatia.jsonmapped.SAMapper;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.type.TypeReference;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Reads list-valued attributes of the log models. */
final class LogAttrs {
    private LogAttrs() {
    }

    /**
     * Java null means the key was absent, and JSON null means it was sent empty; both count as
     * unanswered.
     */
    static boolean answered(JsonNode node) {
        return node != null && !node.isNull();
    }

    static ArrayList<String> strings(JsonNode node) {
        ArrayList<String> list = new ArrayList<>();
        if (answered(node)) for (JsonNode n : node) list.add(n.asText());
        return list;
    }

    static ArrayList<Integer> ints(JsonNode node) {
        ArrayList<Integer> list = new ArrayList<>();
        if (answered(node)) for (JsonNode n : node) list.add(n.asInt());
        return list;
    }

    static List<Map<String, Object>> maps(JsonNode node) {
        if (!answered(node)) return new ArrayList<>();
        // The anonymous TypeReference keeps the generic type, so Jackson builds each element as a
        // Map.
        return SAMapper.objectMapperInstance().convertValue(node, new TypeReference<List<Map<String, Object>>>() {});
    }

    /** "Label: value" lines of the answered values. */
    static void line(StringBuilder sb, String label, Object value) {
        if (value == null) return;
        // A list joins as "a, b", so an empty list gives empty text and, like null, adds no line.
        String text = value instanceof List ? android.text.TextUtils.join(", ", (List<?>) value) : value.toString();
        if (text.isEmpty()) return;
        // The newline goes only between lines, so the text never starts with one.
        if (sb.length() > 0) sb.append('\n');
        sb.append(label).append(": ").append(text);
    }
}
