/*
 * Binds one attached trigger log row by filling its name and wiring the edit and remove buttons to
 * the listener.
 */
package com.teldatia.triggered;

import android.view.View;
import android.widget.TextView;

import com.teldatia.R;
import com.teldatia.db.TriggeredLog;

/** A row of an attached trigger log: its name, edit and remove. */
public class TriggeredListItemHolder {
    public interface EditOrRemoveListener {
        void onEdit(TriggeredLog triggeredLog);

        void onRemove(TriggeredLog triggeredLog);
    }

    private final View mView;

    public TriggeredListItemHolder(View view) {
        mView = view;
    }

    public View getView() {
        return mView;
    }

    public void bind(TriggeredLog log, EditOrRemoveListener listener) {
        String name = log.triggerName();
        ((TextView) mView.findViewById(R.id.triggerName)).setText(name == null || name.isEmpty() ? "Trigger" : name);
        // Each bind replaces the click listeners, so a recycled row always acts on the log it was
        // last bound to.
        mView.findViewById(R.id.editButton).setOnClickListener(v -> listener.onEdit(log));
        mView.findViewById(R.id.removeButton).setOnClickListener(v -> listener.onRemove(log));
    }
}
