/*
 * STAND-IN for Google Play services under Robolectric (not app code): see PlayServices.
 * A SupportMapFragment shows an empty view and answers getMapAsync with a GoogleMap over a
 * recording delegate (StandInMap), one map per fragment, delivered on the main looper.
 */
package com.teldatia.stubs.playservices;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(SupportMapFragment.class)
public class ShadowSupportMapFragment {
  @RealObject
  private SupportMapFragment realFragment;
  private StandInMap map;

  @Implementation
  protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return new FrameLayout(inflater.getContext());
  }

  @Implementation
  protected void getMapAsync(OnMapReadyCallback callback) {
    if (map == null) {
      map = new StandInMap();
      PlayServices.maps.add(map);
    }
    new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map.googleMap));
  }
}
