/*
 * Runs a full-screen search dialog that fills a LocationAdapter from two sources: a
 * LocationFetcher answering submitted queries, and the fused provider's last known location, which
 * becomes a current-location row at the top. mCurrentLocation is shared by both: once set, it is
 * the point results are sorted by and it is prepended to every new result list. Tapping a row
 * hands it to the host activity and closes the dialog.
 */
package com.teldatia.util.location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.gms.location.LocationServices;
import com.teldatia.R;
import com.teldatia.databinding.FragmentSearchLocationBinding;

import java.util.ArrayList;

/**
 * Dialog to pick a search location: the current location or a place found by name. The pick goes
 * to the host activity's OnSearchLocationSelectedListener.
 */
public class SearchLocationFragment extends DialogFragment implements LocationFetcher.OnLocationsFetchedListener {

  public interface OnSearchLocationSelectedListener {
    void searchLocationSelected(SearchLocation searchLocation);

    boolean hasAlreadyDeniedLocationPermissions();
  }

  private FragmentSearchLocationBinding binding;
  /**
   * Stays null when the host activity doesn't implement the interface; picks are then ignored, and
   * the permission check treats the user as not having denied.
   */
  private OnSearchLocationSelectedListener mListener;
  private LocationFetcher mLocationFetcher;
  private LocationAdapter mAdapter;
  private SearchLocation mCurrentLocation;

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    if (context instanceof OnSearchLocationSelectedListener) {
      mListener = (OnSearchLocationSelectedListener) context;
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(STYLE_NO_TITLE, R.style.DialogFullScreen);
    // The fetcher reports back to onLocationsFetched on the main thread.
    mLocationFetcher = new LocationFetcher(getContext(), this);
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    binding = FragmentSearchLocationBinding.inflate(inflater, container, false);
    return binding.getRoot();
  }

  @SuppressLint("MissingPermission")
  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The layout's map container and done button are not used in this dialog.
    binding.searchMapContainer.setVisibility(View.GONE);
    binding.doneButton.setVisibility(View.GONE);
    binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    mAdapter = new LocationAdapter(getContext(), new ArrayList<>(), location -> {
      // Deselecting a row reports null, which is ignored, so only a real pick closes the dialog.
      if (location != null && mListener != null) {
        mListener.searchLocationSelected(location);
        dismiss();
      }
    });
    binding.recyclerView.setAdapter(mAdapter);
    // Expands the search view so the field is open for input right away.
    binding.searchView.setIconified(false);
    binding.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
      @Override
      public boolean onQueryTextSubmit(String query) {
        // Until the last location arrives mCurrentLocation is null, so results keep the geocoder's
        // order.
        mLocationFetcher.fetchLocations(query, mCurrentLocation);
        return true;
      }

      @Override
      public boolean onQueryTextChange(String newText) {
        // Returning false leaves typing to the search view's default handling; a search runs only
        // on submit.
        return false;
      }
    });
    // A denial recorded by the host skips the lookup even if a permission is granted at this
    // point.
    boolean denied = mListener != null && mListener.hasAlreadyDeniedLocationPermissions();
    if (!denied && (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        || ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
      // Either fine or coarse permission is enough, and getLastLocation can still report a null
      // location.
      LocationServices.getFusedLocationProviderClient(getContext()).getLastLocation()
          .addOnSuccessListener(location -> {
            // binding is null once the view is destroyed, so a late answer is dropped.
            if (location != null && binding != null) {
              mCurrentLocation = new SearchLocation(getString(R.string.current_location),
                  location.getLatitude(), location.getLongitude(), false);
              mAdapter.insertElementAt(0, mCurrentLocation);
            }
          });
    }
  }

  @Override
  public void onLocationsFetched(ArrayList<SearchLocation> locations) {
    if (mCurrentLocation != null) {
      // locations is the fresh list built by deliver, so prepending here touches no other list.
      locations.add(0, mCurrentLocation);
    }
    // Replaces the rows, which also clears any selection.
    mAdapter.updateLocations(locations);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    binding = null;
  }
}
