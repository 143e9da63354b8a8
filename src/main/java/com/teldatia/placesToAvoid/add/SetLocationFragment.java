/*
 * Lets the user choose the location of a place to avoid, from the device's last known position or
 * from search results, and hands it back to the parent dialog. onCreate checks permission and
 * reads the last location, which becomes a "current location" row at the top of the list. A
 * submitted query goes to LocationFetcher, whose results come back through onLocationsFetched and
 * replace the list. Picking a row shows the map and pans to it; from then on, each camera stop
 * swaps the fixed centre pin for a red marker. The done button turns that marker, or the selected
 * row, into a PlaceToAvoid and pops back to ADD_PLACE.
 */
package com.teldatia.placesToAvoid.add;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.teldatia.R;
import com.teldatia.databinding.FragmentSearchLocationBinding;
import com.teldatia.jsonmapped.placesToAvoid.Coordinates;
import com.teldatia.jsonmapped.placesToAvoid.PlaceToAvoid;
import com.teldatia.util.KeyboardUtil;
import com.teldatia.util.dialog.RRDialogChildFragment;
import com.teldatia.util.location.LocationAdapter;
import com.teldatia.util.location.LocationFetcher;
import com.teldatia.util.location.SearchLocation;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

/**
 * Child page of the add-place dialog that reports its type as SET_LOCATION and receives search
 * results as the fetcher's listener.
 */
public class SetLocationFragment extends RRDialogChildFragment<AddPlaceParentDialogFragment.PlaceDialogType> implements LocationFetcher.OnLocationsFetchedListener {

    /**
     * Request code passed to requestPermissions in onCreate and matched in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_LOCATION_PERMISSION = 4;
    /**
     * Zoom level used by the camera animation when a row is selected.
     */
    private static final float ZOOM_LEVEL = 16f;

