package com.teldatia.logs.viewholders;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.teldatia.R;
import com.teldatia.supporters.ConfigureShareListener;

/** First row of the shared-logs review: configure sharing of all logs at once. */
public class ConfigureSharingViewHolder extends RecyclerView.ViewHolder {
    public ConfigureSharingViewHolder(@NonNull View itemView, final ConfigureShareListener listener) {
        super(itemView);
        itemView.findViewById(R.id.configureAllButton).setOnClickListener(v -> listener.configureAll());
    }
}
