/*
 * Shows a bottom sheet of borderless buttons, one per configured name plus an optional Cancel, and
 * reports either the tapped button's index or a cancel. The Builder writes the names, the cancel
 * flag and both listeners straight into a new fragment's fields before show(), and onCreateView
 * builds the buttons from those fields. The mChosen flag links a button tap to the dismissal that
 * follows it, so the cancel listener fires only when the sheet closes without a button being
 * chosen.
 */
package com.teldatia.util;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.teldatia.R;

/** A bottom sheet with one button per name (plus Cancel); a tap reports the button's index. */
public class ButtonBottomSheetFragment extends BottomSheetDialogFragment {
    /**
     * Receives the zero-based index of the tapped name button, boxed; the Cancel button never
     * reaches it.
     */
    public interface OnButtonClickedListener { void onButtonClicked(Integer which); }

    public interface OnCancelListener { void onCancel(); }

    private String[] mNames = new String[0];
    private boolean mHasCancel;
    private OnButtonClickedListener mButtonListener;
    private OnCancelListener mCancelListener;
    /**
     * Once set, onDismiss skips the cancel callback; onDismiss sets it too, so the cancel listener
     * runs at most once.
     */
    private boolean mChosen;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < mNames.length; i++) {
            final int which = i;
            layout.addView(button(mNames[i], v -> {
                // Set before dismiss(), so whenever onDismiss runs it sees a button was chosen and
                // does not report a cancel.
                mChosen = true;
                dismiss();
                if (mButtonListener != null) {
                    mButtonListener.onButtonClicked(which);
                }
            }));
        }
        if (mHasCancel) {
            // Cancel only dismisses and leaves mChosen false, so it is reported through onDismiss
            // in the same way as a swipe or back press.
            layout.addView(button(getString(R.string.cancel), v -> dismiss()));
        }
        return layout;
    }

    private Button button(String text, View.OnClickListener l) {
        Button b = new Button(getContext(), null, android.R.attr.borderlessButtonStyle);
        b.setText(text);
        b.setOnClickListener(l);
        return b;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (!mChosen && mCancelListener != null) {
            mChosen = true;
            mCancelListener.onCancel();
        }
    }

    public static class Builder {
        private final Context mContext;
        private final ButtonBottomSheetFragment mFragment = new ButtonBottomSheetFragment();

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * Each string resource is resolved now through the builder's context, in order, so index i
         * in the callback matches resIds[i].
         */
        public Builder setButtonNames(int[] resIds) {
            String[] names = new String[resIds.length];
            for (int i = 0; i < resIds.length; i++) {
                names[i] = mContext.getString(resIds[i]);
            }
            return setButtonNames(names);
        }

        public Builder setButtonNames(String[] names) {
            mFragment.mNames = names;
            return this;
        }

        public Builder setHasCancelButton(boolean hasCancel) {
            mFragment.mHasCancel = hasCancel;
            return this;
        }

        public Builder setOnButtonClickedListener(OnButtonClickedListener l) {
            mFragment.mButtonListener = l;
            return this;
        }

        public Builder setOnCancelListener(OnCancelListener l) {
            mFragment.mCancelListener = l;
            return this;
        }

        public ButtonBottomSheetFragment show() {
            // The builder's context must lead to a FragmentActivity; otherwise the cast or the
            // getSupportFragmentManager call throws.
            FragmentActivity activity = (FragmentActivity) ContextUtil.findActivity(mContext);
            mFragment.show(activity.getSupportFragmentManager(), "ButtonBottomSheetFragment");
            return mFragment;
        }
    }
}
