/*
 * Base row holder for the places list: subclasses bind a PlaceToAvoid and reach the Context given
 * at construction through getContext.
 */
package com.teldatia.placesToAvoid;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.teldatia.jsonmapped.placesToAvoid.PlaceToAvoid;

public abstract class PlaceViewHolder extends RecyclerView.ViewHolder {
  private final Context mContext;

  public PlaceViewHolder(Context context, View itemView) {
    super(itemView);
    mContext = context;
  }

  protected Context getContext() {
    return mContext;
  }

  public abstract void bind(PlaceToAvoid placeToAvoid);

  public void setOnClickListener(View.OnClickListener clickListener) {
    itemView.setOnClickListener(clickListener);
    // A null listener also makes the row non-clickable.
    itemView.setClickable(clickListener != null);
  }
}
