package com.teldatia.logentry.questionconfig;

import java.util.ArrayList;
import java.util.Set;

/** Question keys of one log type, their labels, and where the enabled set is cached and fetched. */
public interface LogQuestionConfig {
    Set<String> getDefaultEnabledQuestions();

    String getKeyLabel(String key);

    ArrayList<String> getKeys();

    String getCachedConfigKey();

    String getEndpoint();

    String saveEndpoint();
}
