package com.teldatia.logentry;

/** What a log-entry fragment asks of its host activity. */
public interface LogEntryEventListener {
    void switchToPostLog(String mainActionTitle, Integer logId);

    void popFragment();

    void finish();
}
