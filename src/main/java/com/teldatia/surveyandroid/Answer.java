/*
 * Holds either one string or a list of strings; the constructor used decides which, and the other
 * field stays null.
 */
package com.teldatia.surveyandroid;

import java.util.List;

/**
 * A single string (choice, yes/no, scale value, text) or a list of strings (multi choice).
 */
public class Answer {
    private final String value;
    private final List<String> valueList;

    public Answer(String value) {
        this.value = value;
        this.valueList = null;
    }

    public Answer(List<String> valueList) {
        this.value = null;
        this.valueList = valueList;
    }

    public boolean isString() {
        // The kind depends only on whether the list is null.
        return valueList == null;
    }

    public boolean isList() {
        return valueList != null;
    }

    public String getValue() {
        return value;
    }

    public List<String> getValueList() {
        return valueList;
    }

    public boolean isEmpty() {
        // A whitespace-only string counts as empty, as does a list with no items.
        return isList() ? valueList.isEmpty() : value == null || value.trim().isEmpty();
    }
}
