package com.teldatia.meditations;

import java.util.ArrayList;

/**
 * What the configuration page chose: schedule, overlay message, timer and breathing overlay.
 */
public class MeditationConfigurationData {
    public boolean isOnASchedule;
    /** Monday to Sunday. */
    public ArrayList<Boolean> scheduledDays;
    /** "HH:mm", or null. */
    public String timeOfDay;
    public String overlayMessage;
    /** Minutes; null means no timer. */
    public Integer duration;
    public boolean shouldOverlayBreathingExercise;
}
