/*
 * Shows the recovery goals listed in app_desires.json as a multi-choice list. Checking "other"
 * opens a dialog that asks for free text. On Done, the choices are saved to the configuration, the
 * logging features are switched on or off to match, the ids are posted to the server, and the
 * desires coverage screen opens. ids and the adapter rows share positions, because onCreate fills
 * both from the same loop. That lets the click listener and done() turn a row position back into
 * its id. The server request is not waited on: navigation happens immediately, and its callbacks
 * do nothing.
 */
package com.teldatia.onboarding;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.teldatia.R;
import com.teldatia.RRBaseActivity;
import com.teldatia.databinding.ActivityRpOnboardingDesiresBinding;
import com.teldatia.jsonmapped.EmptyResponse;
import com.teldatia.jsonmapped.SAMapper;
import com.teldatia.sahttp.SAHTTPDelegate;
import com.teldatia.sahttp.SAHTTPRequest;
import com.teldatia.util.OnSingleClickListener;
import com.teldatia.util.analytics.RRAnalytics;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;
import org.codehaus.jackson.type.TypeReference;

public class RpOnboardingDesires extends RRBaseActivity {
    /**
     * Desire ids in the same order as the displayed texts, so ids.get(i) belongs to row i.
     */
    private ArrayList<String> ids;
    /**
     * Free text for the "other" choice. It is null until the dialog is first confirmed and is
     * reset to "" when "other" is unchecked; done() uses it only while "other" is checked.
     */
    private String otherValue;
    private ActivityRpOnboardingDesiresBinding binding;

    private void done() {
        ObjectMapper mapper = SAMapper.objectMapperInstance();
        ObjectNode params = mapper.createObjectNode();

        // Positions missing from the sparse array read as false from get(i), so rows never touched
        // count as unchecked.
        SparseBooleanArray checked = binding.checkboxList.getCheckedItemPositions();

        HashSet<String> idSet = new HashSet<>();

        ArrayNode idArray = mapper.createArrayNode();

        // A set of the checked ids is kept for the lookups below, and an ArrayNode for the request
        // keeps the checked ids in row order.
        for(int i = 0; i < ids.size(); i++) {
            if(checked.get(i)) {
                idSet.add(ids.get(i));
                idArray.add(ids.get(i));
            }
        }

        boolean wantsSobriety = idSet.contains("sobriety_tracking");
        boolean wantsCheckins = idSet.contains("daily_check_ins");
        boolean wantsEnjoyable = idSet.contains("enjoyable_activities");

        // If nothing is checked, sobriety tracking and check-ins are turned on by default while
        // enjoyable activities stay off, and an empty id array is sent. For example, checking only
        // "enjoyable_activities" turns both sobriety and check-ins off.
        if(idSet.isEmpty()) {
            wantsSobriety = true;
            wantsCheckins = true;
        }

        SharedPreferences.Editor editor = app.conf().edit();

        editor.putStringSet("rp_app_desire_ids", idSet);

        editor.putBoolean("logging_enable_abstinent_days", wantsSobriety);
        editor.putBoolean("logging_enable_morning_checkin", wantsCheckins);
        // Morning and evening check-ins always follow the same single choice.
        editor.putBoolean("logging_enable_evening_checkin", wantsCheckins);
        editor.putBoolean("onboarding_desires_done", true);
        editor.putBoolean("show_enjoyable_activities_on_home_screen", wantsEnjoyable);

        // The other text is saved and sent only when "other" is checked and the text is not blank;
        // for example, "  walking " is stored as "walking".
        if(idSet.contains("other") && otherValue != null && otherValue.trim().length() > 0) {
            editor.putString("rp_app_desires_other", otherValue.trim());
            params.put("other", otherValue.trim());
        }

        editor.apply();

        params.put("desire_ids", idArray);

        // The choices are already saved locally, so the app follows them whether or not this
        // request succeeds.
        new SAHTTPRequest<>("recovery_path/save_recovery_app_desires", params, new SAHTTPDelegate<EmptyResponse>() {
            @Override
            public void requestSuccess(EmptyResponse response, int statusCode) {
            }

            @Override
            public void requestFailed(FailureType type, String errorMessage, int statusCode, HashMap<String, Object> responseJSON) {
            }
        }, 1, EmptyResponse.class, app);

        RRAnalytics.crashBreadCrumb("Navigation", "AboutToGoToDesiresCoverage");
        Intent intent = new Intent(this, RpOnboardingDesiresCoverage.class);
        startActivity(intent);
        transitionPushHorizontal();
    }

