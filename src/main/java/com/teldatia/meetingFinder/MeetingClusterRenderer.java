/*
 * Extends the maps utility's default cluster renderer so that each single meeting marker gets a
 * hue from the item's colour plus its title and snippet; only single-item rendering is overridden,
 * so clusters keep the default look.
 */
package com.teldatia.meetingFinder;

import android.content.Context;
import android.graphics.Color;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

/** Draws each meeting as a marker in its program's colour. */
class MeetingClusterRenderer extends DefaultClusterRenderer<MeetingClusterItem> {

  MeetingClusterRenderer(Context context, GoogleMap map, ClusterManager<MeetingClusterItem> clusterManager) {
    super(context, map, clusterManager);
  }

  @Override
  protected void onBeforeClusterItemRendered(MeetingClusterItem item, MarkerOptions markerOptions) {
    // defaultMarker takes only a hue, so the colour is converted to HSV and hsv[0] (0 to 360
    // degrees) is used; saturation and value are dropped, so dark and light reds give the same red
    // pin.
    float[] hsv = new float[3];
    Color.colorToHSV(item.getColor(), hsv);
    markerOptions.icon(BitmapDescriptorFactory.defaultMarker(hsv[0]))
        .title(item.getTitle())
        .snippet(item.getSnippet());
  }
}
