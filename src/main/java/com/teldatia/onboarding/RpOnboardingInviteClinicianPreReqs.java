/*
 * Asks for the patient's name and an avatar before linking. The avatar comes from the extra, or
 * else from stored settings, and can be changed through the avatar picker, whose choice arrives in
 * onActivityResult. next checks both values, stores them locally, sends them to the server without
 * waiting, and opens the terms screen with this screen's extras. When no inviteData was passed, it
 * builds one from the stored link code.
 */
package com.teldatia.onboarding;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.teldatia.R;
import com.teldatia.RRNoDrawActivity;
import com.teldatia.SettingsAvatar;
import com.teldatia.binding.InjectExtra;
import com.teldatia.jsonmapped.EmptyResponse;
import com.teldatia.jsonmapped.SAMapper;
import com.teldatia.sahttp.SAHTTPRequest;
import com.teldatia.util.OnSingleClickListener;

import java.util.HashMap;

import org.codehaus.jackson.node.ObjectNode;

/**
 * A clinician link shows the patient's name and avatar, so both are asked for first. Then the
 * terms screen opens with the same extras.
 */
public class RpOnboardingInviteClinicianPreReqs extends RRNoDrawActivity {
    /**
     * Pairs the avatar picker launch with its result in onActivityResult.
     */
    private static final int AVATAR_REQUEST_CODE = 1444;
    @InjectExtra(value = "avatarId", optional = true)
    Integer avatarId;
    private EditText nameEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rp_onboarding_pre_reqs);
        setupActivity("");
        if (avatarId == null) {
            // Falls back to the stored avatar, or to 1 if none is stored.
            avatarId = app.conf().getInt("patient_avatar_id", 1);
        }
        nameEdit = findViewById(R.id.nameEdit);
        nameEdit.setText(app.conf().getString("patient_name", ""));
        showAvatar();
        findViewById(R.id.avatarButton).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                startActivityForResult(new Intent(RpOnboardingInviteClinicianPreReqs.this, SettingsAvatar.class), AVATAR_REQUEST_CODE);
                transitionPushHorizontal();
            }
        });
        findViewById(R.id.nextButton).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                next();
            }
        });
    }

    private void showAvatar() {
        ImageButton b = findViewById(R.id.avatarButton);
        // Looks up the drawable by name, so avatar 3 shows avatar_no_bg_3; an unknown name yields
        // id 0.
        b.setImageResource(getResources().getIdentifier("drawable/avatar_no_bg_" + avatarId, null, getPackageName()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no data, or with no avatar_id extra, the current avatar is kept.
        if (requestCode == AVATAR_REQUEST_CODE && data != null) {
            avatarId = data.getIntExtra("avatar_id", avatarId);
            showAvatar();
        }
    }

    private void next() {
        String name = nameEdit.getText().toString().trim();
        // An id of 1 or less, including the fallback of 1, counts as no avatar chosen.
        if (name.isEmpty() || avatarId <= 1) {
            Toast.makeText(this, R.string.rp_onboarding_pre_reqs, Toast.LENGTH_SHORT).show();
            return;
        }
        app.conf().edit().putString("patient_name", name).putInt("patient_avatar_id", avatarId).apply();
        ObjectNode nameBody = SAMapper.objectMapperInstance().createObjectNode();
        nameBody.put("patient_name", name);
        // Both requests report to app.devNullDelegate and next does not wait for them; navigation
        // goes on whatever they return.
        new SAHTTPRequest<>("save_name", nameBody, app.devNullDelegate, 1, EmptyResponse.class, app);
        ObjectNode avatarBody = SAMapper.objectMapperInstance().createObjectNode();
        avatarBody.put("avatar_id", avatarId);
        new SAHTTPRequest<>("set_avatar_id", avatarBody, app.devNullDelegate, 1, EmptyResponse.class, app);

        Intent intent = new Intent(this, RpOnboardingClinicianLinkTOS.class);
        // Copies every incoming extra, such as the empty link maps sent by the security answers
        // screen.
        intent.putExtras(getIntent());
        // Without inviteData the terms screen would have nothing to read, so one is built with an
        // empty physician name, which makes that screen show the link code instead.
        if (!intent.hasExtra("inviteData")) {
            HashMap<String, String> inviteData = new HashMap<>();
            inviteData.put("link_code", app.conf().getString("ONBOARDING_LINK_CODE", ""));
            inviteData.put("custom_message", "");
            inviteData.put("physician_name", "");
            intent.putExtra("inviteData", inviteData);
            intent.putExtra("isAcceptWorkflow", Boolean.FALSE);
        }
        startActivity(intent);
        transitionPushHorizontal();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        transitionPopHorizontal();
    }
}
