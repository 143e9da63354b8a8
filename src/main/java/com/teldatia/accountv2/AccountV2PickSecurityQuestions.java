/*
 * Fetches the security question list into an adapter shared with a multiple-choice list view. The
 * Next button collects the checked questions. Only exactly NUM_QUESTIONS checked questions are
 * passed on to the answers screen; any other count shows a toast and stays on this screen.
 */
package com.teldatia.accountv2;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.teldatia.R;
import com.teldatia.RRNoDrawActivity;
import com.teldatia.databinding.ActivityAccountV2PickSecurityQuestionsBinding;
import com.teldatia.dialog.GenericNetworkFailureDialog;
import com.teldatia.jsonmapped.SecurityQuestionsResponse;
import com.teldatia.sahttp.SAHTTPDelegate;
import com.teldatia.sahttp.SAHTTPRequest;
import com.teldatia.util.OnSingleClickListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The user picks three of the server's security questions; the answers screen saves them.
 */
public class AccountV2PickSecurityQuestions extends RRNoDrawActivity {
    static final int NUM_QUESTIONS = 3;
    protected ActivityAccountV2PickSecurityQuestionsBinding binding;
    /**
     * The adapter holds this same list, so loading clears and refills it in place and then
     * notifies the adapter. Assigning a new list would leave the adapter showing the old one.
     */
    protected ArrayList<String> securityQuestions = new ArrayList<>();

    /**
     * Hook for subclasses to choose the answers screen.
     */
    protected Class answersForSecurityQuestionsClass() {
        return AccountV2AnswersForSecurityQuestions.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAccountV2PickSecurityQuestionsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupActivity(getString(R.string.security_questions));
        binding.listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        binding.listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, securityQuestions));
        binding.nextButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                next();
            }
        });
        // Called after the adapter is set, so the reply always has an adapter to notify.
        loadQuestions();
    }

    private void loadQuestions() {
        new SAHTTPRequest<>("account_v2/get_security_questions", null, new SAHTTPDelegate<SecurityQuestionsResponse>() {
            @Override
            public void requestSuccess(SecurityQuestionsResponse response, int statusCode) {
                securityQuestions.clear();
                securityQuestions.addAll(response.questions);
                ((ArrayAdapter) binding.listView.getAdapter()).notifyDataSetChanged();
            }

            @Override
            public void requestFailed(FailureType type, String message, int statusCode, HashMap<String, Object> json) {
                // The retry reruns the fetch, which clears the list again before refilling it.
                GenericNetworkFailureDialog.createDialog(AccountV2PickSecurityQuestions.this, () -> loadQuestions()).show();
            }
        }, 0, SecurityQuestionsResponse.class, app);
    }

    private void next() {
        ArrayList<String> picked = new ArrayList<>();
        // Checked states are keyed by list position. Positions never touched read as false.
        SparseBooleanArray checked = binding.listView.getCheckedItemPositions();
        for (int i = 0; i < securityQuestions.size(); i++) {
            if (checked.get(i)) {
                picked.add(securityQuestions.get(i));
            }
        }
        // Two or four checked questions are both rejected. Only exactly three passes.
        if (picked.size() != NUM_QUESTIONS) {
            Toast.makeText(this, getString(R.string.pick_three_questions), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, answersForSecurityQuestionsClass());
        // The picked questions keep the list's order, and the answers screen shows them in that
        // order.
        intent.putExtra("questions", picked);
        startActivity(intent);
        transitionPushHorizontal();
    }
}
