package com.teldatia.util.cardview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.teldatia.R;

/**
 * Card on the log forms asking whether the user acted on their safety plan, with a button that
 * opens the plan. The answer is saved under the on-day key, or the previous-day key in past tense.
 */
public class SafetyPlanStatusCardView extends LinearLayout {
	private final TextView mQuestion;
	private final RadioGroup mStatusSelector;
	private boolean mUsePastTense;

	public SafetyPlanStatusCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.view_safety_plan_status_card, this, true);
		mQuestion = findViewById(R.id.safetyPlanQuestion);
		mStatusSelector = findViewById(R.id.safetyPlanStatusSelector);
		setUsePastTense(false);
	}

	public void setUsePastTense(boolean usePastTense) {
		mUsePastTense = usePastTense;
		mQuestion.setText(usePastTense ? R.string.safety_plan_status_question_past : R.string.safety_plan_status_question);
	}

	public void setUseFormSectionHeaderStyle(boolean use) {
		mQuestion.setTypeface(null, use ? Typeface.BOLD : Typeface.NORMAL);
		mQuestion.setTextSize(TypedValue.COMPLEX_UNIT_SP, use ? 18 : 16);
	}

	public void setOnViewPlanClickListener(View.OnClickListener listener) {
		findViewById(R.id.viewPlanButton).setOnClickListener(listener);
	}

	public void setSelectedStatus(String status, boolean previousDay) {
		setUsePastTense(previousDay);
		View button = mStatusSelector.findViewWithTag(status);
		if (button instanceof RadioButton) {
			mStatusSelector.check(button.getId());
		}
	}

	public String getSaveKey() {
		return mUsePastTense ? "safety_plan_action_state_previous_day" : "safety_plan_action_state_on_day";
	}

	/** The checked answer's tag, or null when unanswered. */
	public String getSelectedStatus() {
		View checked = findViewById(mStatusSelector.getCheckedRadioButtonId());
		return checked == null ? null : (String) checked.getTag();
	}
}
