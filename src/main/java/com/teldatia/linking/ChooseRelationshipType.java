/*
 * Shows the relationship types as a list and returns the user's choice to the caller as the
 * "relationship" extra with RESULT_OK. A type without subtypes is returned as soon as it is
 * tapped. A type with subtypes opens SingleSelectList with the subtype names as JSON, and the
 * choice there is returned. mSelectedType carries the tapped parent from the click handler to
 * onActivityResult.
 */
package com.teldatia.linking;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.teldatia.R;
import com.teldatia.RRNoDrawActivity;
import com.teldatia.databinding.ActivitySingleSelectListBinding;
import com.teldatia.jsonmapped.SAMapper;
import com.teldatia.relationships.add.RelationshipHelper;
import com.teldatia.relationships.add.RelationshipType;
import com.teldatia.triggered.SingleSelectList;

import java.util.ArrayList;

public class ChooseRelationshipType extends RRNoDrawActivity {
    /**
     * Identifies the subtype picker's result in onActivityResult.
     */
    private static final int REQUEST_CODE_SINGLE_SELECT = 32;
    private ActivitySingleSelectListBinding binding;
    private ArrayList<RelationshipType> mRelationshipTypes;
    ArrayList<String> mOptions;
    private RelationshipType mSelectedType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySingleSelectListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupActivity("");

        RelationshipHelper helper = new RelationshipHelper(this);
        this.mRelationshipTypes = helper.getRelationshipTypes(false);

        mOptions = new ArrayList<>();
        for (RelationshipType type : this.mRelationshipTypes) {
            mOptions.add(type.relationship);
        }

        slideLeftOnBack = false;

        binding.listView.setAdapter(new ArrayAdapter<String>(this, R.layout.sa_simple_list_item_1, mOptions));
        binding.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RelationshipType type = ChooseRelationshipType.this.mRelationshipTypes.get(position);

                // A null subtype list and an empty one both count as a leaf and finish right away.
                if (type.subtypes == null || type.subtypes.isEmpty()) {
                    finishUp(type.relationship);
                } else {
                    // Kept so that picking "other" in the subtype list can return this parent's
                    // name.
                    mSelectedType = type;
                    getSingle(type.subtypes);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        transitionPopVertical();
    }

    /**
     * Sets the result before finish(), then plays the vertical pop transition used by
     * onBackPressed too.
     */
    private void finishUp(String relationship) {
        Intent retIntent = new Intent();
        retIntent.putExtra("relationship", relationship);
        setResult(Activity.RESULT_OK, retIntent);

        finish();
        transitionPopVertical();
    }

    private void getSingle(ArrayList<RelationshipType> l) {
        ArrayList<String> itemsList = new ArrayList<>();

        for (RelationshipType type : l) {
            itemsList.add(type.relationship);
        }

        Intent intent = new Intent(ChooseRelationshipType.this, SingleSelectList.class);
        intent.putExtra("options_json", new SAMapper().toJSON(itemsList));
        startActivityForResult(intent, REQUEST_CODE_SINGLE_SELECT);
        transitionPushVertical();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker falls through and leaves this screen open. On RESULT_OK the picker
        // must supply an "option" extra, or option.equals throws.
        if (requestCode == REQUEST_CODE_SINGLE_SELECT && resultCode == Activity.RESULT_OK) {
            String option = data.getStringExtra("option");
            // The localized "other" string maps back to the parent. If parent "Friend" has
            // subtypes and the user picks "other", the result is "Friend"; picking a named subtype
            // returns that subtype's name.
            if (option.equals(getString(R.string.other))) {
                finishUp(mSelectedType.relationship);
            } else {
                finishUp(option);
            }
        }
    }
}
