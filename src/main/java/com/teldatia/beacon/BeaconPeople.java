/*
 * Shows the user's interpersonal relationships and lets them add, edit, delete, reorder or promote
 * beacon recipients. getData loads the full relationship list from the server into mRelationships
 * and shows it in BeaconPeopleListFragment. Callbacks from the list and from
 * AddRelationshipDialogFragment change mRelationships locally, then post the whole list back to
 * the server. The server's reply replaces mRelationships and normally rebuilds the fragment. A
 * promotion request returns here as JSON and reopens the relationship dialog in promote mode.
 */
package com.teldatia.beacon;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.teldatia.FailureRetryHandler;
import com.teldatia.R;
import com.teldatia.RRNoDrawActivity;
import com.teldatia.databinding.ActivityBeaconPeopleBinding;
import com.teldatia.jsonmapped.SAMapper;
import com.teldatia.jsonmapped.relationships.InterpersonalRelationshipsResponse;
import com.teldatia.jsonmapped.relationships.Relationship;
import com.teldatia.relationships.RelationshipsEventListener;
import com.teldatia.relationships.add.AddRelationshipDialogFragment;
import com.teldatia.relationships.add.AddRelationshipDialogType;
import com.teldatia.relationships.add.AddRelationshipListener;
import com.teldatia.sahttp.SAHTTPDelegate;
import com.teldatia.sahttp.SAHTTPRequest;

import java.util.ArrayList;
import java.util.HashMap;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ObjectNode;

public class BeaconPeople extends RRNoDrawActivity implements RelationshipsEventListener, AddRelationshipListener {

