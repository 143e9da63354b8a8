package com.teldatia.meditations;

/**
 * A page of the new-meditation flow that checks its own input before the flow moves on.
 */
public interface NewMeditationView {
    boolean verifyView();
}
