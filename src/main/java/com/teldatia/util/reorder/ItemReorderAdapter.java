/*
 * Adapter side of ReorderHelper: receives row moves and reorder-mode changes.
 */
package com.teldatia.util.reorder;

public interface ItemReorderAdapter {
    void onItemMove(int fromPosition, int toPosition);

    void setReorderMode(boolean reorderMode);
}
