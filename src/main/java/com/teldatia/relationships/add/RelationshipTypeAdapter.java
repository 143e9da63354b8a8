package com.teldatia.relationships.add;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.teldatia.R;

import java.util.ArrayList;

/** Rows of relationship types; a tap reports the chosen type. */
public class RelationshipTypeAdapter extends RecyclerView.Adapter<RelationshipTypeAdapter.Holder> {

    public interface RelationshipTypeChosenListener {
        void onRelationshipTypeChosen(RelationshipType relationshipType);
    }

    private final Context mContext;
    private final ArrayList<RelationshipType> mTypes;
    private final RelationshipTypeChosenListener mListener;

    public RelationshipTypeAdapter(Context context, ArrayList<RelationshipType> types, RelationshipTypeChosenListener listener) {
        mContext = context;
        mTypes = types;
        mListener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.sa_simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        RelationshipType type = mTypes.get(position);
        ((TextView) holder.itemView).setText(type.relationship);
        holder.itemView.setOnClickListener(v -> mListener.onRelationshipTypeChosen(type));
    }

    @Override
    public int getItemCount() {
        return mTypes.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
