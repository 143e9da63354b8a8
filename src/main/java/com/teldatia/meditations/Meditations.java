/*
 * Lists the user's saved meditations and opens playback or the builder. load fetches them and
 * keeps the new-meditation button disabled until the data arrives. On failure it offers a retry
 * that calls load again. Rows are built from mPatientMeditations.meditations in order, so a tapped
 * position indexes that same list. A meditation built in the dialog is appended to the list and
 * the rows are rebuilt.
 */
package com.teldatia.meditations;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.teldatia.R;
import com.teldatia.RRNoDrawActivity;
import com.teldatia.jsonmapped.PackagedMeditation;
import com.teldatia.jsonmapped.PatientMeditations;
import com.teldatia.meditation.MeditationActivity;
import com.teldatia.sahttp.SAHTTPDelegate;
import com.teldatia.sahttp.SAHTTPRequest;
import com.teldatia.util.OnSingleClickListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The user's meditations: play one, or build a new one.
 */
public class Meditations extends RRNoDrawActivity {
    /**
     * Null until the first successful load; the button stays disabled until then because its
     * handler passes this object to the dialog.
     */
    private PatientMeditations mPatientMeditations;
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meditations);
        setupActivity(getString(R.string.meditations));

        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        ListView list = findViewById(R.id.list_view);
        list.setAdapter(mAdapter);
        // Shown while there are no rows, which includes the time spent loading.
        list.setEmptyView(findViewById(R.id.empty_text));
        list.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, MeditationActivity.class);
            // The position equals the list index because showMeditations adds exactly one row per
            // meditation in list order.
            intent.putExtra(MeditationActivity.MEDITATION_EXTRA, mPatientMeditations.meditations.get(position));
            startActivity(intent);
        });
        findViewById(R.id.new_meditation_button).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                NewMeditationDialogFragment fragment = NewMeditationDialogFragment.newInstance(mPatientMeditations);
                // The built meditation goes straight into the loaded list, with no reload from the
                // server.
                fragment.setListener(packaged -> {
                    mPatientMeditations.meditations.add(packaged);
                    showMeditations();
                });
                fragment.show(getSupportFragmentManager(), "new_meditation");
            }
        });
        load();
    }

    private void load() {
        findViewById(R.id.new_meditation_button).setEnabled(false);
        throbber.setVisibility(View.VISIBLE);
        new SAHTTPRequest<>("get_patient_meditations", null, new SAHTTPDelegate<PatientMeditations>() {
            @Override
            public void requestSuccess(PatientMeditations response, int requestId) {
                throbber.setVisibility(View.GONE);
                mPatientMeditations = response;
                // A response without the list gets an empty one, so showing and appending both
                // work.
                if (mPatientMeditations.meditations == null) {
                    mPatientMeditations.meditations = new ArrayList<>();
                }
                findViewById(R.id.new_meditation_button).setEnabled(true);
                showMeditations();
            }

            @Override
            public void requestFailed(FailureType type, String message, int requestId, HashMap<String, Object> info) {
                throbber.setVisibility(View.GONE);
                // The retry calls load again, which disables the button and shows the throbber
                // once more.
                genericNetworkFailureWithRetry(type, Meditations.this::load);
            }
        }, 0, PatientMeditations.class, app);
    }

    private void showMeditations() {
        // Clears and refills so the rows mirror the list; video "Beach" with audio "Rain" shows as
        // the x_with_y text of both, and with no audio only "Beach" shows.
        mAdapter.clear();
        for (PackagedMeditation meditation : mPatientMeditations.meditations) {
            mAdapter.add(meditation.audioHumanText == null ? meditation.videoHumanText
                    : getString(R.string.x_with_y, meditation.videoHumanText, meditation.audioHumanText));
        }
    }
}