    /**
     * Reads the asset into a buffer sized by available(), decodes it as UTF-8, and returns null if
     * an IOException occurs.
     */
    public static String loadFromAsset(String assetPath, AssetManager assetManager) {
        String json = null;
        try {
            InputStream is = assetManager.open(assetPath);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }

        return json;
    }

    private void setupCheckBoxes(ArrayList<String> choices) {
        binding.checkboxList.setAdapter(new ArrayAdapter<String>(this, R.layout.sa_simple_list_item_multiple_choice_more_left_pad, choices));

        binding.checkboxList.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        binding.checkboxList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list updates the check state before calling this listener, so the value read
                // here is the state after the tap.
                boolean checkedNow = binding.checkboxList.getCheckedItemPositions().get(position);
                String desireId = ids.get(position);
                RRAnalytics.event(screenName(), "Toggled", checkedNow ? "DesireOn" : "DesireOff", RRAnalytics.valueStr1(desireId), "Fee6ei5C");

                //other
                if(desireId.equals("other")) {
                    if(checkedNow) {
                        solicitOther();
                    }
                    else {
                        // Unchecking "other" clears the text so that a stale value cannot be saved
                        // if the box is checked again and the dialog cancelled.
                        otherValue = "";
                    }
                }
            }
        });
    }

    private void solicitOther() {
        View view = getLayoutInflater().inflate(R.layout.prompt_for_other, null);

        AlertDialog.Builder bldr = new AlertDialog.Builder(this);
        bldr.setView(view);
        bldr.setCancelable(true);
        bldr.setTitle(R.string.please_specify);
        // The click listener is attached in onShow because getButton only returns the positive
        // button once the dialog has been shown.
        bldr.setPositiveButton(getString(R.string.done), null);

        final AlertDialog dialog = bldr.create();
        final View viewRef = view;

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dInterface) {
                Button OKButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                OKButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EditText editText = (EditText)viewRef.findViewById(R.id.reason_edit);

                        String reason = editText.getText().toString().trim();
                        // Blank input is stored as "", which done() treats as having no other
                        // value.
                        otherValue = reason;

                        dialog.dismiss();
                    }
                });
            }
        });

        safeShowDialog(dialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityRpOnboardingDesiresBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupBaseActivity("");

        String json = RpOnboardingDesires.loadFromAsset("app_desires.json", getAssets());

        SAMapper<HashMap<String, List<HashMap<String, String>>>> mapper = new SAMapper<>();
        TypeReference<HashMap<String, List<HashMap<String, String>>>> ref = new TypeReference<HashMap<String, List<HashMap<String, String>>>>(){};

        // Expects an "options" list whose entries each carry an "id" and a "text", for example
        // {"id":"daily_check_ins","text":"…"}.
        HashMap<String, List<HashMap<String, String>>> obj = mapper.fromJSON(json, ref);

        List<HashMap<String, String>> opts = obj.get("options");

        ArrayList<String> choices = new ArrayList();
        ids = new ArrayList<>();

        // Filling both lists in one loop keeps each id at the same index as its display text.
        for(HashMap<String, String> item : opts) {
            ids.add(item.get("id"));
            choices.add(item.get("text"));
        }

        binding.doneButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                RRAnalytics.event(screenName(), "Clicked", "Done", "zohK8Cus");
                done();
            }
        });

        // The adapter and listener are set only after ids is filled, because the click listener
        // reads ids by position.
        setupCheckBoxes(choices);
    }
}
