package com.teldatia.util.reorder;

public interface OnReorderEventListener {
    /** A drag ended; the adapter holds the new order. */
    void reorderDone();

    void sort();
}
