/*
 * Fills one meeting row or card from a Meeting: name, organization and location, plus a distance
 * from the search location when the layout has a distance view.
 */
package com.teldatia.meetingFinder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teldatia.R;
import com.teldatia.jsonmapped.meetingFinder.Meeting;
import com.teldatia.util.location.SearchLocation;

/** A meeting row (list_item_meeting) or map card (list_item_meeting_card, with distance). */
class MeetingViewHolder extends RecyclerView.ViewHolder {
  private final Context mContext;
  private final TextView mName;
  private final TextView mOrganization;
  private final TextView mLocation;
  /**
   * Null in layouts without R.id.distance; the two-argument bind checks for this before use.
   */
  private final TextView mDistance;

  MeetingViewHolder(Context context, View itemView) {
    super(itemView);
    mContext = context;
    mName = itemView.findViewById(R.id.meeting_name);
    mOrganization = itemView.findViewById(R.id.organization);
    mLocation = itemView.findViewById(R.id.location);
    mDistance = itemView.findViewById(R.id.distance);
  }

  void bind(Meeting meeting) {
    mName.setText(meeting.meetingName);
    mOrganization.setText(meeting.organizationShort);
    // Falls back to the address when the location name is null or empty.
    mLocation.setText(TextUtils.isEmpty(meeting.locationName) ? meeting.locationAddress : meeting.locationName);
  }

  void bind(Meeting meeting, SearchLocation searchLocation) {
    bind(meeting);
    if (mDistance != null) {
      // A distance needs the search location and both coordinates; if any is missing the view is
      // set to GONE, so a recycled row keeps no old distance text.
      boolean hasDistance = searchLocation != null && meeting.locationLat != null && meeting.locationLng != null;
      mDistance.setVisibility(hasDistance ? View.VISIBLE : View.GONE);
      if (hasDistance) {
        mDistance.setText(MeetingHelper.getDistanceText(mContext, searchLocation, meeting));
      }
    }
  }

  void setOnClickListener(View.OnClickListener listener) {
    itemView.setOnClickListener(listener);
  }
}
