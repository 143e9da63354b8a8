package com.teldatia.logs.modelview;

/** Told the id of the record that an edit dialog saved. */
public interface OnEditListener {
    void onEdit(int id);
}
