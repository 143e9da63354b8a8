/*
 * Builds the two-level tree of relationship types from fixed tables, appending a localized Other
 * entry where the choice is open, and tests whether a name is a pet or Other.
 */
package com.teldatia.relationships.add;

import android.content.Context;

import com.teldatia.R;

import java.util.ArrayList;

/** The relationship types offered when adding a person, a pet, a supporter or a beacon contact. */
public class RelationshipHelper {
    /**
     * Each row is a top-level type followed by its subtypes; a one-element row is a leaf.
     */
    private static final String[][] TYPES = {
            {"Family", "Parent", "Sibling", "Child", "Grandparent", "Aunt or uncle", "Cousin"},
            {"Partner", "Spouse", "Boyfriend", "Girlfriend"},
            {"Friend"},
            {"Sponsor"},
            {"Co-worker"},
            {"Neighbor"},
            {"Counselor"},
    };
    /** The pet type, then its subtypes. */
    private static final String[] PETS = {"Pet", "Dog", "Cat"};

    private final Context mContext;

    public RelationshipHelper(Context context) {
        mContext = context;
    }

    /** includePets: pets are offered when adding a general relationship, not for contacts. */
    public ArrayList<RelationshipType> getRelationshipTypes(boolean includePets) {
        ArrayList<RelationshipType> list = new ArrayList<>();
        for (String[] t : TYPES) list.add(type(t));
        if (includePets) list.add(type(PETS));
        // Other always comes last at the top level, after pets when they are included.
        list.add(new RelationshipType(mContext.getString(R.string.other)));
        return list;
    }

    private RelationshipType type(String[] names) {
        RelationshipType type = new RelationshipType(names[0]);
        // Rows with subtypes also get Other: the Partner row yields Partner with four subtypes,
        // Spouse, Boyfriend, Girlfriend and Other.
        if (names.length > 1) {
            for (int i = 1; i < names.length; i++) type.subtypes.add(new RelationshipType(names[i]));
            type.subtypes.add(new RelationshipType(mContext.getString(R.string.other)));
        }
        return type;
    }

    public boolean isPet(String relationship) {
        // Matches the pet type itself as well as its subtypes.
        for (String p : PETS) if (p.equals(relationship)) return true;
        return false;
    }

    public boolean isOther(String relationship) {
        return mContext.getString(R.string.other).equals(relationship);
    }
}
