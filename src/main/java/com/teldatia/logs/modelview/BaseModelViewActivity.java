/*
 * Loads the log named by the identifier extra from the local database, and finishes at once when
 * it can't be loaded. Subclasses supply the title, header and sections; reloadSections clears the
 * container and calls addModelSections, which places each Entry through addEntry. The Edit button
 * appears only when canEdit is true, and Delete only when there is a delete endpoint. A confirmed
 * delete posts the log's id to that endpoint and removes the local copy only after the server
 * succeeds.
 */
package com.teldatia.logs.modelview;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.teldatia.R;
import com.teldatia.RRNoDrawActivity;
import com.teldatia.databinding.ActivityBaseModelViewBinding;
import com.teldatia.db.BaseModel;
import com.teldatia.db.BaseModelIdentifier;
import com.teldatia.jsonmapped.EmptyResponse;
import com.teldatia.jsonmapped.SAMapper;
import com.teldatia.sahttp.SAHTTPDelegate;
import com.teldatia.sahttp.SAHTTPRequest;

import org.codehaus.jackson.node.ObjectNode;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

/**
 * Detail screen of one log (extra "baseModelIdentifier"): a header, the subclass's sections, and Edit/Delete.
 * RESULT_OK tells the list that the log was edited or deleted.
 */
public abstract class BaseModelViewActivity<T extends BaseModel> extends RRNoDrawActivity {
    public static final String EXTRA_IDENTIFIER = "baseModelIdentifier";

    protected ActivityBaseModelViewBinding binding;
    protected T baseModel;
    protected BaseModelIdentifier baseModelIdentifier;
    /**
     * When true, leaving by the back button reports RESULT_OK.
     */
    protected boolean wasEdited;

    protected abstract void addModelSections();

    protected abstract String getActivityTitle();

    protected abstract String getHeaderText();

    /** Path that deletes the log on the server, or null when it can't be deleted here. */
    protected abstract String getDeleteEndpoint();

    /**
     * A no-op, with the button hidden by default; subclasses that edit override both this and
     * canEdit.
     */
    protected void edit() {
    }

    protected boolean canEdit() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityBaseModelViewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        baseModelIdentifier = getIntent().getParcelableExtra(EXTRA_IDENTIFIER);
        loadData();
        // Null when the extra is missing or no record matches; the screen closes without building
        // any sections.
        if (baseModel == null) {
            setupActivity("");
            finish();
            return;
        }
        setupActivity(getActivityTitle());

        binding.editButton.setVisibility(canEdit() ? View.VISIBLE : View.GONE);
        binding.editButton.setOnClickListener(v -> edit());
        binding.deleteButton.setVisibility(getDeleteEndpoint() != null ? View.VISIBLE : View.GONE);
        binding.deleteButton.setOnClickListener(v -> safeShowDialog(new AlertDialog.Builder(this)
                .setMessage(R.string.delete_this_log)
                .setPositiveButton(R.string.delete, (d, w) -> delete())
                .setNegativeButton(R.string.cancel, null)
                .create()));
        reloadSections();
    }

    @SuppressWarnings("unchecked")
    protected void loadData() {
        if (baseModelIdentifier != null) {
            // Unchecked cast: the stored model must be of the subclass's T, or a later use of
            // baseModel throws a ClassCastException.
            baseModel = (T) BaseModel.loadById(baseModelIdentifier, app.db(), app.dbCryptoKey());
        }
    }

    public T getBaseModel() {
        return baseModel;
    }

    protected void reloadSections() {
        binding.headerText.setText(getHeaderText());
        // Cleared first so a repeat call replaces the sections instead of adding them twice.
        binding.sectionContainer.removeAllViews();
        addModelSections();
    }

    protected void addEntry(Entry entry) {
        // Inflated against the container for its layout params but attached by hand, then
        // findViews runs before bind, the order Entry expects.
        View view = getLayoutInflater().inflate(entry.getLayout(), binding.sectionContainer, false);
        binding.sectionContainer.addView(view);
        entry.findViews(view);
        entry.bind();
    }

    protected String getDateStr() {
        return new SimpleDateFormat("EEEE, MMMM d, yyyy", Locale.getDefault()).format(baseModel.localtime());
    }

    protected SimpleDateFormat getTimeFormatter() {
        return new SimpleDateFormat("h:mm a", Locale.getDefault());
    }

    private void delete() {
        binding.throbber.throbber.setVisibility(View.VISIBLE);
        ObjectNode body = SAMapper.objectMapperInstance().createObjectNode();
        // The request body holds only the log's rrId under "id".
        body.put("id", baseModel.rrId());
        new SAHTTPRequest<>(getDeleteEndpoint(), body, new SAHTTPDelegate<EmptyResponse>() {
            @Override
            public void requestSuccess(EmptyResponse response, int requestId) {
                binding.throbber.throbber.setVisibility(View.GONE);
                // Local deletion waits for the server's success, so a failed request leaves the
                // log in place; RESULT_OK then makes the list reload.
                BaseModel.deleteWithId(baseModel.rrId(), baseModel.modelType(), app.db());
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void requestFailed(FailureType type, String message, int requestId, HashMap<String, Object> info) {
                binding.throbber.throbber.setVisibility(View.GONE);
                // Retry calls delete again, which shows the throbber and sends the same request.
                genericNetworkFailureWithRetry(type, () -> delete());
            }
        }, 0, EmptyResponse.class, app);
    }

    @Override
    public void onBackPressed() {
        if (wasEdited) {
            // Set before super so the result is in place when the activity finishes.
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }
}
