/*
 * Shows one clinician link, parsed from the "linkJSON" extra: physician name, age of the link,
 * link code, clinic, an access notice and the chosen avatar. On create it also asks the server for
 * the physician's expectation text and shows or hides that section. The user can pick a new avatar
 * through SettingsAvatar, which is saved with set_physician_avatar, or delete the link after
 * confirming with delete_link. Both requests carry the link's ref. After a delete the activity
 * finishes with RESULT_OK and the returned LinkData as JSON. On back after an avatar change it
 * returns RESULT_FIRST_USER with the new avatar id and ref. The activity itself is the delegate
 * only for the delete request; the other requests use their own anonymous delegates.
 */
package com.teldatia.linking;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.teldatia.FailureRetryHandler;
import com.teldatia.R;
import com.teldatia.RRNoDrawActivity;
import com.teldatia.SettingsAvatar;
import com.teldatia.binding.InjectExtra;
import com.teldatia.databinding.ClinicianLinkBinding;
import com.teldatia.dialog.GenericNetworkFailureDialog;
import com.teldatia.jsonmapped.EmptyResponse;
import com.teldatia.jsonmapped.GetExpectationMgmtTextFromPhysicianResponse;
import com.teldatia.jsonmapped.Link;
import com.teldatia.jsonmapped.LinkData;
import com.teldatia.jsonmapped.SAMapper;
import com.teldatia.sahttp.SAHTTPDelegate;
import com.teldatia.sahttp.SAHTTPRequest;
import com.teldatia.util.universal.UniversalString;

import java.util.Date;
import java.util.HashMap;

import org.codehaus.jackson.node.ObjectNode;
import org.ocpsoft.pretty.time.PrettyTime;

public class ClinicianLink extends RRNoDrawActivity implements SAHTTPDelegate<LinkData> {
    /**
     * onCreate parses this string into theLink, so it must hold Link JSON by then.
     */
    @InjectExtra("linkJSON")
    private String linkJSON;
    private Link theLink;
    /**
     * Stays null until a set_physician_avatar request succeeds. A non-null value makes
     * onBackPressed report the change to the caller.
     */
    private Integer changedAvatarId;
    private ClinicianLinkBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ClinicianLinkBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupActivity(getString(R.string.clinician_link));

        theLink = new SAMapper<Link>().fromJSON(linkJSON, Link.class);
        binding.nameLabel.setText(theLink.physicianName);
        // The reference time is the epoch, and the link's date is placed createdSecondsAgo before
        // it, so PrettyTime shows a past phrase. For example, 7200 seconds gives Date(-7,200,000
        // ms) and reads about "2 hours ago". The long cast comes before the multiplication, so
        // large values do not overflow int.
        PrettyTime pt = new PrettyTime(new Date(0L));
        binding.timeAgoLabel.setText(pt.format(new Date(-1 * (long)theLink.createdSecondsAgo * 1000L)));

        binding.linkCodeLabel.setText(String.format(getString(R.string.clinician_link_code), theLink.physicianLinkCode));
        binding.clinicNameLabel.setText(String.format(getString(R.string.clinic_practice), theLink.clinicName));

        binding.infoLabel.setText(getString(R.string.xyz_has_access_to_all, theLink.physicianName, UniversalString.getString(this, R.string.short_app_name)));

        // With no avatar id the button keeps its layout drawables.
        if (theLink.avatarId != null) {
            setAvatarImage(theLink.avatarId);
        }