    private ActivityBeaconPeopleBinding binding;
    /**
     * Null until the first getData succeeds. The add, edit and delete callbacks assume it is
     * loaded, and each server reply replaces it.
     */
    private ArrayList<Relationship> mRelationships;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityBeaconPeopleBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupActivity(getString(R.string.beacon_people));
        getData();
    }

    private void showBeaconPeopleListFragment(ArrayList<Relationship> relationships) {
        // Returns without showing anything when isBadStateForFragmentTransaction reports true, so
        // a network reply that arrives at that point leaves the screen unchanged.
        if (isBadStateForFragmentTransaction()) {
            return;
        }

        Fragment fragment = new BeaconPeopleListFragment();
        Bundle args = new Bundle();
        // The full list is passed, not only beacon recipients. beaconPeople() below is the
        // filtered view.
        args.putParcelableArrayList("relationships", relationships);
        fragment.setArguments(args);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction t = fragmentManager.beginTransaction();
        t.replace(R.id.fragment_container, fragment);
        t.commit();
    }

    private void showRelationshipDialog(Bundle args, String tag) {
        if (isBadStateForFragmentTransaction()) {
            return;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction t = fragmentManager.beginTransaction();
        AddRelationshipDialogFragment dialog = new AddRelationshipDialogFragment();
        dialog.setArguments(args);
        dialog.show(t, tag);
    }

    /**
     * Keeps only relationships whose isBeaconRecipient is exactly TRUE, so a null flag counts as
     * not a recipient.
     */
    private ArrayList<Relationship> beaconPeople() {
        ArrayList<Relationship> l = new ArrayList<>();
        for (Relationship r : mRelationships) {
            if (Boolean.TRUE.equals(r.isBeaconRecipient)) {
                l.add(r);
            }
        }
        return l;
    }

    private void getData() {
        binding.throbber.throbber.setVisibility(View.VISIBLE);

        new SAHTTPRequest<>("recovery_path/get_interpersonal_relationships", null, new SAHTTPDelegate<InterpersonalRelationshipsResponse>() {
            @Override
            public void requestFailed(FailureType failureType, String statusMessage, int statusCode, HashMap<String, Object> userInfo) {
                binding.throbber.throbber.setVisibility(View.GONE);
                genericNetworkFailureWithRetry(failureType, new FailureRetryHandler() {
                    @Override
                    public void retry() {
                        getData();
                    }
                });
            }

            @Override
            public void requestSuccess(InterpersonalRelationshipsResponse response, int i) {
                binding.throbber.throbber.setVisibility(View.GONE);

                mRelationships = response.relationships;

                showBeaconPeopleListFragment(mRelationships);
            }
        }, 0, InterpersonalRelationshipsResponse.class, app);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The selected relationship arrives as JSON in the result extras and is parsed back into a
        // Relationship. It then opens in the edit dialog with both the beacon-recipient and
        // promote flags set.
        if (requestCode == BeaconPeopleListFragment.REQUEST_BEACON_PROMOTION && data != null && data.hasExtra("selected_relationship_json")) {
            String json = data.getStringExtra("selected_relationship_json");
            Relationship r = new SAMapper<Relationship>().fromJSON(json, Relationship.class);

            Bundle b = new Bundle();
            b.putInt("dialog_type", AddRelationshipDialogType.ADD_PERSON_OR_ANIMAL.getInt());
            b.putBoolean("mode_add_beacon_recipient", true);
            b.putBoolean("mode_promote_beacon", true);
            b.putParcelable("edit_relationship_arg", r);
            showRelationshipDialog(b, "edit_relationship");
        }
    }

    private boolean hasBeaconPeople() {
        return !beaconPeople().isEmpty();
    }

    private void saveRelationships() {
        saveRelationships(false);
    }

    private void saveRelationships(final boolean background) {
        // A background save hides the throbber, does not rebuild the list on success, and is used
        // only for reordering.
        binding.throbber.throbber.setVisibility(background ? View.GONE : View.VISIBLE);

        ObjectMapper mapper = SAMapper.objectMapperInstance();

        ObjectNode o = mapper.createObjectNode();
        // The whole list is sent each time, so the server's copy is replaced by the current
        // mRelationships rather than patched.
        o.put("relationships", mapper.valueToTree(mRelationships));

        new SAHTTPRequest<>("recovery_path/save_interpersonal_relationships", o, new SAHTTPDelegate<InterpersonalRelationshipsResponse>() {
            @Override
            public void requestFailed(FailureType failureType, String statusMessage, int statusCode, HashMap<String, Object> userInfo) {
                binding.throbber.throbber.setVisibility(View.GONE);
                genericNetworkFailureWithRetry(failureType, new FailureRetryHandler() {
                    @Override
                    public void retry() {
                        // The retry goes through the non-background overload, so a retried save
                        // shows the throbber and rebuilds the list even when the first attempt was
                        // a background save.
                        saveRelationships();
                    }
                });
            }

            @Override
            public void requestSuccess(InterpersonalRelationshipsResponse response, int i) {
                binding.throbber.throbber.setVisibility(View.GONE);

                mRelationships = response.relationships;

                if (!background) {
                    showBeaconPeopleListFragment(mRelationships);
                }
            }
        }, 0, InterpersonalRelationshipsResponse.class, app);
    }

    @Override
    public void addNewRelationship() {
        Bundle b = new Bundle();
        b.putInt("dialog_type", AddRelationshipDialogType.ADD_PERSON_OR_ANIMAL.getInt());
        // Opening the add dialog with this flag makes a new person a beacon recipient. The plain
        // edit dialog below leaves the flag off.
        b.putBoolean("mode_add_beacon_recipient", true);
        showRelationshipDialog(b, "add_relationship");
    }

    @Override
    public void editRelationship(Relationship r) {
        Bundle b = new Bundle();
        b.putInt("dialog_type", AddRelationshipDialogType.ADD_PERSON_OR_ANIMAL.getInt());
        b.putParcelable("edit_relationship_arg", r);
        showRelationshipDialog(b, "edit_relationship");
    }

    @Override
    public void addNewRelationship(Relationship r) {
        mRelationships.add(r);
        saveRelationships();
    }

    @Override
    public void editRelationship(Relationship source, Relationship replacement) {
        // remove matches with equals. The replacement is appended at the end rather than put in
        // the source's position, so editing moves the entry to the bottom of the list.
        mRelationships.remove(source);
        mRelationships.add(replacement);
        saveRelationships();
    }

    @Override
    public void deleteRelationship(Relationship toDelete) {
        mRelationships.remove(toDelete);
        saveRelationships();
    }

    @Override
    public void saveRelationshipsOrder(ArrayList<Relationship> reorderedRelationships) {
        // The reordered list replaces the field wholesale and is saved in the background, without
        // rebuilding the fragment.
        mRelationships = reorderedRelationships;
        saveRelationships(true);
    }
}
