package com.teldatia.logentry;

import com.teldatia.logentry.questionconfig.LogQuestionConfig;

/** A log-entry host that names which questions its log can show. */
public interface HasQuestionConfig {
    LogQuestionConfig createConfig();
}
