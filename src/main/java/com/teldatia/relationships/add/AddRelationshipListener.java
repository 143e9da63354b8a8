/*
 * Receives the outcome of the add-relationship dialog: a new relationship, an edited one with its
 * original, or a deletion.
 */
package com.teldatia.relationships.add;

import com.teldatia.jsonmapped.relationships.Relationship;

/** Implemented by the activity that shows AddRelationshipDialogFragment. */
public interface AddRelationshipListener {
    void addNewRelationship(Relationship relationship);

    void editRelationship(Relationship oldRelationship, Relationship newRelationship);

    void deleteRelationship(Relationship relationship);
}
