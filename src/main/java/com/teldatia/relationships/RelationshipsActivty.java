/*
 * Keeps the relationship list in memory and in step with the server. Every change, whether add,
 * edit, delete or a finished drag, builds the new list and posts it whole through save. The
 * server's reply then replaces mRelationships, and save with null loads the list at start. The
 * inner adapter renders mRelationships and swaps items during drags, while ReorderHelper drives
 * reorder mode from its menu items and reports when a drag is done. Adding and editing both open
 * AddRelationshipDialogFragment, whose result comes back through the AddRelationshipListener
 * methods.
 */
package com.teldatia.relationships;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teldatia.R;
import com.teldatia.RRNoDrawActivity;
import com.teldatia.jsonmapped.SAMapper;
import com.teldatia.jsonmapped.relationships.InterpersonalRelationshipsResponse;
import com.teldatia.jsonmapped.relationships.Relationship;
import com.teldatia.relationships.add.AddRelationshipDialogFragment;
import com.teldatia.relationships.add.AddRelationshipDialogType;
import com.teldatia.relationships.add.AddRelationshipListener;
import com.teldatia.sahttp.SAHTTPDelegate;
import com.teldatia.sahttp.SAHTTPRequest;
import com.teldatia.util.OnSingleClickListener;
import com.teldatia.util.reorder.ItemReorderAdapter;
import com.teldatia.util.reorder.ReorderHelper;
import com.teldatia.util.reorder.SimpleReorderEventListener;

import org.codehaus.jackson.node.ObjectNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/** The user's people and animals: list, add, edit, delete and reorder the shared relationship list. */
public class RelationshipsActivty extends RRNoDrawActivity implements RelationshipsEventListener, AddRelationshipListener {

