/*
 * A reusable contact-entry row for the safety plan steps. It inflates name, address, phone and
 * second-phone fields plus a contacts button, and configures them from XML attributes. Which
 * optional fields are shown is fixed at construction. updateContact reads a field only while it is
 * visible, so values for hidden fields on an existing contact are kept. setContact loads a
 * SafetyPlanContact into the fields, and updateContact writes the fields back out.
 */
package com.teldatia.safetyplan.dialogfragment;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.teldatia.R;
import com.teldatia.safetyplan.model.SafetyPlanContact;
import com.teldatia.util.OnSingleClickListener;

public class EditContactView extends ConstraintLayout {

    /**
     * Label text, hints and visibility flags read from the styled attributes and applied once in
     * init.
     */
    private String mNumStr;
    private String mNameHint;
    private String mSecondNumberHint;
    private boolean mIncludeSecondNumber = false;
    private boolean mIncludeAddress = false;

    private OnSingleClickListener mOnContactsClickListener;

    private EditText editName;
    private EditText editAddress;
    private EditText editPhoneNumber;
    private EditText editSecondPhoneNumber;
    private Button contactsButton;

    public EditContactView(Context context) {
        this(context, null);
    }

    public EditContactView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditContactView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Unset string attributes come back null and unset booleans default to false. The
        // try/finally recycles the TypedArray even if a read throws.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.EditContactView, 0, 0);
        try {
            // indices into the EditContactView styleable attributes
            mNumStr = a.getString(3);
            mNameHint = a.getString(2);
            mSecondNumberHint = a.getString(4);
            mIncludeSecondNumber = a.getBoolean(1, false);
            mIncludeAddress = a.getBoolean(0, false);
        } finally {
            a.recycle();
        }

        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // attachToRoot is true so the layout's views become children of this ConstraintLayout and
        // the findViewById calls below can reach them.
        inflater.inflate(R.layout.view_edit_contact, this, true);

        TextView numberText = findViewById(R.id.number);
        numberText.setText(mNumStr);
        editName = findViewById(R.id.edit_name);
        editAddress = findViewById(R.id.edit_address);
        editPhoneNumber = findViewById(R.id.edit_phone_number);
        editSecondPhoneNumber = findViewById(R.id.edit_second_phone_number);
        contactsButton = findViewById(R.id.contacts_button);

        if (mOnContactsClickListener != null) {
            contactsButton.setOnClickListener(mOnContactsClickListener);
        }

        // A null hint leaves the layout's own hint in place.
        if (mNameHint != null) {
            editName.setHint(mNameHint);
        }
        // GONE also takes the field out of the layout, and updateContact then skips it.
        editAddress.setVisibility(mIncludeAddress ? VISIBLE : GONE);

        editSecondPhoneNumber.setVisibility(mIncludeSecondNumber ? VISIBLE : GONE);
        if (mSecondNumberHint != null) {
            editSecondPhoneNumber.setHint(mSecondNumberHint);
        }
    }

    /**
     * A null contact leaves the fields unchanged. Otherwise all four fields are filled, including
     * hidden ones.
     */
    void setContact(SafetyPlanContact contact) {
        if (contact == null) {
            return;
        }
        editName.setText(contact.name);
        editAddress.setText(contact.address);
        editPhoneNumber.setText(contact.phoneNumber);
        editSecondPhoneNumber.setText(contact.secondaryPhoneNumber);
    }

    /**
     * Sets only the name and first number; address and second number keep their current text.
     */
    void setContact(String name, String number) {
        editName.setText(name);
        editPhoneNumber.setText(number);
    }

    /**
     * The button exists once construction finishes, so the listener is attached right away.
     */
    void setOnContactsClickListener(OnSingleClickListener onSingleClickListener) {
        mOnContactsClickListener = onSingleClickListener;
        if (contactsButton != null) {
            contactsButton.setOnClickListener(mOnContactsClickListener);
        }
    }

    /**
     * Fills the given contact in place and returns it, or a new one for null. Name and phone are
     * always overwritten with trimmed text. Second number and address are written only when
     * visible, so a row without an address keeps contact.address as it was.
     */
    SafetyPlanContact updateContact(SafetyPlanContact contact) {
        if (contact == null) {
            contact = new SafetyPlanContact();
        }

        contact.name = editName.getText().toString().trim();
        contact.phoneNumber = editPhoneNumber.getText().toString().trim();
        if (editSecondPhoneNumber.getVisibility() == VISIBLE) {
            contact.secondaryPhoneNumber = editSecondPhoneNumber.getText().toString().trim();
        }
        if (editAddress.getVisibility() == VISIBLE) {
            contact.address = editAddress.getText().toString().trim();
        }

        return contact;
    }

    /**
     * Uses the window token of each of the four fields, hidden ones included.
     */
    public void forceHideKeyboard(InputMethodManager imm) {
        imm.hideSoftInputFromWindow(editName.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(editAddress.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(editPhoneNumber.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(editSecondPhoneNumber.getWindowToken(), 0);
    }
}
