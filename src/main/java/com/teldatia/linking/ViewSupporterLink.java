/*
 * Shows one supporter link and lets the user close it, delete it, change the supporter's avatar or
 * choose which data is shared. The supporter arrives as JSON in an extra and is read into
 * mSupporter. Each edit goes to the server, and mSupporter changes only when a request succeeds.
 * Closing or going back returns the possibly changed supporter as JSON. Deleting instead returns
 * only the deleted id. Each request failure hides any spinner and offers a retry that repeats the
 * same call.
 */
package com.teldatia.linking;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.teldatia.FailureRetryHandler;
import com.teldatia.R;
import com.teldatia.RRNoDrawActivity;
import com.teldatia.SettingsAvatar;
import com.teldatia.binding.InjectExtra;
import com.teldatia.databinding.ActivityViewSupporterLinkBinding;
import com.teldatia.jsonmapped.EmptyResponse;
import com.teldatia.jsonmapped.SAMapper;
import com.teldatia.sahttp.SAHTTPDelegate;
import com.teldatia.sahttp.SAHTTPRequest;
import com.teldatia.util.OnSingleClickListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;
import org.ocpsoft.pretty.time.PrettyTime;

public class ViewSupporterLink
        extends RRNoDrawActivity {
    /**
     * Request code for the avatar picker, matched again in onActivityResult to know the result
     * came from SettingsAvatar.
     */
    private static final int REQUEST_SETTINGS_AVATAR = 1444;
    /**
     * Built in onCreate from the injected JSON. Updated in place by the request success callbacks
     * and serialized back out by finishUp.
     */
    Supporter mSupporter;
    /**
     * Filled once by setupEntries, one Entry per shareable data id, in display order; saveDataIds
     * reads the checkbox states from here.
     */
    ArrayList<Entry> mEntries;

    private ActivityViewSupporterLinkBinding binding;

    @InjectExtra("supporter_json")
    protected String supporterJson;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityViewSupporterLinkBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupActivity("Friends & Family Link");
        mSupporter = new SAMapper<Supporter>().
                fromJSON(supporterJson, Supporter.class);
        binding.closeButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finishUp();
            }
        });
        binding.deleteLinkButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                askDeleteLink();
            }
        });
        binding.changeAvatarButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                changeAvatar();
            }
        });
        // Entries are built before the detail text, but neither depends on the other; both only
        // need mSupporter, which must already be parsed.
        setupEntries();
        formatDetail();
    }

    /**
     * Back is routed through finishUp instead of the default, so the caller always gets RESULT_OK
     * with the current supporter JSON.
     */
    @Override
    public void onBackPressed() {
        finishUp();
    }

    /**
     * The bold span covers the whole string, from 0 to its length, so each heading is bold from
     * end to end.
     */
    private SpannableString boldLine(String text) {
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(),0);
        return spannableString;
    }

    /**
     * Indents a value two spaces under its bold heading, e.g. "Parent" becomes "  Parent".
     */
    private SpannableString normalLine(String text) {
        return new SpannableString(String.format("  %s", text));
    }

    private CharSequence formatContent() {
        List<CharSequence> parts = new ArrayList<>();

        SpannableString spacer = new SpannableString("");
        // The PrettyTime reference is the epoch and the formatted date is moved that many seconds
        // before it. The output is therefore relative to "ago" without reading the clock:
        // linkedSecondsAgo 3600 gives Date(-3,600,000 ms), one hour before the reference.
        PrettyTime df = new PrettyTime(new Date(0));
        String linkedSince = df.format(new Date(-1000L * mSupporter.linkedSecondsAgo));
        parts.add(boldLine("Linked since"));
        parts.add(normalLine(linkedSince));
        parts.add(spacer);

        parts.add(boldLine("Supporter name"));
        parts.add(normalLine(mSupporter.name));
        parts.add(spacer);

        parts.add(boldLine("Relationship"));
        parts.add(normalLine(mSupporter.relationship));

        // Parts are always non-empty here, so get(0) is safe. A newline is placed between each
        // pair and the empty spacer yields a blank line, e.g. [A, B, "", C] becomes "A\nB\n\nC".
        // TextUtils.concat keeps the bold spans.
        CharSequence full = parts.get(0);
        for (int i = 1; i < parts.size(); i++) {
            full = TextUtils.concat(full, new SpannableString("\n"), parts.get(i));
        }
        return full;
    }

    private void formatDetail() {
        binding.textDetail.setText(formatContent());
    }

    /**
     * Used by both the close button and back. The JSON holds any avatar or share-id change the
     * server accepted.
     */
    private void finishUp() {
        Intent data = new Intent();
        SAMapper<Supporter> mapper = new SAMapper<>();
        data.putExtra("supporter_json", mapper.toJSON(mSupporter));
        setResult(RESULT_OK, data);
        finish();
        transitionPopVertical();
    }

    private void changeAvatar() {
        Intent i = new Intent(this, SettingsAvatar.class);
        startActivityForResult(i, REQUEST_SETTINGS_AVATAR);
        transitionPushHorizontal();
    }

    /**
     * The spinner is shown before sending and hidden in both callbacks. Retry rebuilds the body
     * from the same mSupporter.id.
     */
    private void doDeleteLink() {
        ObjectMapper mapper = new ObjectMapper();
        ObjectNode body = mapper.createObjectNode();
        body.put("id", mSupporter.id);
        binding.throbber.throbber.setVisibility(View.VISIBLE);
        new SAHTTPRequest<>
                ("recovery_path/delete_supporter_link", body, new SAHTTPDelegate<SupporterLinksAndInvitesResponse>() {
                    @Override
                    public void requestFailed(FailureType failureType, String errorMessage, int errorCode, HashMap<String, Object> info) {
                        binding.throbber.throbber.setVisibility(View.GONE);
                        genericNetworkFailureWithRetry(failureType, new FailureRetryHandler() {
                            @Override
                            public void retry() {
                                doDeleteLink();
                            }
                        });
                    }

                    @Override
                    public void requestSuccess(SupporterLinksAndInvitesResponse response, int statusCode) {
                        binding.throbber.throbber.setVisibility(View.GONE);
                        Toast.makeText(ViewSupporterLink.this, "Deleted", Toast.LENGTH_SHORT).show();
                        Intent data = new Intent();
                        // On delete the caller gets only the id under a different key, not the
                        // supporter JSON that finishUp returns. This lets it tell removal apart
                        // from an edit.
                        data.putExtra("deleted_supporter_ref", mSupporter.id);
                        setResult(RESULT_OK, data);
                        finish();
                        transitionPopVertical();
                    }
                }, 0, SupporterLinksAndInvitesResponse.class, app);
    }

    /**
     * Deletion happens only from the Yes button. Cancel has no listener and, like tapping outside
     * the cancelable dialog, just dismisses.
     */
    private void askDeleteLink() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle(R.string.are_you_sure);
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                doDeleteLink();
            }
        });
        builder.setNeutralButton(getString(R.string.cancel), null);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SETTINGS_AVATAR) {
            // Acts only when the picker returned an avatar_id extra. Backing out of the picker
            // sends no request.
            if (data != null && data.hasExtra("avatar_id")) {
                ObjectNode node = SAMapper.objectMapperInstance().createObjectNode();
                // Both the ref and the avatar id are sent as strings here, unlike the numeric id
                // put in the other request bodies.
                node.put("ref", Integer.toString(mSupporter.id));
                final int newAvatarId = data.getIntExtra("avatar_id", 0);
                node.put("avatar_id", Integer.toString(newAvatarId));
                new SAHTTPRequest<>("recovery_path/set_supporter_avatar", node, new SAHTTPDelegate<EmptyResponse>() {
                    @Override
                    public void requestFailed(FailureType failureType, String errorMessage, int errorCode, HashMap<String, Object> info) {
                        genericNetworkFailureWithRetry(failureType, new FailureRetryHandler() {
                            @Override
                            public void retry() {
                                // Retry re-enters this method with the same arguments, so it
                                // rebuilds and resends the identical request.
                                onActivityResult(REQUEST_SETTINGS_AVATAR, resultCode, data);
                            }
                        });
                    }

                    @Override
                    public void requestSuccess(EmptyResponse response, int statusCode) {
                        mSupporter.avatarId = newAvatarId;
                    }
                }, 1, EmptyResponse.class, app);
                // The local avatar changes only once the server accepts the new id, so finishUp
                // returns the id that was saved.
            }
        }
    }

    /**
     * Builds one checkbox per shareable data id, pre-checked when mSupporter already shares that
     * id.
     */
    private void setupEntries() {
        mEntries = new ArrayList<>();
        for (Pair<String, String> p : SupporterInvite.shareDataIdDisplayPairs()) {
            Entry entry = new Entry();
            entry.id = p.first;
            entry.cb = new CheckBox(this);
            entry.cb.setText(p.second);
            entry.cb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // The initial state is set before the listener is attached, so building the list does
            // not fire saveDataIds for every box.
            entry.cb.setChecked(mSupporter.shareDataIds.contains(entry.id));
            binding.checkboxContainer.addView(entry.cb);
            mEntries.add(entry);
            entry.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Any toggle sends the whole current checked set, not just the changed id.
                    saveDataIds();
                }
            });
        }
    }

    void saveDataIds() {
        ObjectMapper mapper = new ObjectMapper();
        ObjectNode body = mapper.createObjectNode();
        body.put("id", mSupporter.id);

        ArrayNode ids = mapper.createArrayNode();
        // A parallel Java list of the same ids is kept, so the local copy can be replaced with
        // exactly what was sent once the server accepts it.
        final ArrayList<String> sharedDataIds = new ArrayList<>();
        for (Entry e : mEntries) {
            if (e.cb.isChecked()) {
                sharedDataIds.add(e.id);
                ids.add(e.id);
            }
        }
        body.put("share_data_ids", ids);

        new SAHTTPRequest<>("recovery_path/supporter_link_update_share_data_ids", body, new SAHTTPDelegate<SupporterLinksAndInvitesResponse>() {
            @Override
            public void requestSuccess(SupporterLinksAndInvitesResponse response, int statusCode) {
                mSupporter.shareDataIds = sharedDataIds;
            }

            @Override
            public void requestFailed(FailureType failureType, String errorMessage, int errorCode, HashMap<String, Object> info) {
                genericNetworkFailureWithRetry(failureType, new FailureRetryHandler() {
                    @Override
                    public void retry() {
                        // Retry calls saveDataIds again, which re-reads the checkboxes; any
                        // toggles made since the failure are included.
                        saveDataIds();
                    }
                });
            }
        }, 0, SupporterLinksAndInvitesResponse.class, app);
    }

    /**
     * Pairs a data-share id with the checkbox that shows its display label.
     */
    class Entry {
        public String id;
        public CheckBox cb;
    }
}
