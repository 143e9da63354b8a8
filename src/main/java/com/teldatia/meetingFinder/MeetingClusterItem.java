/*
 * Wraps one meeting as a map cluster item with a fixed position, a time string used as the marker
 * snippet and a colour for its marker; the title comes from the meeting's name.
 */
package com.teldatia.meetingFinder;

import androidx.annotation.ColorInt;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;
import com.teldatia.jsonmapped.meetingFinder.Meeting;

class MeetingClusterItem implements ClusterItem {
  private final Meeting mMeeting;
  private final String mTime;
  private final LatLng mPosition;
  private final @ColorInt int mColor;

  MeetingClusterItem(Meeting meeting, String time, LatLng position, @ColorInt int color) {
    mMeeting = meeting;
    mTime = time;
    mPosition = position;
    mColor = color;
  }

  @Override
  public LatLng getPosition() {
    return mPosition;
  }

  @Override
  public String getTitle() {
    return mMeeting.meetingName;
  }

  @Override
  public String getSnippet() {
    return mTime;
  }

  Meeting getMeeting() {
    return mMeeting;
  }

  @ColorInt int getColor() {
    return mColor;
  }
}
