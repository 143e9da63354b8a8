/*
 * Checks that the feature id "do_breathing_exercise" resolves to an intent for the
 * BreathingExerciseOnDemand screen and is shown modally. It also checks that an id the resolver
 * does not recognise yields no intent at all.
 */
package com.teldatia.audiolessons;

import com.teldatia.meditation.BreathingExerciseOnDemand;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RelevantFeatureIntentResolverTest {
    @Test
    public void aLessonFeatureIdOpensItsScreen() {
        assertEquals(BreathingExerciseOnDemand.class.getName(),
                RelevantFeatureIntentResolver.getIntentForId(RuntimeEnvironment.getApplication(), "do_breathing_exercise").getComponent().getClassName());
        assertTrue(RelevantFeatureIntentResolver.showModally("do_breathing_exercise"));
        // An unknown id gives null rather than a fallback screen, so anything that starts the
        // resolved intent has to handle the missing case.
        assertNull(RelevantFeatureIntentResolver.getIntentForId(RuntimeEnvironment.getApplication(), "unknown"));
    }
}
