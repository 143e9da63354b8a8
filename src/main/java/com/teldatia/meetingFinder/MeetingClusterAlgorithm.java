package com.teldatia.meetingFinder;

import com.google.maps.android.clustering.algo.NonHierarchicalDistanceBasedAlgorithm;

/** Groups only meetings that sit close together on screen, e.g. several at one venue. */
class MeetingClusterAlgorithm extends NonHierarchicalDistanceBasedAlgorithm<MeetingClusterItem> {
  private static final int MAX_DISTANCE_DP = 40;

  MeetingClusterAlgorithm() {
    setMaxDistanceBetweenClusteredItems(MAX_DISTANCE_DP);
  }
}
