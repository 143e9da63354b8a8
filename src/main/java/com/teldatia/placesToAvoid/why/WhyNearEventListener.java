package com.teldatia.placesToAvoid.why;

/** Implemented by the host of NearPlaceToAvoidFragment; one call per action button. */
public interface WhyNearEventListener {
  void viewReasonsToRecover();

  void viewSafetyPlan();

  void viewNote();

  void sendBeaconMessage();

  void close();

  void editPlaceToAvoid();
}
