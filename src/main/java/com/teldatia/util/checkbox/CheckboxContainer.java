/*
 * Builds check boxes on demand, each carrying its string id in the view tag, and collects the ids
 * of the checked ones in the order they were added.
 */
package com.teldatia.util.checkbox;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import java.util.ArrayList;

/** A vertical list of check boxes, each tagged with an id. */
public class CheckboxContainer extends LinearLayout {

  public CheckboxContainer(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(VERTICAL);
  }

  public void addCheckbox(String id, String label, boolean checked) {
    CheckBox checkBox = new CheckBox(getContext());
    checkBox.setTag(id);
    checkBox.setText(label);
    checkBox.setChecked(checked);
    addView(checkBox);
  }

  public ArrayList<String> getCheckedIds() {
    ArrayList<String> ids = new ArrayList<>();
    for (int i = 0; i < getChildCount(); i++) {
      // Every child must be a CheckBox, because any other view added to this layout makes this
      // cast throw ClassCastException.
      CheckBox checkBox = (CheckBox) getChildAt(i);
      if (checkBox.isChecked()) {
        ids.add((String) checkBox.getTag());
      }
    }
    return ids;
  }
}
