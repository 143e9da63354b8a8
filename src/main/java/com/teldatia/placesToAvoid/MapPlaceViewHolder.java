/*
 * Fills a map item with a place's name and map location description, and sends clicks to its edit
 * button.
 */
package com.teldatia.placesToAvoid;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.teldatia.R;
import com.teldatia.jsonmapped.placesToAvoid.PlaceToAvoid;

public class MapPlaceViewHolder extends PlaceViewHolder{

  private TextView nameText;
  private TextView descText;
  private Button editButton;

  public MapPlaceViewHolder(Context context, View itemView){
    super(context, itemView);

    nameText = ((TextView) itemView.findViewById(R.id.name));
    descText = ((TextView) itemView.findViewById(R.id.description));
    editButton = ((Button) itemView.findViewById(R.id.edit_button));
  }

  /**
   * Binding sets text only; the click target is wired separately through setOnClickListener.
   */
  @Override
  public void bind(PlaceToAvoid placeToAvoid) {

    nameText.setText(placeToAvoid.name);
    descText.setText(placeToAvoid.mapLocationDescription);

  }


  @Override
  public void setOnClickListener(View.OnClickListener clickListener){
    editButton.setOnClickListener(clickListener);
  }

}
