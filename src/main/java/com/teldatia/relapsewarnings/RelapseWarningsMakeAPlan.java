/*
 * Steps through the warning signs one screen at a time, each screen being a new instance of this
 * activity given the model JSON and an index into orderedTemplateIds. Next saves the typed plan
 * and Skip saves without one; both post to save_relapse_warning_sign. After a successful save, the
 * screen either starts an instance for the next index or, at the last sign, finishes with
 * "go_to_home_screen". That flag makes every earlier step in the chain pass the result up and
 * finish. The model JSON also flows back on Back, so an earlier step can reload it.
 */
package com.teldatia.relapsewarnings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.teldatia.FailureRetryHandler;
import com.teldatia.R;
import com.teldatia.RRNoDrawActivity;
import com.teldatia.binding.InjectExtra;
import com.teldatia.databinding.ActivityRelapseWarningsMakeAplanBinding;
import com.teldatia.jsonmapped.EmptyResponse;
import com.teldatia.jsonmapped.SAMapper;
import com.teldatia.sahttp.SAHTTPDelegate;
import com.teldatia.sahttp.SAHTTPRequest;
import com.teldatia.util.OnSingleClickListener;

import java.util.HashMap;

import org.codehaus.jackson.node.ObjectNode;

public class RelapseWarningsMakeAPlan extends RRNoDrawActivity {

    /**
     * Marks the launch of the next step, so results from that step can be told apart.
     */
    private static final int REQUEST_CODE_NEXT = 343;

    // SECTION: Views
    private ActivityRelapseWarningsMakeAplanBinding binding;

    // SECTION: Extras

    @InjectExtra(value = "relapse_warning_index")
    protected int relapseWarningIndex;

    /**
     * Neither extra is optional. The index must fall inside orderedTemplateIds, because onCreate
     * indexes the list with it directly.
     */
    @InjectExtra(value = "relapse_warnings_json")
    protected String relapseWarningsJson;

    // SECTION: Data
    private RelapseWarningsModel mRelapseWarnings;
    private RelapseWarningsModel.WarningSign mWarningSign;

    // SECTION: Private

    private void allDone() {
        // The "go_to_home_screen" flag is what makes each earlier step finish in turn in
        // onActivityResult.
        Intent i = new Intent();
        i.putExtra("go_to_home_screen", true);
        i.putExtra("relapse_warnings_json", mRelapseWarnings.toJSON());
        setResult(RESULT_OK, i);
        finish();
        transitionNone();
    }

    private void doNext() {
        if (isLastWarningSign()) {
            allDone();
        } else {
            makePlanForNextWarningSign();
        }
    }

    private boolean isLastWarningSign() {
        // The last sign is the final index. For example, with 3 template ids, index 2 is last.
        return relapseWarningIndex == mRelapseWarnings.orderedTemplateIds.size() - 1;
    }

    private void makePlanForNextWarningSign() {
        // Each step is a fresh instance of this activity given index + 1 and the current model
        // JSON, so the chain grows one activity per sign.
        Intent i = new Intent(RelapseWarningsMakeAPlan.this, RelapseWarningsMakeAPlan.class);
        i.putExtra("relapse_warnings_json", mRelapseWarnings.toJSON());
        i.putExtra("relapse_warning_index", relapseWarningIndex + 1);
        startActivityForResult(i, REQUEST_CODE_NEXT);
        transitionPushHorizontal();
    }

    private void next() {
        saveWarningSign(true);
    }

    private void reloadContent() {
        String plan = mWarningSign.plan;
        // A null plan leaves the field as it is rather than clearing it.
        if (plan != null) {
            binding.editText.setText(plan);
        }

        // The index is shown 1-based. For example, index 0 with text "Isolating" gives "#1.
        // Isolating".
        binding.warningSignLabel.setText(String.format("#%d. %s", relapseWarningIndex + 1, mWarningSign.text));
    }

    private void saveWarningSign(boolean shouldSavePlan) {

        binding.throbber.throbber.setVisibility(View.VISIBLE);

        ObjectNode args = SAMapper.objectMapperInstance().createObjectNode();
        args.put("template_id", mWarningSign.templateId);
        args.put("text", mWarningSign.text);
        // The server is told whether this save is the final step.
        args.put("is_last_warning_sign", isLastWarningSign());

        // Skip leaves out the "plan" key and leaves mWarningSign.plan unchanged. Next sends the
        // trimmed text and also stores it on the local sign.
        if (shouldSavePlan) {
            args.put("plan", binding.editText.getText().toString().trim());
            mWarningSign.plan = binding.editText.getText().toString().trim();
        }

        new SAHTTPRequest<>("relapse_warnings/save_relapse_warning_sign",
                args, new SAHTTPDelegate<EmptyResponse>() {
            @Override
            public void requestFailed(SAHTTPDelegate.FailureType failureType,
                                      String message, int httpStatusCode,
                                      HashMap<String, Object> additionalFailureDetails) {
                binding.throbber.throbber.setVisibility(View.GONE);
                genericNetworkFailureWithRetry(failureType, new FailureRetryHandler() {
                    @Override
                    public void retry() {
                        // Retrying repeats the same kind of save. The flag is captured from this
                        // call.
                        saveWarningSign(shouldSavePlan);
                    }
                });
            }

            @Override
            public void requestSuccess(EmptyResponse model, int statusCode) {
                binding.throbber.throbber.setVisibility(View.GONE);

                // The "done" toast appears only at the final step, just before allDone.
                if (isLastWarningSign()) {
                    Toast.makeText(RelapseWarningsMakeAPlan.this, getString(R.string.done), Toast.LENGTH_SHORT).show();
                }
                doNext();
            }
        }, 0, EmptyResponse.class, app);

    }

    private void skip() {
        saveWarningSign(false);
    }

    // SECTION: Overrides

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Checked before the request code, so the flag is passed up from any child result. This
        // step finishes with the same data, and the chain unwinds one activity at a time.
        if (data != null && data.hasExtra("go_to_home_screen")) {
            setResult(RESULT_OK, data);
            finish();
            transitionNone();
            return;
        }

        if (requestCode == REQUEST_CODE_NEXT) {
            // A later step returning through Back sends its model JSON. The model and current sign
            // are reloaded from it, and reloadContent refills the field and label.
            if (data != null && data.hasExtra("relapse_warnings_json")) {
                mRelapseWarnings = RelapseWarningsModel.fromJSON(data.getStringExtra("relapse_warnings_json"));
                mWarningSign = mRelapseWarnings.warningSignForTemplateId(mRelapseWarnings.orderedTemplateIds.get(relapseWarningIndex));
                reloadContent();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back always returns RESULT_OK with the model JSON rather than a canceled result, so the
        // previous step reloads it as above.
        Intent i = new Intent();
        i.putExtra("relapse_warnings_json", mRelapseWarnings.toJSON());
        setResult(RESULT_OK, i);
        finish();
        transitionPopHorizontal();
    }

    // SECTION: Lifecycle

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityRelapseWarningsMakeAplanBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupActivity("Make a Plan");

        // Finds this step's sign through its template id at relapseWarningIndex in
        // orderedTemplateIds.
        mRelapseWarnings = RelapseWarningsModel.fromJSON(relapseWarningsJson);
        String templateId = mRelapseWarnings.orderedTemplateIds.get(relapseWarningIndex);
        mWarningSign = mRelapseWarnings.warningSignForTemplateId(templateId);
        binding.skipButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                skip();
            }
        });
        binding.nextButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                next();
            }
        });
        reloadContent();
    }
}
