package com.teldatia.util.dialog;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * A page of a multi-page dialog. The hosting dialog fragment (its parent fragment, else the
 * activity) implements Listener and gives each page its arguments.
 */
public abstract class RRDialogChildFragment<T> extends Fragment {
    public interface Listener<T> {
        void switchFragment(T type);

        void switchFragment(T type, Bundle args);

        void popFragment(T type, Bundle result);

        void onResult(Bundle result);

        void dismiss();
    }

    public abstract T getDialogType();

    /** Whether the host keeps this page to show it again. */
    public boolean shouldCache() {
        return true;
    }

    public Bundle getChildArguments() {
        return getArguments();
    }

    @SuppressWarnings("unchecked")
    public Listener<T> getListener() {
        if (getParentFragment() instanceof Listener) {
            return (Listener<T>) getParentFragment();
        }
        return (Listener<T>) getActivity();
    }
}
