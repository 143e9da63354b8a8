/*
 * Lets the user type the text of a relapse warning sign, either as a new custom sign or as an edit
 * of one passed in as JSON. onCreate chooses the mode by whether the warning_sign_for_edit_json
 * extra is present, and in edit mode fills the field and relabels the screen. done() checks the
 * text, builds the request body and posts it to one of two endpoints. On success, finishUp hands
 * the server's RelapseWarningsModel back to the caller as JSON in the activity result. On failure,
 * the retry handler runs done() again.
 */
package com.teldatia.relapsewarnings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.teldatia.FailureRetryHandler;
import com.teldatia.R;
import com.teldatia.RRNoDrawActivity;
import com.teldatia.binding.InjectExtra;
import com.teldatia.databinding.ActivityAddOrEditRelapseWarningSignBinding;
import com.teldatia.jsonmapped.SAMapper;
import com.teldatia.sahttp.SAHTTPDelegate;
import com.teldatia.sahttp.SAHTTPRequest;
import com.teldatia.util.OnSingleClickListener;

import java.util.HashMap;

import org.codehaus.jackson.node.ObjectNode;

public class AddOrEditRelapseWarningSign extends RRNoDrawActivity {
    /**
     * Set to true in onCreate when an existing sign is loaded for editing.
     */
    private boolean isEdit = false;

    // SECTION: Views

    private ActivityAddOrEditRelapseWarningSignBinding binding;

    // SECTION: Data

    RelapseWarningsModel.WarningSign mWarningSignForEdit;

    // SECTION: Extras

    @InjectExtra(value = "warning_sign_for_edit_json", optional = true)
    protected String warningSignForEditJson;

    // SECTION: Private

    private void done() {
        hideKeyboard();

        // Text that is only whitespace counts as empty. The toast is shown and the keyboard is
        // raised again, because hideKeyboard just closed it, and no request is sent.
        if (binding.editText.getText().toString().trim().isEmpty()) {
            Toast.makeText(AddOrEditRelapseWarningSign.this, "Please enter a warning sign", Toast.LENGTH_SHORT).show();
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.showSoftInput(binding.editText, InputMethodManager.SHOW_IMPLICIT);

            return;
        }

        ObjectNode args = SAMapper.objectMapperInstance().createObjectNode();
        args.put("text", binding.editText.getText().toString().trim());

        // In edit mode the sign's existing plan and template id are sent along with the new text.
        // In add mode only "text" is sent.
        if (mWarningSignForEdit != null) {
            args.put("plan", mWarningSignForEdit.plan);
            args.put("template_id", mWarningSignForEdit.templateId);
        }

        binding.throbber.throbber.setVisibility(View.VISIBLE);

        // Adding posts to add_custom_relapse_warning_sign and editing posts to
        // save_relapse_warning_sign, using the same null test as the body above.
        String urlPath = "relapse_warnings/add_custom_relapse_warning_sign";
        if (mWarningSignForEdit != null) {
            urlPath = "relapse_warnings/save_relapse_warning_sign";
        }

        new SAHTTPRequest<>(urlPath,
                args, new SAHTTPDelegate<RelapseWarningsModel>() {
            @Override
            public void requestFailed(SAHTTPDelegate.FailureType failureType,
                                      String message, int httpStatusCode,
                                      HashMap<String, Object> additionalFailureDetails) {
                binding.throbber.throbber.setVisibility(View.GONE);
                // Retrying calls done() again, which rereads the field, so any change typed after
                // the failure is what gets sent.
                genericNetworkFailureWithRetry(failureType, new FailureRetryHandler() {
                    @Override
                    public void retry() {
                        done();
                    }
                });
            }

            @Override
            public void requestSuccess(RelapseWarningsModel model, int statusCode) {
                binding.throbber.throbber.setVisibility(View.GONE);
                finishUp(model);
            }
        }, 0, RelapseWarningsModel.class, app);
        transitionPopVertical();

    }

    /**
     * Puts the returned model under "relapse_warnings_json" and sets RESULT_OK, so the calling
     * screen can refresh from it. The toast text depends only on the mode.
     */
    private void finishUp(RelapseWarningsModel relapseWarnings) {
        if (mWarningSignForEdit == null) {
            Toast.makeText(AddOrEditRelapseWarningSign.this, "Added", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(AddOrEditRelapseWarningSign.this, "Saved", Toast.LENGTH_SHORT).show();
        }
        Intent i = new Intent();
        i.putExtra("relapse_warnings_json", relapseWarnings.toJSON());
        setResult(RESULT_OK, i);
        finish();
        transitionPopVertical();
    }

    /**
     * Clearing focus as well as hiding the keyboard keeps it from reappearing for the field right
     * away.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(binding.editText.getWindowToken(), 0);
        binding.editText.clearFocus();
    }

    // SECTION: Public
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        transitionPopVertical();
    }

    // SECTION: Lifecycle

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityAddOrEditRelapseWarningSignBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupActivity(getString(R.string.add_warning_sign));

        // The extra is optional, so null means add mode. Here the existing text is preloaded and
        // the button and title switch to save and edit wording.
        if (warningSignForEditJson != null) {
            mWarningSignForEdit = RelapseWarningsModel.WarningSign.fromJSON(warningSignForEditJson);
            binding.editText.setText(mWarningSignForEdit.text);

            binding.doneButton.setText(getString(R.string.save));
            resetTitle("Edit Warning Sign");
            isEdit = true;

        } else {
            // In add mode the keyboard is requested at once so the user can start typing.
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.showSoftInput(binding.editText, InputMethodManager.SHOW_IMPLICIT);
        }

        // The keyboard shows a Done action, but no editor action listener is attached here, so
        // only the button calls done().
        binding.editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        binding.editText.setRawInputType(InputType.TYPE_CLASS_TEXT);

        binding.doneButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                done();
            }
        });
    }
}
