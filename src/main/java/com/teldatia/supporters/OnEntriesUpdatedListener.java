/*
 * Callback for receiving a fresh list of shared-log entries.
 */
package com.teldatia.supporters;

import java.util.ArrayList;

public interface OnEntriesUpdatedListener {
    void updatedEntries(ArrayList<ReviewSharedLogsActivity.SharedLogEntry> newEntries);
}
