/*
 * Shows one logged enter or exit event for a place to avoid as three parts: its detail text, any
 * linked auto-intervention response, and a map of the region circle. loadData finds the enter
 * event, which is either the event itself or its paired enter event, and loads the response linked
 * to it. onCreate fetches the user's places, and the shared request listener shows the edit button
 * only when a place's name equals the event's region id. Add, edit and delete requests from the
 * place dialog all reuse that listener, so each returned list runs the same match again.
 */
package com.teldatia.logs.modelview;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.teldatia.R;
import com.teldatia.db.BaseModel;
import com.teldatia.db.PlacesToAvoidRegionEvent;
import com.teldatia.db.WhyNearOrAtPlaceToAvoid;
import com.teldatia.jsonmapped.placesToAvoid.PlaceToAvoid;
import com.teldatia.placesToAvoid.PlacesManager;
import com.teldatia.placesToAvoid.add.AddPlaceParentDialogFragment;
import com.teldatia.placesToAvoid.add.AddPlacesToAvoidListener;
import com.teldatia.util.analytics.RRAnalytics;

import java.util.ArrayList;

public class PlacesToAvoidRegionEventLogView extends BaseModelViewActivity<PlacesToAvoidRegionEvent> implements AddPlacesToAvoidListener {

    private PlacesManager mManager;
    private PlacesManager.SuccessfulRequestListener mSuccessfulRequestListener;
    /**
     * Set by the request listener to the first fetched place whose name matches the region id, and
     * set to null when none matches. edit() passes it to the dialog.
     */
    private PlaceToAvoid mEditPlace;
    /**
     * Filled by loadData. It stays null when the event has no enter event or when no response is
     * linked to that enter event.
     */
    private WhyNearOrAtPlaceToAvoid mWhyNear;

    @Override
    protected String getActivityTitle() {
        // The title is set instead in onCreate, as entered or exited depending on the event type.
        return null;
    }

    @Override
    protected String getDeleteEndpoint() {
        // No delete endpoint is given, and onCreate hides the delete button.
        return null;
    }

    @Override
    protected boolean canEdit() {
        return true;
    }

    @Override
    protected void addModelSections() {
        addEntry(new RichTextEntry(getBaseModel().formattedDetail(this)));

        // The responses section is added only when loadData found a linked response.
        if (mWhyNear != null) {
            ArrayList<String> titles = new ArrayList<String>() {{
                add(getString(R.string.auto_intervention_responses));
            }};

            ArrayList<BaseModel> models = new ArrayList<BaseModel>() {{
                add(mWhyNear);
            }};

            addEntry(new BaseModelsDateViewEntry(PlacesToAvoidRegionEventLogView.this, titles, models));
        }

        addEntry(new MapEntry(this, getBaseModel().regionCenterLatitude(), getBaseModel().regionCenterLongitude(), getBaseModel().regionRadiusMeters()));
    }

    @Override
    protected void loadData() {
        super.loadData();

        PlacesToAvoidRegionEvent associatedRegionEvent;
        // For an exit event, the linked response is looked up through its enter event.
        if (baseModel.isEnterEvent()) {
            associatedRegionEvent = baseModel;
        } else {
            associatedRegionEvent = baseModel.getEnterEvent();
        }

        // With no enter event, the state is logged to analytics and mWhyNear keeps its earlier
        // value, which is null on the first load.
        if (associatedRegionEvent == null) {
            RRAnalytics.event(screenName(), "InvalidState", "noEnterEvent", "OL8phaib");
            return;
        }

        mWhyNear = WhyNearOrAtPlaceToAvoid.associatedWithEvent(app.db(), app.dbCryptoKey(), associatedRegionEvent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a model, setup stops here, so the manager and the listener are never created.
        if (getBaseModel() == null) {
            return;
        }

        mManager = new PlacesManager(this);
        mSuccessfulRequestListener = new PlacesManager.SuccessfulRequestListener() {
            @Override
            public void requestCompleted(ArrayList<PlaceToAvoid> places, int requestCode) {
                // The first name match wins and shows the edit button. The loop stops at that
                // match.
                for (PlaceToAvoid place : places) {
                    if (place.name.equals(baseModel.regionId())) {
                        mEditPlace = place;
                        binding.editButton.setVisibility(View.VISIBLE);
                        return;
                    }
                }
                // When no place matches, including when the list is empty, the edit target is
                // cleared and the button is hidden.
                mEditPlace = null;
                binding.editButton.setVisibility(View.GONE);
            }
        };

        binding.editButton.setText(R.string.edit_place);
        // The button stays hidden until a fetch confirms a matching place exists.
        binding.editButton.setVisibility(View.GONE);

        binding.deleteButton.setVisibility(View.GONE);

        resetTitle(getString(getBaseModel().isEnterEvent() ? R.string.entered_region : R.string.exited_region));

        // Request code 0 is used, as in every other manager call in this class.
        mManager.fetchPlacesToAvoid(mSuccessfulRequestListener, 0);
    }

    @Override
    protected String getHeaderText() {
        return String.format("%s - %s", getDateStr(), getTimeFormatter().format(getBaseModel().localtime()));
    }

    @Override
    public void deletePlace(PlaceToAvoid place) {
        mManager.deletePlace(mSuccessfulRequestListener, place, 0);
    }

    @Override
    public void addNewPlace(PlaceToAvoid place) {
        mManager.addNewPlace(mSuccessfulRequestListener, place, 0);
    }

    @Override
    public void editPlace(PlaceToAvoid existingPlace, PlaceToAvoid editedPlace) {
        mManager.editPlace(mSuccessfulRequestListener, existingPlace, editedPlace, 0);
    }

    @Override
    protected void edit() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Passes the place matched by the last completed request.
        AddPlaceParentDialogFragment fragment = AddPlaceParentDialogFragment.create(mManager, mEditPlace);

        fragment.show(fragmentTransaction, "edit_place");
    }
}
