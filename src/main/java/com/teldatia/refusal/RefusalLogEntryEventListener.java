/*
 * Declares the calls a refusal log screen makes on its host to switch to people selection, the
 * post-log view or a single-choice list, in addition to LogEntryEventListener's calls.
 */
package com.teldatia.refusal;

import com.teldatia.logentry.LogEntryEventListener;

import java.util.ArrayList;

public interface RefusalLogEntryEventListener extends LogEntryEventListener {
    void switchToPeopleSelectList();

    void switchToPostLog(String mainActionTitle, String firstGifUrl);

    void switchToSingleSelect(ArrayList<String> options, int requestCode);
}
