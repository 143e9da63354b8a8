/*
 * Fetches the places to avoid through a PlacesManager, shows them in a list fragment placed in the
 * fragment container, and sends the add, edit, delete and reorder events from its fragments back
 * to the manager. One shared success listener handles every manager reply. It hides the throbber
 * and, for the update-list tag only, rebuilds the list fragment with the returned places, so each
 * add, edit or delete ends in a fresh list. Location permissions are requested in two steps, fine
 * first and then background on API 29 and above. Once both are held, an add flow the list fragment
 * put off is resumed.
 */
package com.teldatia.placesToAvoid;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.teldatia.R;
import com.teldatia.RRNoDrawActivity;
import com.teldatia.databinding.ActivityFragmentWithNavAndToolbarBinding;
import com.teldatia.jsonmapped.placesToAvoid.PlaceToAvoid;
import com.teldatia.placesToAvoid.add.AddPlaceParentDialogFragment;
import com.teldatia.placesToAvoid.add.AddPlacesToAvoidListener;

import java.util.ArrayList;
import java.util.Arrays;

public class PlacesToAvoidActivity extends RRNoDrawActivity implements PlacesToAvoidEventListener, AddPlacesToAvoidListener {

    /**
     * Request codes routed back into onRequestPermissionsResult. The list fragment also sends
     * both, so the two classes must agree on these values.
     */
    public static final int REQUEST_FINE_LOCATION = 1;
    public static final int REQUEST_BACKGROUND_LOCATION = 2;

    /**
     * Tags are passed with each manager request and handed back to the listener. UPDATE_LIST_TAG
     * rebuilds the list on success, while BACKGROUND_TAG only hides the throbber.
     */
    private static final int UPDATE_LIST_TAG = 1;
    private static final int BACKGROUND_TAG = 2;

    private PlacesManager mManager;
    /**
     * Fetch, add, edit, delete and reorder all use this listener, so it must exist before
     * fetchPlacesToAvoid runs at the end of onCreate.
     */
    private PlacesManager.SuccessfulRequestListener mSuccessfulRequestListener;
    private ActivityFragmentWithNavAndToolbarBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityFragmentWithNavAndToolbarBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupActivity(getString(R.string.places_to_avoid));

        mManager = new PlacesManager(this);
        mSuccessfulRequestListener = new PlacesManager.SuccessfulRequestListener() {
            @Override
            public void requestCompleted(ArrayList<PlaceToAvoid> placesToAvoid, int tag) {
                // When isBadStateForFragmentTransaction reports true, the reply is dropped, and
                // the throbber and fragments stay as they were.
                if (isBadStateForFragmentTransaction()) {
                    return;
                }

                binding.throbber.throbber.setVisibility(View.GONE);

                // Replies to a reorder save carry BACKGROUND_TAG and stop here, so the list the
                // user just dragged is not replaced.
                if (tag == UPDATE_LIST_TAG) {
                    if (!placesToAvoid.isEmpty()) {
                        // There is at least one place, so request the location permission
                        // if it hasn't been granted yet.
                        checkFineLocationPermission();
                    }

                    // An empty result is still shown, so the fragment can display its empty text.
                    showListFragment(placesToAvoid);
                }
            }
        };

