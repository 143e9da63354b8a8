/*
 * Entry that shows a Google map with a red circle of the given radius around a latitude and
 * longitude. findViews must run before bind: it creates the SupportMapFragment once and puts it in
 * map_holder, and bind then requests that fragment's map asynchronously. When the map is ready,
 * any earlier circle is removed and the my-location layer is enabled if fine-location permission
 * is granted. The camera is then fitted to the new circle once the map has loaded.
 */
package com.teldatia.logs.modelview;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.teldatia.R;
import com.teldatia.placesToAvoid.PlacesToAvoidHelper;

public class MapEntry implements Entry {
    /**
     * Pixels of padding kept around the circle's bounds when the camera is fitted.
     */
    private static final int MAP_PADDING_PX = 200;
    protected Float mLat;
    protected Float mLong;
    protected int mDistanceInMeters;
    private Circle mLocationCircle;
    private FragmentActivity mFragmentActivity;
    private SupportMapFragment mMapFragment;

    public MapEntry(FragmentActivity fragmentActivity, Float lat, Float lng, int distanceInMeters) {
        mFragmentActivity = fragmentActivity;
        mLat = lat;
        mLong = lng;
        mDistanceInMeters = distanceInMeters;
    }

    private Context getContext() {
        return mFragmentActivity;
    }

    @Override
    public void bind() {
        // mLat and mLong are boxed Floats, so a null value fails at unboxing here.
        final LatLng latLng = new LatLng(mLat, mLong);

        mMapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(final GoogleMap googleMap) {
                // Removing the earlier circle stops repeated bind calls from stacking circles on
                // the same map.
                if (mLocationCircle != null) {
                    mLocationCircle.remove();
                }

                // Only fine location is checked. Without it the circle is still drawn, but there
                // is no location dot or button.
                boolean foregroundPermissionGranted = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;

                if (foregroundPermissionGranted) {
                    googleMap.setMyLocationEnabled(true);
                    googleMap.getUiSettings().setMyLocationButtonEnabled(true);
                }

                // Radius is in meters, so a distance of 150 draws a circle 150 m across from
                // centre to edge.
                mLocationCircle = googleMap.addCircle(new CircleOptions().center(latLng).radius(mDistanceInMeters).strokeColor(getContext().getResources().getColor(R.color.red)).fillColor(getContext().getResources().getColor(R.color.translucent_red)));

                // The bounds are derived from the circle itself, so the fitted camera shows the
                // whole circle plus the padding.
                final LatLngBounds bounds = PlacesToAvoidHelper.getLatLngBounds(mLocationCircle);
                final CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, MAP_PADDING_PX);

                // Fitting to bounds needs the map's final size, so the camera animation waits
                // until the map reports it has loaded.
                googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                    @Override
                    public void onMapLoaded() {
                        googleMap.animateCamera(cu);
                    }
                });
            }
        });
    }

    @Override
    public void findViews(View view) {
        // The fragment is reused across findViews calls. replace puts it into map_holder in place
        // of whatever is already there.
        if (mMapFragment == null) {
            mMapFragment = SupportMapFragment.newInstance();
        }

        mFragmentActivity.getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.map_holder, mMapFragment)
                .commit();
    }

    @Override
    public Type getType() {
        return Type.MAP;
    }

    @Override
    public int getLayout() {
        return R.layout.map_entry;
    }
}
