/*
 * Actions a host performs for risky events: start adding an activity or situation, edit or review
 * one, and replace the shown list.
 */
package com.teldatia.riskyevents;

import com.teldatia.jsonmapped.riskyevents.RiskyEventsResponse;

import java.util.ArrayList;

public interface RiskyEventListener {
	void addUpcomingRiskyActivity();

	void addUpcomingRiskySituation();

	void editEvent(RiskyEventsResponse.RiskyEvent event);

	void reviewEvent(RiskyEventsResponse.RiskyEvent event);

	void updateRiskyEvents(ArrayList<RiskyEventsResponse.RiskyEvent> riskyEvents, boolean showReviewed);
}
