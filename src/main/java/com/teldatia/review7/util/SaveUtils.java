package com.teldatia.review7.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import org.codehaus.jackson.node.ArrayNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and restores checkbox and radio answers. In a container with an "Other" edit, the last
 * checkbox is "Other": its answer is the edit's trimmed text.
 */
public class SaveUtils {

    /** A stored image's JPEG bytes from their base64 text. */
    public static byte[] inflateImage(String jpegData) {
        return android.util.Base64.decode(jpegData, android.util.Base64.DEFAULT);
    }

    public static ArrayNode checkedValues(List<CheckBox> checkBoxes, ArrayNode into) {
        for (CheckBox cb : checkBoxes) {
            if (cb.isChecked()) into.add(cb.getTag().toString());
        }
        return into;
    }

    public static ArrayNode checkedValues(ViewGroup container, EditText otherEdit, ArrayNode into) {
        int last = container.getChildCount() - 1;
        for (int i = 0; i <= last; i++) {
            CheckBox cb = (CheckBox) container.getChildAt(i);
            if (!cb.isChecked()) continue;
            if (i == last && otherEdit != null) {
                String other = otherEdit.getText().toString().trim();
                if (!other.isEmpty()) into.add(other);
            } else {
                into.add(cb.getTag().toString());
            }
        }
        return into;
    }

    /** Checks the boxes whose tag is among the values; values that match none go to "Other". */
    public static void checkAllValues(List<String> values, ViewGroup container, EditText otherEdit) {
        ArrayList<String> unmatched = new ArrayList<>(values);
        int last = container.getChildCount() - 1;
        for (int i = 0; i <= last; i++) {
            CheckBox cb = (CheckBox) container.getChildAt(i);
            if (i == last && otherEdit != null) continue;
            boolean checked = unmatched.remove(cb.getTag().toString());
            cb.setChecked(checked);
        }
        if (otherEdit != null && last >= 0 && !unmatched.isEmpty()) {
            ((CheckBox) container.getChildAt(last)).setChecked(true);
            otherEdit.setText(android.text.TextUtils.join(", ", unmatched));
            otherEdit.setVisibility(View.VISIBLE);
        }
    }

    /** Checks the radio button whose text equals the value; false when none does. */
    public static boolean checkRadioButtonWithText(RadioGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton && ((RadioButton) child).getText().toString().equals(text)) {
                group.check(child.getId());
                return true;
            }
        }
        return false;
    }

    public static String getTextFromSelected(RadioGroup group) {
        View checked = group.findViewById(group.getCheckedRadioButtonId());
        return checked instanceof RadioButton ? ((RadioButton) checked).getText().toString() : null;
    }
}
