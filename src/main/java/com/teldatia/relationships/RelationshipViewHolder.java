/*
 * Fills a relationship row from a Relationship. In reorder mode the drag handle is shown and row
 * clicks are turned off.
 */
package com.teldatia.relationships;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teldatia.R;
import com.teldatia.jsonmapped.relationships.Relationship;
import com.teldatia.util.OnSingleClickListener;
import com.teldatia.util.reorder.ReorderHelper;

/** A relationship row: name, type and, in reorder mode, a drag handle. */
public class RelationshipViewHolder extends RecyclerView.ViewHolder {
    /**
     * May be null, in which case the handle gets no touch listener.
     */
    private final ReorderHelper mReorderHelper;

    public RelationshipViewHolder(View itemView, ReorderHelper reorderHelper) {
        super(itemView);
        mReorderHelper = reorderHelper;
    }

    public void bind(Relationship relationship, boolean reorderMode, OnSingleClickListener onClick) {
        ((TextView) itemView.findViewById(R.id.relationshipName)).setText(relationship.name);
        ((TextView) itemView.findViewById(R.id.relationshipType)).setText(relationship.relationship);
        View handle = itemView.findViewById(R.id.reorderHandle);
        handle.setVisibility(reorderMode ? View.VISIBLE : View.GONE);
        // Set again on every bind, so a recycled holder gets a listener tied to itself.
        if (mReorderHelper != null) handle.setOnTouchListener(mReorderHelper.getReorderHandleTouchListener(this));
        // A null listener clears row clicks while reordering, so taps do not open editing.
        itemView.setOnClickListener(reorderMode ? null : onClick);
    }
}
