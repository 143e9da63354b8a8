/*
 * Shows relationship types by name in a string list and maps a tapped name back to its type.
 */
package com.teldatia.relationships.add;

import android.content.Context;

import com.teldatia.util.adapter.SimpleStringAdapter;

import java.util.ArrayList;

/** Rows of relationship types; a tap reports the chosen type. */
public class RelationshipTypeAdapter extends SimpleStringAdapter {

    public interface RelationshipTypeChosenListener {
        void onRelationshipTypeChosen(RelationshipType relationshipType);
    }

    public RelationshipTypeAdapter(Context context, ArrayList<RelationshipType> types, RelationshipTypeChosenListener listener) {
        // The tap gives a name, which is looked up in a freshly built name list; with duplicate
        // names, the first matching type is reported.
        super(context, names(types), name -> listener.onRelationshipTypeChosen(types.get(names(types).indexOf(name))));
    }

    private static ArrayList<String> names(ArrayList<RelationshipType> types) {
        ArrayList<String> names = new ArrayList<>();
        for (RelationshipType type : types) names.add(type.relationship);
        return names;
    }
}
