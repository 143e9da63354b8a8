/*
 * View holder for a section title row in the More menu list. createSectionHeader inflates the
 * header layout, whose root must be a TextView because the constructor takes one, and bind sets
 * its text from a string resource.
 */
package com.teldatia.more;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import com.teldatia.R;

public class MoreMenuSectionHeaderViewHolder extends RecyclerView.ViewHolder {
    private MoreMenuSectionHeaderViewHolder(TextView itemView) {
        super(itemView);
    }

    public static MoreMenuSectionHeaderViewHolder createSectionHeader(Context context, ViewGroup parent) {
        return new MoreMenuSectionHeaderViewHolder((TextView) LayoutInflater.from(context).inflate(R.layout.more_menu_section_header, parent, false));
    }

    public void bind(@StringRes int title) {
        ((TextView) itemView).setText(title);
    }
}
