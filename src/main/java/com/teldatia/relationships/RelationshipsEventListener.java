/*
 * Callbacks a relationships screen sends its host: start adding one, edit a given relationship, or
 * persist a reordered list.
 */
package com.teldatia.relationships;

import com.teldatia.jsonmapped.relationships.Relationship;

import java.util.ArrayList;

public interface RelationshipsEventListener {
    void addNewRelationship();

    void editRelationship(Relationship relationship);

    void saveRelationshipsOrder(ArrayList<Relationship> reorderedRelationships);
}
