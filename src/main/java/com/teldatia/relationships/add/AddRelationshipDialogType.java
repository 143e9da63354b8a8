/*
 * Pages of the add-relationship dialog; getInt and fromInt convert by declaration order, so
 * reordering constants changes their ints.
 */
package com.teldatia.relationships.add;

public enum AddRelationshipDialogType {
    ADD_PERSON_OR_ANIMAL,
    CHOOSE_RELATIONSHIP_TYPE,
    BEACON_INFO;

    public int getInt() {
        return ordinal();
    }

    public static AddRelationshipDialogType fromInt(int i) {
        return values()[i];
    }
}
