/*
 * Holds one More-menu row with an icon, a title and an optional annotation; rows are created only
 * through createMenuItem, since the constructor is private.
 */
package com.teldatia.more;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.RecyclerView;

import com.teldatia.R;

public class MoreMenuItemViewHolder extends RecyclerView.ViewHolder {
    private final ImageView icon;
    private final TextView title;
    private final TextView annotation;

    private MoreMenuItemViewHolder(View itemView) {
        super(itemView);
        icon = itemView.findViewById(R.id.moreMenuItemIcon);
        title = itemView.findViewById(R.id.moreMenuItemTitle);
        annotation = itemView.findViewById(R.id.moreMenuItemAnnotation);
    }

    public static MoreMenuItemViewHolder createMenuItem(Context context, ViewGroup parent) {
        // The parent is passed so its layout params apply, while attachToRoot is false because the
        // RecyclerView adds the view itself.
        return new MoreMenuItemViewHolder(LayoutInflater.from(context).inflate(R.layout.more_menu_item, parent, false));
    }

    public void bind(MoreMenuItemType type, String annotationText) {
        // Looks up the type's icon and text using the row's own context.
        bind(type.getIcon(), type.getText(itemView.getContext()), annotationText);
    }

    public void bind(@DrawableRes int iconRes, String text, String annotationText) {
        icon.setImageResource(iconRes);
        title.setText(text);
        annotation.setText(annotationText);
        // Hides the annotation for null or empty text, so a recycled row keeps no space or text
        // from an earlier bind.
        annotation.setVisibility(annotationText == null || annotationText.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        itemView.setOnClickListener(listener);
    }
}