    /**
     * Replaced wholesale by each server reply; the adapter reads it directly, so every change to
     * it is paired with a notify call.
     */
    private ArrayList<Relationship> mRelationships = new ArrayList<>();
    private final ReorderHelper mReorderHelper = new ReorderHelper();
    private final Adapter mAdapter = new Adapter();
    private View mEmptyText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relationships);
        setupActivity(getString(R.string.relationships));
        mEmptyText = findViewById(R.id.emptyText);

        RecyclerView list = findViewById(R.id.recyclerView);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(mAdapter);
        // The helper needs the adapter to move items and switch reorder mode, and the RecyclerView
        // to attach drag handling.
        mReorderHelper.setAdapter(mAdapter);
        mReorderHelper.attachRecyclerView(list);
        mReorderHelper.setOnReorderEventListener(new SimpleReorderEventListener() {
            @Override
            public void reorderDone() {
                // Drags have already swapped mRelationships in place, so its current order is what
                // gets posted.
                saveRelationshipsOrder(mRelationships);
            }
        });
        findViewById(R.id.addButton).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                addNewRelationship();
            }
        });
        // Null loads the list instead of saving.
        save(null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        mReorderHelper.inflateMenuItems(menu, getMenuInflater());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The helper handles its own menu items first; any other item goes to the default
        // handling.
        return mReorderHelper.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    /** Posts the whole list (or, with null, loads it); the reply replaces the list. */
    private void save(final ArrayList<Relationship> relationships) {
        // The throbber is shown for both loading and saving, and hidden in both callbacks.
        throbber.setVisibility(View.VISIBLE);
        ObjectNode body = null;
        if (relationships != null) {
            // The body is an object with the list under "relationships"; when loading, the body
            // stays null.
            body = SAMapper.objectMapperInstance().createObjectNode();
            body.put("relationships", SAMapper.objectMapperInstance().valueToTree(relationships));
        }
        // A null list selects the get endpoint; otherwise the list is posted to the save endpoint.
        new SAHTTPRequest<>(relationships == null ? "recovery_path/get_interpersonal_relationships"
                : "recovery_path/save_interpersonal_relationships", body, new SAHTTPDelegate<InterpersonalRelationshipsResponse>() {
            @Override
            public void requestSuccess(InterpersonalRelationshipsResponse response, int requestId) {
                throbber.setVisibility(View.GONE);
                setupToolbar(); // the edit dialog made its own toolbar the action bar
                // The server's reply, not the posted list, becomes the new list.
                mRelationships = response.relationships;
                mEmptyText.setVisibility(mRelationships.isEmpty() ? View.VISIBLE : View.GONE);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void requestFailed(FailureType f, String message, int requestId, HashMap<String, Object> info) {
                throbber.setVisibility(View.GONE);
                // The retry lambda captures the same list, so a retry repeats the same request.
                genericNetworkFailureWithRetry(f, () -> save(relationships));
            }
        }, 0, InterpersonalRelationshipsResponse.class, app);
    }

    private void showDialog(Relationship edit) {
        // Does nothing when a fragment transaction cannot be committed now.
        if (isBadStateForFragmentTransaction()) return;
        Bundle b = new Bundle();
        b.putInt("dialog_type", AddRelationshipDialogType.ADD_PERSON_OR_ANIMAL.getInt());
        // Only in edit mode does the dialog get the relationship, and the fragment tag differs
        // between the two modes.
        if (edit != null) b.putParcelable("edit_relationship_arg", edit);
        AddRelationshipDialogFragment dialog = new AddRelationshipDialogFragment();
        dialog.setArguments(b);
        dialog.show(getSupportFragmentManager().beginTransaction(), edit == null ? "add_relationship" : "edit_relationship");
    }

    @Override
    public void addNewRelationship() {
        showDialog(null);
    }

    @Override
    public void editRelationship(Relationship relationship) {
        showDialog(relationship);
    }

    @Override
    public void saveRelationshipsOrder(ArrayList<Relationship> reorderedRelationships) {
        save(reorderedRelationships);
    }

    @Override
    public void addNewRelationship(Relationship relationship) {
        // Works on a copy, so the shown list stays unchanged until the server replies.
        ArrayList<Relationship> l = new ArrayList<>(mRelationships);
        l.add(relationship);
        save(l);
    }

    @Override
    public void editRelationship(Relationship oldRelationship, Relationship newRelationship) {
        ArrayList<Relationship> l = new ArrayList<>(mRelationships);
        // indexOf uses Relationship.equals; if no match is found, the list is posted unchanged.
        int i = l.indexOf(oldRelationship);
        if (i >= 0) l.set(i, newRelationship);
        save(l);
    }

    @Override
    public void deleteRelationship(Relationship relationship) {
        ArrayList<Relationship> l = new ArrayList<>(mRelationships);
        // Removes the first equal element; if there is none, the unchanged list is posted.
        l.remove(relationship);
        save(l);
    }

    private class Adapter extends RecyclerView.Adapter<RelationshipViewHolder> implements ItemReorderAdapter {
        private boolean mReorderMode;

        @NonNull
        @Override
        public RelationshipViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RelationshipViewHolder(getLayoutInflater().inflate(R.layout.list_item_relationship, parent, false), mReorderHelper);
        }

        @Override
        public void onBindViewHolder(@NonNull RelationshipViewHolder holder, int position) {
            // Captured for the click listener, so editing receives the item that was shown at bind
            // time.
            Relationship r = mRelationships.get(position);
            holder.bind(r, mReorderMode, new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    editRelationship(r);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mRelationships.size();
        }

        @Override
        public void onItemMove(int fromPosition, int toPosition) {
            // Swaps the two positions in the live list; nothing is saved until reorderDone fires.
            Collections.swap(mRelationships, fromPosition, toPosition);
            notifyItemMoved(fromPosition, toPosition);
        }

        @Override
        public void setReorderMode(boolean reorderMode) {
            mReorderMode = reorderMode;
            // Rebinds every row so that handles and click listeners match the new mode.
            notifyDataSetChanged();
        }
    }
}
