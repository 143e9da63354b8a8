/*
 * Binds a place-to-avoid list row in one of two modes. Reorder mode shows only the name with a
 * visible drag handle and no click listener, while normal mode builds styled text from heading and
 * body sections. Each section ends in two newlines, and the last two are trimmed off.
 */
package com.teldatia.placesToAvoid;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.teldatia.Application;
import com.teldatia.R;
import com.teldatia.helpers.Distance;
import com.teldatia.jsonmapped.placesToAvoid.PlaceToAvoid;
import com.teldatia.util.reorder.ReorderHelper;

public class ListPlaceViewHolder extends PlaceViewHolder{



  private TextView textView;
  private ImageView reorderHandle;


  /**
   * The handle gets a touch listener that the ReorderHelper builds for this holder; bind hides the
   * handle unless reorder mode is on.
   */
  public ListPlaceViewHolder(Context context, View itemView, ReorderHelper reorderHelper){
    super(context, itemView);
    this.textView = (TextView) itemView.findViewById(R.id.text);

    this.reorderHandle = ((ImageView) itemView.findViewById(R.id.handle));
    reorderHandle.setOnTouchListener(reorderHelper.getReorderHandleTouchListener(this));
  }

  @Override
  public void bind(PlaceToAvoid placeToAvoid) {
    // The one-argument bind renders the detailed text with no click listener.
    bind(placeToAvoid, false, null);
  }


  private SpannableStringBuilder getDetailedText(PlaceToAvoid placeToAvoid){

    SpannableStringBuilder ssb = new SpannableStringBuilder();

    // The name is the first text appended, so 0 to name.length() covers exactly the first heading,
    // which ends up bold and 1.2 times larger.
    ssb = addDetailSection(ssb, placeToAvoid.name, placeToAvoid.mapLocationDescription);
    ssb.setSpan(new RelativeSizeSpan(1.2f), 0, placeToAvoid.name.length(),
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


    // The tell-yourself section is skipped when the message is null or empty.
    if(!TextUtils.isEmpty(placeToAvoid.tellYourselfMessage)) {
      ssb = addDetailSection(ssb, getString(R.string.what_to_tell_yourself_if_near),
          placeToAvoid.tellYourselfMessage);

    }

    ssb = addDetailSection(ssb, getActionString(placeToAvoid), getActionList(placeToAvoid));

    ssb = removeFinalEndls(ssb);

    return ssb;
  }



  /**
   * Drops the last two characters, which are the newlines addDetailSection appended after the
   * final body; the builder must hold at least one section.
   */
  protected SpannableStringBuilder removeFinalEndls(SpannableStringBuilder ssb){
    //Remove the final two endls
    return ssb.replace(ssb.length()-2, ssb.length(), "");
  }



  protected SpannableStringBuilder addDetailSection(SpannableStringBuilder ssb,
                                                    String heading, String bodyText){

    return ssb.append(heading, getBoldStyleSpan(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        .append("\n\n")
        .append(bodyText)
        .append("\n\n");
  }




  public void bind(PlaceToAvoid placeToAvoid, boolean reorderMode, View.OnClickListener clickListener){

    CharSequence text = reorderMode
        ? placeToAvoid.name
        : getDetailedText(placeToAvoid);

    textView.setText(text);

    reorderHandle.setVisibility(reorderMode ? View.VISIBLE : View.GONE);

    if( ! reorderMode) {
      setOnClickListener(clickListener);
    } else {
      setOnClickListener(null);
    }
  }



  /**
   * Builds one "- " line per action id, each ending in a newline; an empty id list gives an empty
   * body.
   */
  protected String getActionList(PlaceToAvoid placeToAvoid){

    StringBuilder actionListBuilder = new StringBuilder();

    for(String actionId : placeToAvoid.actionIds) {
        actionListBuilder.append("- ");
        actionListBuilder.append(getString(PlacesToAvoidHelper.getShortStringResForActionId(actionId)));
        actionListBuilder.append("\n");
    }

    return actionListBuilder.toString();
  }



  protected String getActionString(PlaceToAvoid placeToAvoid){

    String actionsString;

    // Formats the distance in meters, or converts it with Distance.metersToYards when the app does
    // not use metric units.
    if(Application.useMetricUnits()){
      actionsString = getString(R.string.actions_if_within_meters, placeToAvoid.distanceInMeters);
    } else {
      actionsString = getString(R.string.actions_if_within_yards,
          Distance.metersToYards(placeToAvoid.distanceInMeters));
    }
    return actionsString;
  }



  protected StyleSpan getBoldStyleSpan(){
    return new StyleSpan(Typeface.BOLD);
  }


  protected String getString(@StringRes int res){
    return getContext().getString(res);
  }


  protected String getString(@StringRes int res, Object... formatArgs){
    return getContext().getString(res, formatArgs);
  }


}
