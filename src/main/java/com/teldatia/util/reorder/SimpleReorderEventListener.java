/*
 * Empty sort lets subclasses implement only reorderDone.
 */
package com.teldatia.util.reorder;

public abstract class SimpleReorderEventListener implements OnReorderEventListener {
    @Override
    public void sort() {
    }
}
