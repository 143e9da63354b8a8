package com.teldatia.linking;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** A row that is a single TextView, such as a section header. */
public class TextViewHolder extends RecyclerView.ViewHolder {
	public TextViewHolder(View itemView) {
		super(itemView);
	}

	public void bind(String text) {
		((TextView) itemView).setText(text);
	}
}
