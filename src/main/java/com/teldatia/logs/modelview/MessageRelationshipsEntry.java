/*
 * Lists relationships as tappable text rows. A tap opens SMS compose for the relationship's mobile
 * number and then shows a copy-to-clipboard dialog for it. findViews creates one TextView per
 * relationship and appends it to the vertical layout. bind then sets names and click handlers by
 * matching index, so findViews must run first and the relationship list must keep its size in
 * between.
 */
package com.teldatia.logs.modelview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.teldatia.R;
import com.teldatia.jsonmapped.relationships.Relationship;
import com.teldatia.util.CopyTextToClipboardUtil;

import java.util.ArrayList;

public class MessageRelationshipsEntry implements Entry {
  private Context mContext;
  private ArrayList<Relationship> mRelationships;
  /**
   * Parallel to mRelationships by index, and filled only by findViews.
   */
  private ArrayList<TextView> mTextViews = new ArrayList<>();

  public MessageRelationshipsEntry(Context context, ArrayList<Relationship> relationships) {
    mContext = context;
    mRelationships = relationships;
  }

  private Context getContext() {
    return mContext;
  }

  @Override
  public void bind() {
    // Expects mTextViews to hold at least as many views as there are relationships. A second
    // findViews call appends another set of views, and bind then updates only the first set.
    for (int i = 0; i < mRelationships.size(); i++) {
      final Relationship relationship = mRelationships.get(i);
      mTextViews.get(i).setText(relationship.name);
      mTextViews.get(i).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Builds an sms: URI with the number as its scheme-specific part and no fragment.
          Intent composeSMS  = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", relationship.mobilePhoneNumber, null));
          // A null result means no installed app handles the SMS intent, so a toast appears
          // instead of starting an activity.
          if (composeSMS.resolveActivity(getContext().getPackageManager()) != null) {
            getContext().startActivity(composeSMS);
          } else {
            android.widget.Toast.makeText(mContext, R.string.unable_to_find_app_for_texting, Toast.LENGTH_SHORT).show();
          }

          // The copy dialog appears whether or not a texting app was found.
          CopyTextToClipboardUtil.showDialog(mContext, relationship.mobilePhoneNumber);
        }
      });
    }
  }

  @Override
  public void findViews(View view) {
    int paddingDp = 10;
    // Converts 10 dp to pixels for the current screen density; for example, density 2.0 gives 20
    // px.
    int paddingPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, paddingDp, getContext().getResources().getDisplayMetrics());

    for (int i = 0; i < mRelationships.size(); i++) {
      TextView newTextView = new TextView(mContext);
      newTextView.setBackgroundResource(android.R.drawable.list_selector_background);
      newTextView.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
      // The float overload of setTextSize uses scaled pixels, so the text follows the user's
      // font-size setting.
      newTextView.setTextSize(16.0f);
      newTextView.setTextColor(getContext().getResources().getColor(R.color.high_contrast_text_color));

      mTextViews.add(newTextView);
      ((ViewGroup)view).addView(newTextView);
    }
  }

  @Override
  public Type getType() {
    return Type.MESSAGE_RELATIONSHIPS;
  }

  @Override
  public int getLayout() {
    return R.layout.entry_linear_layout_vertical;
  }
}