    private FragmentSearchLocationBinding binding;
    protected SupportMapFragment mapFragment;
    private LocationAdapter mAdapter;
    private LocationFetcher mLocationFetcher;
    /**
     * Row built from the last known device position; it is kept at index 0 and put back alone when
     * the search text is cleared.
     */
    private SearchLocation mCurrentLocation;
    /**
     * Red marker at the camera centre; it is null while the camera moves and before the first pan
     * after a selection finishes.
     */
    private Marker mCurrentMarker = null;
    /**
     * Backing list for the adapter; each batch of search results replaces it as a whole.
     */
    private ArrayList<SearchLocation> mLocations = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Search results from this fetcher arrive in onLocationsFetched.
        mLocationFetcher = new LocationFetcher(getContext(), this);
        // Either permission is enough to read the last location; when neither is granted, only
        // fine location is requested.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        || ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            fetchLastLocation();
        } else {
            requestPermissions(new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION_PERMISSION);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentSearchLocationBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onLocationsFetched(ArrayList<SearchLocation> locations) {
        updateLocations(locations);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_LOCATION_PERMISSION:
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        // The grant check runs for any request code, and only the first result is read; an empty
        // result array counts as a denial.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            showNoLocationPermissionDialog();
        } else {
            fetchLastLocation();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Searches near the current-location row, which is still null if no last location
                // has arrived yet; returning true marks the submit as handled.
                KeyboardUtil.hideKeyboard(getContext(), binding.searchView);
                mLocationFetcher.fetchLocations(query, getCurrentLocation());
                return true;
            }
            @Override
            public boolean onQueryTextChange(String newText) {
                // Clearing the text resets the screen: the map and done button are hidden, the
                // list shrinks to the current-location row if there is one, and the selection is
                // dropped.
                if (TextUtils.isEmpty(newText)) {
                    binding.searchMapContainer.setVisibility(View.GONE);
                    binding.doneButton.setVisibility(View.GONE);
                    mLocations.clear();
                    if (mCurrentLocation != null) {
                        mLocations.add(mCurrentLocation);
                    }
                    if (mAdapter != null) {
                        mAdapter.updateLocations(mLocations);
                        mAdapter.setSelectedView(null);
                    }
                }
                return false;
            }
        });
        // The map fragment is kept in a field so a recreated view reuses it, but it is placed into
        // the holder again on every view creation.
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
        }
        getChildFragmentManager().beginTransaction().replace(R.id.search_map_holder, mapFragment).commit();
        binding.searchMapContainer.setVisibility(View.GONE);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new LocationAdapter(getContext(), mLocations, newSelectedLocation -> {
            // The adapter reports null when a row is deselected.
            if (newSelectedLocation == null) {
                binding.doneButton.setVisibility(View.GONE);
                binding.searchMapContainer.setVisibility(View.GONE);
            } else {
                binding.doneButton.setVisibility(View.VISIBLE);
                binding.searchMapContainer.setVisibility(View.VISIBLE);
                addMarkerAndPan(newSelectedLocation);
            }
        });
        binding.recyclerView.setAdapter(mAdapter);
        binding.doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // With no selected row, an empty bundle is popped back.
                if (mAdapter != null && mAdapter.getSelectedLocation() != null) {
                    // Until the pan ends there is no marker, and the selected place is used.
                    SearchLocation selected = mAdapter.getSelectedLocation();
                    PlaceToAvoid placeToAvoid = new PlaceToAvoid();
                    placeToAvoid.mapLocationDescription = mCurrentMarker != null ? mCurrentMarker.getTitle() : selected.title;
                    placeToAvoid.coordinates = new Coordinates();
                    placeToAvoid.coordinates.latitude = mCurrentMarker != null ? mCurrentMarker.getPosition().latitude : selected.latitude;
                    placeToAvoid.coordinates.longitude = mCurrentMarker != null ? mCurrentMarker.getPosition().longitude : selected.longitude;
                    bundle.putParcelable("location_info_arg", placeToAvoid);
                }
                getListener().popFragment(AddPlaceParentDialogFragment.PlaceDialogType.ADD_PLACE, bundle);
            }
        });
    }

    @Override
    public AddPlaceParentDialogFragment.PlaceDialogType getDialogType() {
        return AddPlaceParentDialogFragment.PlaceDialogType.SET_LOCATION;
    }

    @SuppressLint("MissingPermission")
    private void fetchLastLocation() {
        FusedLocationProviderClient fusedLocationClient = LocationServices.getFusedLocationProviderClient(getContext());
        fusedLocationClient.getLastLocation()
                .addOnSuccessListener(new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        addOrUpdateCurrentLocation(location);
                    }
                });
    }

    /**
     * Removes the old marker, enables the my-location layer when fine permission is held, and
     * waits for the map to load before animating to the selection. Only when the animation
     * finishes are the camera listeners set up with this selection's title; if it is cancelled,
     * nothing is set up.
     */
    private void addMarkerAndPan(SearchLocation newSelectedLocation) {
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                if (mCurrentMarker != null) {
                    mCurrentMarker.remove();
                    mCurrentMarker = null;
                }
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    googleMap.setMyLocationEnabled(true);
                    googleMap.getUiSettings().setMyLocationButtonEnabled(true);
                }

                CameraUpdate update = CameraUpdateFactory.newLatLngZoom(new LatLng(newSelectedLocation.latitude, newSelectedLocation.longitude), ZOOM_LEVEL);
                googleMap.setOnMapLoadedCallback(() -> googleMap.animateCamera(update, new GoogleMap.CancelableCallback() {
                    @Override
                    public void onFinish() {
                        setupCenteredMarkerHandling(googleMap, newSelectedLocation.title);
                    }

                    @Override
                    public void onCancel() {
                    }
                }));
            }
        });
    }

    /**
     * Tints the drawable red and renders it to a bitmap; mutate keeps the tint off other users of
     * the same drawable. It returns null when the resource is not a VectorDrawable.
     */
    private Bitmap getRedBitmap(@DrawableRes int resId) {
        Drawable vectorDrawable = AppCompatResources.getDrawable(getContext(), resId);
        vectorDrawable.mutate().setColorFilter(getResources().getColor(R.color.red), PorterDuff.Mode.SRC_IN);
        if (vectorDrawable instanceof VectorDrawable) {
            return getBitmap((VectorDrawable) vectorDrawable);
        }
        return null;
    }

    /**
     * Draws the vector at its intrinsic size onto a new ARGB_8888 bitmap of the same size.
     */
    private static Bitmap getBitmap(VectorDrawable vectorDrawable) {
        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(),
                vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        vectorDrawable.draw(canvas);
        return bitmap;
    }

    /**
     * Drops a red marker titled with the place name at the camera target and hides the centre pin.
     * If the target still matches the selected row to four decimals, the title stays. For example,
     * 40.41678 and 40.41682 both round to 40.4168 and count as equal. Otherwise a new title is
     * looked up.
     */
    private void onCameraMoveDone(GoogleMap googleMap, String placeName) {
        mCurrentMarker = googleMap.addMarker(new MarkerOptions()
                .position(googleMap.getCameraPosition().target)
                .title(placeName)
                .icon(BitmapDescriptorFactory.fromBitmap(getRedBitmap(R.drawable.ic_baseline_location_on_24))));
        binding.stableMarker.setVisibility(View.GONE);
        if (equalsIsh(mAdapter.getSelectedLocation().latitude, googleMap.getCameraPosition().target.latitude, 4)
            && equalsIsh(mAdapter.getSelectedLocation().longitude, googleMap.getCameraPosition().target.longitude, 4)) {
            return;
        }
        // Look up a name for the new camera target to use as the marker title
        final Marker requestMarker = mCurrentMarker;
        LocationFetcher locationFetcher = new LocationFetcher(getContext(), new LocationFetcher.OnLocationsFetchedListener() {
            @Override
            public void onLocationsFetched(ArrayList<SearchLocation> locations) {
                // A later camera move may have removed or replaced the marker before the results
                // arrive. In that case nothing is set.
                if (mCurrentMarker != null && mCurrentMarker == requestMarker) {
                    // An empty result list or a blank first title leaves the marker with an empty
                    // title.
                    if (locations.size() > 0 && !TextUtils.isEmpty(locations.get(0).title)) {
                        mCurrentMarker.setTitle(locations.get(0).title);
                    } else {
                        mCurrentMarker.setTitle("");
                    }
                }
            }
        });
        // The lookup uses the query "." with the camera target as the location.
        locationFetcher.fetchLocations(".", new SearchLocation(googleMap.getCameraPosition().target));
    }

    /**
     * While the camera moves, the map marker is removed and the fixed centre pin stands in for it.
     */
    private void onCameraMoveStarted() {
        if (mCurrentMarker != null) {
            mCurrentMarker.remove();
            mCurrentMarker = null;
        }
        binding.stableMarker.setVisibility(View.VISIBLE);
    }

    /**
     * Rounds half up at i decimal places, working on the exact binary value of the double.
     */
    private double roundDouble(Double d, int i) {
        BigDecimal bd = new BigDecimal(d.doubleValue());
        return bd.setScale(i, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Compares two coordinates after rounding each to the given number of decimal places.
     */
    private boolean equalsIsh(double d1, double d2, int decimalPlaces) {
        return roundDouble(d1, decimalPlaces) == roundDouble(d2, decimalPlaces);
    }

    /**
     * A move start removes the marker, and both a cancelled move and an idle camera place it
     * again. Each setter replaces the map's earlier listener of that kind, so only the latest
     * place name is used.
     */
    private void setupCenteredMarkerHandling(GoogleMap googleMap, String placeName) {
        googleMap.setOnCameraMoveStartedListener(i -> onCameraMoveStarted());
        googleMap.setOnCameraMoveCanceledListener(() -> onCameraMoveDone(googleMap, placeName));
        googleMap.setOnCameraIdleListener(() -> onCameraMoveDone(googleMap, placeName));
    }

    private SearchLocation getCurrentLocation() {
        return mCurrentLocation;
    }

    /**
     * A null location only shows a notice. The first fix inserts the current-location row at index
     * 0 in the list and, if the view exists, in the adapter. Later fixes update that row's
     * coordinates in place.
     */
    private void addOrUpdateCurrentLocation(Location lastLocation) {
        if (lastLocation == null) {
            new AlertDialog.Builder(getContext())
                    .setTitle(R.string.current_location_not_found)
                    .setMessage(R.string.turn_on_location_for_better_search_results)
                    .setNeutralButton(R.string.ok, null)
                    .setCancelable(true)
                    .create().show();
        } else if (mCurrentLocation == null) {
            mCurrentLocation = new SearchLocation(getString(R.string.current_location), lastLocation.getLatitude(), lastLocation.getLongitude(), false);
            mLocations.add(0, mCurrentLocation);
            if (mAdapter != null) {
                mAdapter.insertElementAt(0, mCurrentLocation);
            }
        } else {
            mCurrentLocation.latitude = lastLocation.getLatitude();
            mCurrentLocation.longitude = lastLocation.getLongitude();
            if (mAdapter != null) {
                mAdapter.updateElementAt(0, mCurrentLocation);
            }
        }
    }

    private void updateLocations(ArrayList<SearchLocation> locations) {
        // The current-location row is not re-added here; only clearing the search text puts it
        // back.
        mLocations = locations;
        if (mAdapter != null) {
            mAdapter.updateLocations(locations);
        }
    }

    /**
     * Explains that location is unavailable; OK just dismisses the dialog.
     */
    private void showNoLocationPermissionDialog() {
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.unable_to_get_location)
                .setMessage(R.string.to_use_places_to_avoid_youll_need_location)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }
}
