/*
 * Binds an item of any type T into a row with name, date and details views. Subclasses supply the
 * three texts and build the details with addDetailSection and removeFinalEndls.
 */
package com.teldatia.recoveryPath.util.scheduledreviewed;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import com.teldatia.R;

/** A row of list_item_scheduled_event: name, date line and detail sections. */
public abstract class ItemViewHolder<T> extends RecyclerView.ViewHolder {
	private final Context mContext;
	private final TextView mName;
	private final TextView mDate;
	private final TextView mDetails;

	protected ItemViewHolder(Context context, View v) {
		super(v);
		mContext = context;
		mName = v.findViewById(R.id.name);
		mDate = v.findViewById(R.id.date);
		mDetails = v.findViewById(R.id.details);
	}

	protected abstract String getDateString(T item);

	protected abstract SpannableStringBuilder getDetails(T item);

	protected abstract String getName(T item);

	public void bind(T item) {
		mName.setText(getName(item));
		mDate.setText(getDateString(item));
		// getDetails must not return null, since its length decides the visibility.
		SpannableStringBuilder details = getDetails(item);
		mDetails.setText(details);
		// Empty details hide the view so that no blank gap is left.
		mDetails.setVisibility(details.length() > 0 ? View.VISIBLE : View.GONE);
	}

	public void setOnClickListener(View.OnClickListener listener) {
		itemView.setOnClickListener(listener);
	}

	/** Appends a bold label line, the value, and a blank line. */
	protected SpannableStringBuilder addDetailSection(SpannableStringBuilder builder, String label, String value) {
		// The span start is taken before appending, so only the label turns bold.
		int start = builder.length();
		builder.append(label);
		builder.setSpan(new StyleSpan(Typeface.BOLD), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Each section ends with a blank line; removeFinalEndls strips the trailing newlines after
		// the last section.
		builder.append("\n").append(value).append("\n\n");
		return builder;
	}

	protected SpannableStringBuilder removeFinalEndls(SpannableStringBuilder builder) {
		// Removes every trailing newline, so "A\nx\n\n" becomes "A\nx". An empty builder is
		// returned unchanged.
		while (builder.length() > 0 && builder.charAt(builder.length() - 1) == '\n') {
			builder.delete(builder.length() - 1, builder.length());
		}
		return builder;
	}

	protected String getString(@StringRes int resId) {
		return mContext.getString(resId);
	}

	protected Context getContext() {
		return mContext;
	}
}
