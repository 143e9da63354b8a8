/*
 * Shows the online meeting finder with a virtual/in-person segmented control. Picking in-person
 * starts MeetingFinderActivity with showVirtualInPersonSegmented set and FLAG_ACTIVITY_CLEAR_TOP,
 * then calls transitionNone().
 */
package com.teldatia.meetingFinder;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.teldatia.R;
import com.teldatia.RRNoDrawActivity;

/**
 * The More menu's meeting finder: the online (virtual) side, with the switch that leads to the
 * in-person finder, MeetingFinderActivity.
 */
public class MeetingFinderOnlineActivity extends RRNoDrawActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_meeting_finder_online);
    setupActivity(getString(R.string.meeting_finder));
    ((RadioGroup) findViewById(R.id.virtualInPersonSegmented)).setOnCheckedChangeListener((group, checkedId) -> {
      // Only the in-person choice acts; checking virtual, as onResume does, starts nothing.
      if (checkedId == R.id.virtualInPerson_inPerson) {
        Intent intent = new Intent(this, MeetingFinderActivity.class);
        intent.putExtra("showVirtualInPersonSegmented", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        transitionNone();
      }
    });
  }

  @Override
  protected void onResume() {
    super.onResume();
    ((RadioButton) findViewById(R.id.virtualInPerson_virtual)).setChecked(true);
  }
}
