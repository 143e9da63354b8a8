/*
 * Wires an ItemTouchHelper to a RecyclerView and an ItemReorderAdapter so rows can be dragged up
 * or down. Three flags gate dragging: mEnabled, mReorderMode and mLongPressDrag. The menu item
 * flips mReorderMode and mirrors it in its title, and setReorderMode also tells the adapter.
 * Callers set the adapter and attach the RecyclerView, then route menu creation and selection
 * through inflateMenuItems and onOptionsItemSelected.
 */
package com.teldatia.util.reorder;

import android.annotation.SuppressLint;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.teldatia.R;

/**
 * Drag-to-reorder for a RecyclerView: a "Reorder"/"Done" menu item toggles reorder mode, rows move
 * by drag handle (or long press), and reorderDone fires when a drag ends.
 */
public class ReorderHelper {
    private ItemReorderAdapter mAdapter;
    private OnReorderEventListener mListener;
    private boolean mLongPressDrag = true;
    private boolean mEnabled = true;
    private boolean mReorderMode;
    private MenuItem mMenuItem;
    private final ItemTouchHelper mTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(
            ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
        @Override
        public boolean onMove(@NonNull RecyclerView rv, @NonNull RecyclerView.ViewHolder from, @NonNull RecyclerView.ViewHolder to) {
            // setAdapter must come before any drag, since mAdapter is used here without a check.
            // Returning true tells the helper the adapter moved the row.
            mAdapter.onItemMove(from.getAdapterPosition(), to.getAdapterPosition());
            return true;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        }

        @Override
        public boolean isLongPressDragEnabled() {
            // Long-press drag needs all three flags set; the handle listener checks only mEnabled.
            return mLongPressDrag && mEnabled && mReorderMode;
        }

        @Override
        public void clearView(@NonNull RecyclerView rv, @NonNull RecyclerView.ViewHolder viewHolder) {
            // Runs when the user's interaction with a row ends, so reorderDone fires after the
            // adapter has already taken every move of that drag.
            super.clearView(rv, viewHolder);
            if (mListener != null) {
                mListener.reorderDone();
            }
        }
    });

    public void setAdapter(ItemReorderAdapter adapter) {
        mAdapter = adapter;
    }

    public void attachRecyclerView(RecyclerView recyclerView) {
        mTouchHelper.attachToRecyclerView(recyclerView);
    }

    public void setOnReorderEventListener(OnReorderEventListener listener) {
        mListener = listener;
    }

    public void setLongPressDragEnabled(boolean enabled) {
        mLongPressDrag = enabled;
    }

    /** Turning reorder off also leaves reorder mode. */
    public void enableReorder(boolean enabled) {
        mEnabled = enabled;
        if (!enabled) {
            // Turning reorder off also updates the adapter and the menu title through
            // setReorderMode.
            setReorderMode(false);
        }
        if (mMenuItem != null) {
            mMenuItem.setVisible(enabled);
        }
    }

    public void inflateMenuItems(Menu menu, MenuInflater inflater) {
        // The item uses R.id.reorder_menu_item, the same id onOptionsItemSelected matches.
        mMenuItem = menu.add(Menu.NONE, R.id.reorder_menu_item, Menu.NONE, R.string.reorder);
        mMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // Applies enableReorder calls made before the menu existed.
        mMenuItem.setVisible(mEnabled);
        updateMenuTitle();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.reorder_menu_item) {
            // Other items return false, so the host goes on handling them.
            return false;
        }
        setReorderMode(!mReorderMode);
        return true;
    }

    /** A drag handle that starts the drag on touch-down while in reorder mode. */
    @SuppressLint("ClickableViewAccessibility")
    public View.OnTouchListener getReorderHandleTouchListener(final RecyclerView.ViewHolder holder) {
        return (v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN && mEnabled) {
                mTouchHelper.startDrag(holder);
            }
            // Returns false so the touch isn't consumed and the view still receives it.
            return false;
        };
    }

    private void setReorderMode(boolean on) {
        // The field changes first, so isLongPressDragEnabled sees the new mode on the next long
        // press.
        mReorderMode = on;
        if (mAdapter != null) {
            mAdapter.setReorderMode(on);
        }
        updateMenuTitle();
    }

    private void updateMenuTitle() {
        if (mMenuItem != null) {
            mMenuItem.setTitle(mReorderMode ? R.string.done : R.string.reorder);
        }
    }
}
