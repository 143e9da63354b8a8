/*
 * Lists the user's clinician links, fetched from "get_links" when the screen opens and held as raw
 * JSON nodes in mLinks, which also backs the adapter. Tapping a row sends that node's JSON to
 * ClinicianLink for a result. A returned "linkData" replaces the whole list, and a returned
 * "new_avatar_id" edits matching nodes in place. Any change on the screen selector replaces this
 * activity with SupporterLinks.
 */
package com.teldatia.linking;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.teldatia.R;
import com.teldatia.RRNoDrawActivity;
import com.teldatia.jsonmapped.LinkData;
import com.teldatia.jsonmapped.SAMapper;
import com.teldatia.sahttp.SAHTTPDelegate;
import com.teldatia.sahttp.SAHTTPRequest;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.node.ObjectNode;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Care Team Connect: the clinician links. A row opens ClinicianLink; the screen selector swaps
 * this screen for SupporterLinks.
 */
public class RpClinicianLinks extends RRNoDrawActivity {
    /**
     * Request code used when a link row opens ClinicianLink.
     */
    private static final int REQUEST_VIEW_LINK = 12;

    private final ArrayList<JsonNode> mLinks = new ArrayList<>();
    private ListView mListView;
    private TextView mEmptyText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rp_clinician_links);
        setupActivity("Care Team Connect");
        mListView = findViewById(R.id.listView);
        mEmptyText = findViewById(R.id.emptyText);

        ((RadioGroup) findViewById(R.id.screenSelector)).setOnCheckedChangeListener((group, checkedId) -> {
            // The checked id is not read, so any change of selection switches screens.
            Intent intent = new Intent(this, SupporterLinks.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
            startActivity(intent);
            // Finishing means Back from SupporterLinks does not come back here.
            finish();
            transitionNone();
        });
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            Intent i = new Intent(this, ClinicianLink.class);
            // Positions match mLinks because the adapter is built over that same list.
            i.putExtra("linkJSON", mLinks.get(position).toString());
            startActivityForResult(i, REQUEST_VIEW_LINK);
            transitionPushHorizontal();
        });
        getLinks();
    }

    private void getLinks() {
        throbber.setVisibility(View.VISIBLE);
        // The request has no body and uses request id 0; a failure offers a retry that repeats the
        // whole fetch.
        new SAHTTPRequest<>("get_links", null, new SAHTTPDelegate<LinkData>() {
            @Override
            public void requestSuccess(LinkData response, int requestId) {
                throbber.setVisibility(View.GONE);
                showLinks(response);
            }

            @Override
            public void requestFailed(FailureType f, String message, int requestId, HashMap<String, Object> info) {
                throbber.setVisibility(View.GONE);
                genericNetworkFailureWithRetry(f, () -> getLinks());
            }
        }, 0, LinkData.class, app);
    }

    private void showLinks(LinkData data) {
        // Cleared and refilled rather than replaced, because the adapter and the click handler
        // both hold this list. Null links leave it empty and show the empty text.
        mLinks.clear();
        if (data.links != null) mLinks.addAll(data.links);
        mEmptyText.setVisibility(mLinks.isEmpty() ? View.VISIBLE : View.GONE);
        mListView.setAdapter(new ArrayAdapter<JsonNode>(this, R.layout.primary_secondary_list_entry, mLinks) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                // A fresh row is inflated for every position; convertView is not reused.
                View row = getLayoutInflater().inflate(R.layout.primary_secondary_list_entry, parent, false);
                // path() on a missing key gives a node whose text is empty, so a link without a
                // name or clinic shows a blank label instead of failing.
                JsonNode link = mLinks.get(position);
                ((TextView) row.findViewById(R.id.primaryTextLabel)).setText(link.path("physician_name").asText());
                ((TextView) row.findViewById(R.id.secondaryTextLabel)).setText(link.path("clinic_name").asText());
                return row;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // No result data, as when the user just backs out, leaves the list as it was.
        if (data == null) return;
        if (data.hasExtra("linkData")) {
            showLinks(new SAMapper<LinkData>().fromJSON(data.getStringExtra("linkData"), LinkData.class));
        } else if (data.hasExtra("new_avatar_id")) {
            int ref = data.getIntExtra("ref", -1);
            for (JsonNode link : mLinks) {
                if (link.path("ref").asInt() == ref) {
                    ((ObjectNode) link).put("avatar_id", data.getIntExtra("new_avatar_id", 0));
                }
            }
        }
    }
}
