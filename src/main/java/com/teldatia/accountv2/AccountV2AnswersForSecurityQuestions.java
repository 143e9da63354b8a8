/*
 * Builds one label and answer field per question passed in the "questions" extra. On save it
 * checks that every answer is filled and sends the questions and answers as two parallel arrays.
 * After a successful save it returns to the account hub. A failed request offers a retry.
 */
package com.teldatia.accountv2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldatia.R;
import com.teldatia.RRNoDrawActivity;
import com.teldatia.dialog.GenericNetworkFailureDialog;
import com.teldatia.jsonmapped.EmptyResponse;
import com.teldatia.jsonmapped.SAMapper;
import com.teldatia.sahttp.SAHTTPDelegate;
import com.teldatia.sahttp.SAHTTPRequest;
import com.teldatia.util.OnSingleClickListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

/**
 * One answer field per picked question (extra "questions"); saves them to the account.
 */
public class AccountV2AnswersForSecurityQuestions extends RRNoDrawActivity {
    private ArrayList<String> questions;
    /**
     * Holds one field per question, in the same order as questions, so the same index pairs each
     * question with its answer.
     */
    private final ArrayList<EditText> answerEdits = new ArrayList<>();

    /**
     * Back to the account hub, which sees the account and closes a modal flow.
     */
    protected void answersSaved() {
        Intent intent = new Intent(this, AccountV2.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        transitionPopHorizontal();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_v2_answers);
        setupActivity(getString(R.string.security_questions));
        // The extra must be present, because its size drives the loop below.
        questions = getIntent().getStringArrayListExtra("questions");
        LinearLayout container = findViewById(R.id.answersContainer);
        for (int i = 0; i < questions.size(); i++) {
            TextView q = new TextView(this);
            q.setText(questions.get(i));
            q.setTextColor(getResources().getColor(R.color.all_white));
            EditText answer = new EditText(this);
            answer.setTextColor(getResources().getColor(R.color.all_white));
            answerEdits.add(answer);
            // Inserting at 2i and 2i+1 puts the pairs above the container's own children in order.
            // Question 0 takes slots 0 and 1, and question 1 takes slots 2 and 3.
            container.addView(q, 2 * i);
            container.addView(answer, 2 * i + 1);
        }
        findViewById(R.id.saveButton).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                save();
            }
        });
    }

    private void save() {
        ObjectNode body = SAMapper.objectMapperInstance().createObjectNode();
        ArrayNode qs = body.putArray("questions");
        ArrayNode answers = body.putArray("answers");
        for (int i = 0; i < questions.size(); i++) {
            // Trimmed, so an answer of spaces only counts as empty.
            String a = answerEdits.get(i).getText().toString().trim();
            if (a.isEmpty()) {
                answerEdits.get(i).setError(getString(R.string.please_answer));
                // The first empty answer stops the whole save before any request is made.
                return;
            }
            // Adding to both arrays at the same step keeps the question and answer indexes
            // matched.
            qs.add(questions.get(i));
            answers.add(a);
        }
        findViewById(R.id.throbber).setVisibility(View.VISIBLE);
        new SAHTTPRequest<>("account_v2/save_security_questions", body, new SAHTTPDelegate<EmptyResponse>() {
            @Override
            public void requestSuccess(EmptyResponse response, int statusCode) {
                findViewById(R.id.throbber).setVisibility(View.GONE);
                answersSaved();
            }

            @Override
            public void requestFailed(FailureType type, String message, int statusCode, HashMap<String, Object> json) {
                findViewById(R.id.throbber).setVisibility(View.GONE);
                // The retry calls save again, so it rebuilds the body from the fields as they are
                // at that time.
                GenericNetworkFailureDialog.createDialog(AccountV2AnswersForSecurityQuestions.this, () -> save()).show();
            }
        }, 1, EmptyResponse.class, app);
    }
}