        fetchPlacesToAvoid();
    }

    /**
     * The throbber is shown before the request; the shared listener hides it when the reply is
     * handled.
     */
    private void fetchPlacesToAvoid() {
        binding.throbber.throbber.setVisibility(View.VISIBLE);
        mManager.fetchPlacesToAvoid(mSuccessfulRequestListener, UPDATE_LIST_TAG);
    }

    /**
     * Returns the list/map mode of the current list fragment. With no fragment yet, or a different
     * fragment, it returns true, so the first list fragment opens in list mode.
     */
    private boolean isListFragmentShowingList() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment instanceof PlacesToAvoidListFragment) {
            return ((PlacesToAvoidListFragment) fragment).isListShowing();
        }

        return true;
    }

    /**
     * A new fragment is built on every call and replaces the old one. It copies the old one's
     * list/map mode, so a refresh after an add, edit or delete keeps the view the user had.
     */
    private void showListFragment(ArrayList<PlaceToAvoid> placesToAvoid) {
        Fragment listFragment = new PlacesToAvoidListFragment();
        Bundle params = new Bundle();
        params.putParcelableArrayList(PlacesToAvoidListFragment.PLACES_TO_AVOID_ARG, placesToAvoid);
        // Note: We base the setting of the 'is shown as list' initial state on the state of the
        // current fragment if it's already the list fragment.  But if it is not the list fragment,
        // default to true.
        params.putBoolean(PlacesToAvoidListFragment.SHOW_LIST_ARG, isListFragmentShowingList());
        listFragment.setArguments(params);

        FragmentManager fm = getSupportFragmentManager();

        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fragment_container, listFragment);
        ft.commit();
    }

    @Override
    public void deletePlace(PlaceToAvoid placeToAvoid) {
        // Delete, edit and add all use UPDATE_LIST_TAG, so on success the list fragment is rebuilt
        // from the places the manager returns.
        mManager.deletePlace(mSuccessfulRequestListener, placeToAvoid, UPDATE_LIST_TAG);
    }

    @Override
    public void savePlacesOrder(ArrayList<PlaceToAvoid> sortedPlacesToAvoid) {
        // Note: The list is not fetched and shown again after reordering.
        mManager.savePlacesToAvoid(
            mSuccessfulRequestListener, sortedPlacesToAvoid, BACKGROUND_TAG);
    }

    @Override
    public void addPlace() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The dialog gets the manager itself. This activity also implements
        // AddPlacesToAvoidListener, whose addNewPlace and editPlace(old, new) below pass changes
        // on to the manager.
        AddPlaceParentDialogFragment dialog = AddPlaceParentDialogFragment.create(mManager);
        dialog.show(ft, "add_place");
    }

    @Override
    public void editPlace(PlaceToAvoid placeToAvoid) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        AddPlaceParentDialogFragment dialog = AddPlaceParentDialogFragment.create(mManager, placeToAvoid);
        dialog.show(ft, "edit_place");
    }

    @Override
    public void editPlace(PlaceToAvoid oldPlaceToAvoid, PlaceToAvoid newPlaceToAvoid) {
        mManager.editPlace(mSuccessfulRequestListener, oldPlaceToAvoid, newPlaceToAvoid, UPDATE_LIST_TAG);
    }

    @Override
    public void addNewPlace(PlaceToAvoid placeToAvoid) {
        mManager.addNewPlace(mSuccessfulRequestListener, placeToAvoid, UPDATE_LIST_TAG);
    }

    @Override
    public void onRequestPermissionsResult(
        int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {

        // When fine is granted, background is requested next (a no-op below API 29) and any
        // waiting add resumes; otherwise the rationale dialog may appear. Example: permissions
        // [ACCESS_FINE_LOCATION] with grantResults [PERMISSION_GRANTED] gives fineIndex 0 and a
        // length of 1, so the grant branch runs.
        if (requestCode == REQUEST_FINE_LOCATION) {
            // grantResults is empty when the request was interrupted, and that counts as a denial.
            // Fine is found by name among the permissions asked for.
            int fineIndex = Arrays.asList(permissions).indexOf(Manifest.permission.ACCESS_FINE_LOCATION);
            if (fineIndex >= 0 && grantResults.length > fineIndex
                    && grantResults[fineIndex] == PackageManager.PERMISSION_GRANTED) {
                checkBackgroundLocationPermission();
                resumeAddFlow();
            } else {
                showNeedLocationPermissionDialog(Manifest.permission.ACCESS_FINE_LOCATION, requestCode);
            }
        } else if (requestCode == REQUEST_BACKGROUND_LOCATION) {
            // Both background requests in this code name a single permission, so index 0 holds its
            // result, and an empty array counts as a denial.
            if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Fine location is checked again after background; it is requested only if it is
                // not held.
                checkFineLocationPermission();
                resumeAddFlow();
            } else {
                showNeedLocationPermissionDialog(Manifest.permission.ACCESS_BACKGROUND_LOCATION, requestCode);

            }
        } else if (hasAllPermissions()) {
            // For any other request code, the waiting add resumes once every needed permission is
            // held; otherwise the base class handles the result.
            resumeAddFlow();
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Runs the add step that the list fragment put off because permissions were missing. Nothing
     * happens unless every needed permission is held and the current fragment is still waiting.
     */
    private void resumeAddFlow() {
        // If the user has just turned on permissions, they should be proceeding with what
        // they were doing.
        if (!hasAllPermissions()) {
            return;
        }
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment instanceof PlacesToAvoidListFragment) {
            PlacesToAvoidListFragment listFragment = (PlacesToAvoidListFragment) fragment;
            if (listFragment.isWaitingAddFlow()) {
                listFragment.doAddFlow();
            }
        }
    }

    /**
     * From API 29 background location is needed as well; below that, fine location alone is
     * enough, which matches checkBackgroundLocationPermission skipping its request there.
     */
    private boolean hasAllPermissions() {
        if (Build.VERSION.SDK_INT >= 29) {
            return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this,
                            Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                    == PackageManager.PERMISSION_GRANTED;
        }

        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    private void checkBackgroundLocationPermission() {
        // Background location is a separate runtime permission only from API 29, so older versions
        // never ask for it here.
        if (android.os.Build.VERSION.SDK_INT < 29) {
            return;
        }

        if (ContextCompat.checkSelfPermission(
                this, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted yet
            ActivityCompat.requestPermissions(this,
                    new String[] {Manifest.permission.ACCESS_BACKGROUND_LOCATION},
                    REQUEST_BACKGROUND_LOCATION);

        }
    }

    /**
     * The answer arrives in onRequestPermissionsResult under REQUEST_FINE_LOCATION.
     */
    private void checkFineLocationPermission() {
        if (ContextCompat.checkSelfPermission(
            this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            // Permission is not granted yet
            ActivityCompat.requestPermissions(this,
                new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_FINE_LOCATION);
        }
    }

    private void showNeedLocationPermissionDialog(String permissionName, int requestCode) {
        // When shouldShowRequestPermissionRationale returns false, no dialog appears and the
        // screen stays as it is. The grant button repeats the request with the same permission and
        // code, so its answer comes back through the same branch. Go back closes the activity.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissionName)) {
            new AlertDialog.Builder(this)
                .setTitle(R.string.location_permission_needed)
                .setMessage(R.string.this_feature_requires_location_permission)
                .setPositiveButton(
                    R.string.grant_permission,
                    (dialog, which) ->
                        ActivityCompat.requestPermissions(PlacesToAvoidActivity.this,
                            new String[] { permissionName }, requestCode))
                .setNegativeButton(R.string.go_back, (dialog, which) -> {
                    finish();
                })
                .show();
        }
    }
}
