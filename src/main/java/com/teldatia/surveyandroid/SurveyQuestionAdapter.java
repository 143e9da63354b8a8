/*
 * Builds survey rows in code, not from layouts. The shown count and each row's question come from
 * SurveyState, where a null question marks the submit row. Each answer control calls
 * state.answer(), and the submit button calls state.submit(). Text questions get an edit box with
 * Next, multi-choice questions get checkboxes with Next, and every other question gets one button
 * per option that answers on tap.
 */
package com.teldatia.surveyandroid;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.teldatia.surveyandroid.question.Question;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per shown question (its text and its answer controls), then the submit row.
 */
public class SurveyQuestionAdapter extends RecyclerView.Adapter<SurveyQuestionAdapter.Row> {
    private final Activity activity;
    private final SurveyState state;

    public SurveyQuestionAdapter(Activity activity, SurveyState state) {
        this.activity = activity;
        this.state = state;
    }

    public SurveyState getState() {
        return state;
    }

    @Override
    public int getItemCount() {
        // The count comes from the state, so it changes as questions are answered or taken back.
        return state.getShownCount();
    }

    @NonNull
    @Override
    public Row onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row starts as an empty vertical container; onBindViewHolder fills it, whatever the
        // view type.
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        // Padding is 12 dp converted to pixels: at density 2.0 that is 24 px.
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Row(root);
    }

    @Override
    public void onBindViewHolder(@NonNull Row row, int position) {
        LinearLayout root = (LinearLayout) row.itemView;
        // Recycled rows still hold the controls of an earlier question, so they are cleared first.
        root.removeAllViews();
        final Question q = state.getShownQuestion(position);
        // Only the submit row has no question; it holds just the submit button.
        if (q == null) {
            Button submit = button(state.getSubmitTitle());
            submit.setOnClickListener(v -> state.submit());
            root.addView(submit);
            return;
        }
        TextView text = new TextView(activity);
        text.setText(q.question);
        text.setTypeface(Typeface.DEFAULT_BOLD);
        root.addView(text);
        Answer answer = state.getAnswer(q.id);
        if (q.isText()) {
            final EditText edit = new EditText(activity);
            // A saved answer is shown again when a row is rebound.
            if (answer != null) edit.setText(answer.getValue());
            root.addView(edit);
            Button next = button("Next");
            // The answer is read when Next is tapped, trimmed, so typing alone saves nothing.
            next.setOnClickListener(v -> state.answer(q, new Answer(edit.getText().toString().trim())));
            root.addView(next);
        } else if (q.isMultiChoice()) {
            final List<CheckBox> boxes = new ArrayList<>();
            for (String option : q.options) {
                CheckBox box = new CheckBox(activity);
                box.setText(option);
                // A box starts checked when its option is in the saved list.
                box.setChecked(answer != null && answer.getValueList().contains(option));
                boxes.add(box);
                root.addView(box);
            }
            Button next = button("Next");
            next.setOnClickListener(v -> {
                List<String> picked = new ArrayList<>();
                for (CheckBox b : boxes) {
                    // Checked options are collected in option order, and an empty selection is
                    // still passed as a list answer.
                    if (b.isChecked()) picked.add(b.getText().toString());
                }
                state.answer(q, new Answer(picked));
            });
            root.addView(next);
        } else {
            LinearLayout options = new LinearLayout(activity);
            // With more than four options the buttons share one row: width 0 and weight 1 split it
            // equally. With four or fewer, each button takes a full-width line.
            options.setOrientation(q.options.size() > 4 ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
            for (final String option : q.options) {
                Button b = button(option);
                b.setSelected(answer != null && option.equals(answer.getValue()));
                // With no answer every button is opaque. Once one is chosen, only it stays opaque
                // and the others fade to half.
                b.setAlpha(answer == null || b.isSelected() ? 1f : 0.5f);
                // A tap records the answer at once; there is no Next button.
                b.setOnClickListener(v -> state.answer(q, new Answer(option)));
                options.addView(b, new LinearLayout.LayoutParams(q.options.size() > 4 ? 0 : ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            root.addView(options);
        }
    }

    private Button button(String title) {
        Button b = new Button(activity);
        b.setText(title);
        // Titles keep their case instead of the platform's default all-caps button text.
        b.setAllCaps(false);
        return b;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 marks the submit row and type 0 a question row.
        return state.getShownQuestion(position) == null ? 1 : 0;
    }

    static class Row extends RecyclerView.ViewHolder {
        Row(View v) {
            super(v);
        }
    }
}