        binding.changeAvatarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeAvatar();
            }
        });

        binding.deleteLinkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteLink();
            }
        });

        fetchExpectation();
    }

    /**
     * Only the positive button deletes. "No" has a null listener and just closes the dialog, as
     * does cancelling.
     */
    private void deleteLink() {
        String message = String.format(getString(R.string.are_you_sure_delete_link), theLink.physicianName);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setMessage(message);
        builder.setTitle(getString(R.string.confirm));
        builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                doDeleteLink();
            }
        });

        builder.setNeutralButton(getString(R.string.no), null);
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * The throbber is hidden again in requestSuccess or requestFailed, which receive this request
     * because the activity is passed as its delegate.
     */
    private void doDeleteLink() {
        binding.throbber.throbber.setVisibility(View.VISIBLE);
        ObjectNode o = SAMapper.objectMapperInstance().createObjectNode();
        o.put("ref", Integer.toString(theLink.ref));

        new SAHTTPRequest<LinkData>("delete_link", o, this, 1, LinkData.class, app);
    }

    /**
     * Treats any returned intent as an avatar choice, whatever the request or result code. A
     * missing "avatar_id" extra becomes 0. changedAvatarId and the button change only after the
     * server accepts the avatar. Retry calls this method again with the same arguments, which
     * resends the request.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null){
            ObjectNode o = SAMapper.objectMapperInstance().createObjectNode();
            o.put("ref", Integer.toString(theLink.ref));
            final int newAvatarId = data.getIntExtra("avatar_id", 0);
            o.put("avatar_id", Integer.toString(newAvatarId));
            new SAHTTPRequest<EmptyResponse>("set_physician_avatar", o, new SAHTTPDelegate<EmptyResponse>() {
                @Override
                public void requestSuccess(EmptyResponse result, int statusCode) {
                    changedAvatarId = newAvatarId;
                    setAvatarImage(changedAvatarId);
                }

                @Override
                public void requestFailed(FailureType failureType, String errorJSON, int statusCode, HashMap<String, Object> errorValues) {
                    genericNetworkFailureWithRetry(failureType, new FailureRetryHandler() {
                        @Override
                        public void retry() {
                            onActivityResult(requestCode, resultCode, data);
                        }
                    });
                }
            }, 1, EmptyResponse.class, app);
        }
    }

    @Override
    public void onBackPressed() {
        // setResult has to come before super.onBackPressed finishes the activity, or the caller
        // would not get the new avatar id and ref.
        if (changedAvatarId != null) {
            Intent retIntent = new Intent();
            retIntent.putExtra("new_avatar_id", changedAvatarId);
            retIntent.putExtra("ref", theLink.ref);

            setResult(Activity.RESULT_FIRST_USER, retIntent);
        }

        super.onBackPressed();
        transitionPopHorizontal();
    }

    /**
     * On failure the dialog's retry runs this same method again. The hasBeenAssigned flag on the
     * response decides whether the section is shown.
     */
    private void fetchExpectation() {
        ObjectNode o = SAMapper.objectMapperInstance().createObjectNode();
        o.put("physician_id", theLink.physicianId);

        new SAHTTPRequest<GetExpectationMgmtTextFromPhysicianResponse>("get_expectation_management_text_from_physician", o, new SAHTTPDelegate<GetExpectationMgmtTextFromPhysicianResponse>() {
            @Override
            public void requestFailed(FailureType failureType, String errorJSON, int statusCode, HashMap<String, Object> errorValues) {
                GenericNetworkFailureDialog.createDialog(ClinicianLink.this, new FailureRetryHandler() {
                    @Override
                    public void retry() {
                        fetchExpectation();
                    }
                }).show();
            }

            @Override
            public void requestSuccess(GetExpectationMgmtTextFromPhysicianResponse result, int statusCode) {
                // A null response or an unassigned policy hides the expectation section.
                if (result != null && result.hasBeenAssigned) {
                    showExpectationText(result.text);
                } else {
                    binding.expectationContainer.setVisibility(View.GONE);
                }
            }
        }, 2, GetExpectationMgmtTextFromPhysicianResponse.class, app);
    }

    private void showExpectationText(String text) {
        binding.expectationContainer.setVisibility(View.VISIBLE);
        binding.expectationHeader.setText(getString(R.string.expectation_policy_set_by, theLink.physicianName));
        binding.expectationText.setText(text);
    }

    private void changeAvatar() {
        Intent i = new Intent(this, SettingsAvatar.class);
        startActivityForResult(i, 1444);
        transitionPushHorizontal();
    }

    /**
     * Serializes the LinkData from the delete response back to JSON under "linkData" for the
     * caller.
     */
    private void allDone(LinkData result) {
        Intent data = new Intent();
        data.putExtra("linkData", new SAMapper<LinkData>().toJSON(result));
        setResult(Activity.RESULT_OK, data);
        finish();
        transitionPopHorizontal();
    }

    @Override
    public void requestSuccess(LinkData result, int statusCode) {
        binding.throbber.throbber.setVisibility(View.GONE);
        // Uses the application context, so the toast can still show after allDone finishes this
        // activity.
        Toast.makeText(getApplicationContext(), " " + getString(R.string.deleted) + " ", Toast.LENGTH_LONG).show();
        allDone(result);
    }

    @Override
    public void requestFailed(FailureType failureType, String errorJSON, int statusCode, HashMap<String, Object> errorValues) {
        binding.throbber.throbber.setVisibility(View.GONE);
        GenericNetworkFailureDialog.createDialog(this, new FailureRetryHandler() {
            @Override
            public void retry() {
                doDeleteLink();
            }
        }).show();
    }

    /**
     * Looks up the drawable by name: id 3 resolves "drawable/avatar_no_bg_3". getIdentifier
     * returns 0 when no such drawable exists, and getDrawable(0) then throws
     * Resources.NotFoundException.
     */
    void setAvatarImage(Integer id) {
        int drawableId = getResources().getIdentifier("drawable/avatar_no_bg_" + id.toString(), null, getPackageName());

        Drawable leftDraw = getResources().getDrawable(drawableId);
        // setCompoundDrawables draws using each drawable's own bounds, so both are sized here to
        // 70 by 70 pixels, offset 20 pixels to the right.
        leftDraw.setBounds(20,0,90,70);
        drawableId = getResources().getIdentifier("drawable/avatar_no_bg_blank", null, getPackageName());
        Drawable rightDraw = getResources().getDrawable(drawableId);
        rightDraw.setBounds(20,0,90,70);
        binding.changeAvatarButton.setCompoundDrawables(leftDraw,null,rightDraw,null);
    }
}
