/*
 * Dialog child fragment that adds or edits a person or pet relationship and reports the outcome to
 * its listener as a Bundle. onCreate reads the relationship to edit and the mode flags from the
 * arguments. onResume copies mRelationship into the form and then decides which sections show;
 * onPause and the Done button copy the form back into mRelationship. Trigger mode hides the beacon
 * alert and phone fields, beacon recipient mode forces the beacon alert on and shows the phone,
 * and promote-beacon mode drops the delete menu. Picking a type either fills the field or switches
 * to the type chooser, and the Contacts button fills the phone number from a picked contact.
 */
package com.teldatia.relationships.add;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.teldatia.R;
import com.teldatia.databinding.FragmentAddPersonOrAnimalBinding;
import com.teldatia.jsonmapped.relationships.Relationship;
import com.teldatia.util.ContextUtil;
import com.teldatia.util.dialog.RRDialogChildFragment;

public class AddPersonOrAnimalFragment extends RRDialogChildFragment<AddRelationshipDialogType> {

  /**
   * Argument key for a relationship type chosen elsewhere; onViewCreated applies it to
   * mRelationship when both are present.
   */
  static final String RELATIONSHIP_TYPE_ARG = "relationship_type";

  /**
   * Request code that onActivityResult matches against the contact picker started by
   * selectContact.
   */
  static final int REQUEST_SELECT_PHONE_NUMBER = 1;

  /**
   * True only when an edit_relationship_arg was supplied; it turns on the delete menu and the Edit
   * title.
   */
  private boolean mIsEdit = false;
  private boolean mAddBeaconRecipientMode = false;
  private boolean mAddTriggerMode = false;
  private boolean mPromoteBeaconMode = false;
  private FragmentAddPersonOrAnimalBinding binding;

  /**
   * Working copy of the relationship. For a new entry it stays null until updateRelationship
   * creates it.
   */
  private Relationship mRelationship;
  private RelationshipHelper mHelper;

  /**
   * Checks the radio button whose tag string equals the stored answer id. With a null id or no
   * match, the group stays unchanged. Each RadioButton child is expected to carry a tag.
   */
  private void checkButtonMatchingTag(RadioGroup idRadioGroupInfluence, String positiveInfluenceAnswerId) {
    for (int i = 0; i < idRadioGroupInfluence.getChildCount(); i++) {
      View child = idRadioGroupInfluence.getChildAt(i);
      if (child instanceof RadioButton) {
        RadioButton radioButton = (RadioButton) child;
        String radioButtonValue = radioButton.getTag().toString();
        if (radioButtonValue.equals(positiveInfluenceAnswerId)) {
          idRadioGroupInfluence.check(radioButton.getId());
        }
      }
    }
  }

  private String getRelationship() {
    return binding.relationshipText.getText().toString();
  }

  /**
   * Returns the checked button's tag as the answer id. It returns null when nothing is checked
   * (-1) or when the checked id is not found in the group.
   */
  private String getTagForCheckedButton(RadioGroup idRadioGroupStatus) {
    if (idRadioGroupStatus.getCheckedRadioButtonId() == -1) {
      return null;
    } else {
      RadioButton radioButton = idRadioGroupStatus.findViewById(idRadioGroupStatus.getCheckedRadioButtonId());
      return radioButton != null ? radioButton.getTag().toString() : null;
    }
  }

  /**
   * Hides the soft keyboard through relationshipText's window token, which belongs to the same
   * window as the other fields.
   */
  private void hideKeyboard() {
    InputMethodManager manager = (InputMethodManager) getContext().getSystemService(
        Context.INPUT_METHOD_SERVICE);
    if (manager != null)
      manager.hideSoftInputFromWindow(binding.relationshipText.getWindowToken(), 0);
  }


  /**
   * Copies the form into mRelationship, creating it if needed. It is called on pause, after a
   * contact is picked and before saving.
   */
  private void updateRelationship() {
    if (mRelationship == null) mRelationship = new Relationship();
    mRelationship.name = binding.name.getText().toString();
    mRelationship.relationship = binding.relationshipText.getText().toString();
    mRelationship.positiveInfluenceAnswerId = getTagForCheckedButton(binding.influenceSelector);
    // Reset first so a cleared or changed answer cannot keep an earlier true. The flag becomes
    // true only when the checked tag equals the localized yes string.
    mRelationship.isPositiveInfluence = false;
    if (mRelationship.positiveInfluenceAnswerId != null) {
      if (mRelationship.positiveInfluenceAnswerId.equals(getString(R.string.yes))) {
        mRelationship.isPositiveInfluence = true;
      }
    }
    mRelationship.isHiddenFromTeam = binding.visibleSelector.isNo();
    // In beacon recipient mode the beacon selector is not offered, so the flag is forced true
    // rather than read from the selector.
    if (mAddBeaconRecipientMode) {
      mRelationship.isBeaconRecipient = true;
    } else {
      // Comparing with Boolean.TRUE turns a null answer, meaning nothing checked, into false.
      mRelationship.isBeaconRecipient = binding.beaconAlertSelector.getBooleanAnswer() == Boolean.TRUE;
    }
    mRelationship.mobilePhoneNumber = binding.mobilePhoneNumber.getText().toString();
  }

  /**
   * Copies mRelationship into the form. A new entry instead gets defaults: beacon alert No and
   * visible to team Yes.
   */
  private void updateValues() {
    if (mRelationship == null) {
      binding.beaconAlertSelector.checkNo();
      binding.visibleSelector.checkYes();
    } else {
      binding.name.setText(mRelationship.name);
      binding.relationshipText.setText(mRelationship.relationship);
      checkButtonMatchingTag(binding.influenceSelector, mRelationship.positiveInfluenceAnswerId);
      binding.mobilePhoneNumber.setText(mRelationship.mobilePhoneNumber);
      // A null isHiddenFromTeam counts as visible.
      binding.visibleSelector.checkYesIf(mRelationship.isHiddenFromTeam == null || !mRelationship.isHiddenFromTeam);
      // Trigger mode forces the beacon alert off and hides the beacon and phone fields. Beacon
      // recipient mode forces it on and shows the phone. Otherwise the stored flag is shown, with
      // null treated as No.
      if (mAddTriggerMode) {
        binding.beaconAlertSelector.checkNo();
        binding.beaconAlertLayout.setVisibility(View.GONE);
        binding.beaconAlertSelector.setVisibility(View.GONE);
        binding.phoneLayout.setVisibility(View.GONE);
        binding.mobilePhoneNumber.setVisibility(View.GONE);
      } else if (mAddBeaconRecipientMode) {
        binding.beaconAlertSelector.checkYes();
        binding.beaconAlertLayout.setVisibility(View.GONE);
        binding.beaconAlertSelector.setVisibility(View.GONE);
        binding.mobilePhoneNumber.setVisibility(View.VISIBLE);
        binding.phoneLayout.setVisibility(View.VISIBLE);
      } else {
        binding.beaconAlertSelector.checkYesIf(
            mRelationship.isBeaconRecipient != null && mRelationship.isBeaconRecipient);
      }
    }
  }

  /**
   * Shows the type list while relationshipText is empty, otherwise the form. The form's fields are
   * then set by the first matching case: a pet, trigger mode, or the default case. In the default
   * case the phone shows only in beacon recipient mode or when the beacon alert is Yes.
   */
  private void updateVisibility() {
    if (TextUtils.isEmpty(getRelationship())) {
      binding.relationshipList.setVisibility(View.VISIBLE);
      binding.scrollView.setVisibility(View.GONE);
    } else {
      binding.relationshipList.setVisibility(View.GONE);
      binding.scrollView.setVisibility(View.VISIBLE);
      if (mHelper.isPet(getRelationship())) {
        binding.positiveInfluenceText.setVisibility(View.GONE);
        binding.influenceSelector.setVisibility(View.GONE);
        binding.beaconAlertLayout.setVisibility(View.GONE);
        binding.beaconAlertSelector.setVisibility(View.GONE);
        binding.phoneLayout.setVisibility(View.GONE);
        binding.mobilePhoneNumber.setVisibility(View.GONE);
      } else if (mAddTriggerMode) {
        binding.positiveInfluenceText.setVisibility(View.VISIBLE);
        binding.influenceSelector.setVisibility(View.VISIBLE);
        binding.beaconAlertLayout.setVisibility(View.GONE);
        binding.beaconAlertSelector.setVisibility(View.GONE);
        binding.phoneLayout.setVisibility(View.GONE);
        binding.mobilePhoneNumber.setVisibility(View.GONE);
      } else {
        binding.positiveInfluenceText.setVisibility(View.VISIBLE);
        binding.influenceSelector.setVisibility(View.VISIBLE);
        binding.beaconAlertLayout.setVisibility(mAddBeaconRecipientMode ? View.GONE : View.VISIBLE);
        binding.beaconAlertSelector.setVisibility(mAddBeaconRecipientMode ? View.GONE : View.VISIBLE);
        if (mAddBeaconRecipientMode || (Boolean.TRUE.equals(binding.beaconAlertSelector.getBooleanAnswer()))) {
          binding.phoneLayout.setVisibility(View.VISIBLE);
          binding.mobilePhoneNumber.setVisibility(View.VISIBLE);
        } else {
          binding.phoneLayout.setVisibility(View.GONE);
          binding.mobilePhoneNumber.setVisibility(View.GONE);
        }
      }
    }
    // The hidden icon follows the visible-to-team selector whichever branch ran above.
    binding.hiddenIcon.setVisibility(binding.visibleSelector.isNo() ? View.VISIBLE : View.GONE);
  }

  /**
   * On the first failing rule, shows a toast and returns false. The influence answer is required
   * only when isPet rejects the typed relationship.
   */
  private boolean validate() {
    String feedback = null;

    if (TextUtils.isEmpty(binding.name.getText())) feedback = getString(R.string.name_required);
    else if (TextUtils.isEmpty(binding.relationshipText.getText()))
      feedback = getString(R.string.relationship_type_required);
    else if (!mHelper.isPet(getRelationship()) && binding.influenceSelector.getCheckedRadioButtonId() == -1)
      feedback = getString(R.string.positive_influence_answer_required);

    // Beacon recipients need at least a plausibly long phone number
    if (mAddBeaconRecipientMode) {
      // This check runs after the others and replaces any earlier message. Length is counted after
      // trim, so " 12345 " counts as 5 characters and fails.
      if (binding.mobilePhoneNumber.getText().toString().trim().length() < 7) {
        feedback = "Phone number required";
      }
    }

    if (feedback != null) {
      Toast.makeText(getContext(), feedback, Toast.LENGTH_SHORT).show();
      return false;
    } else {
      return true;
    }
  }

  /**
   * Handles the contact picker result: it queries the picked phone row for its NUMBER column and
   * puts the value in the phone field.
   */
  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == REQUEST_SELECT_PHONE_NUMBER && resultCode == Activity.RESULT_OK) {
      // Get the URI and query the content provider for the phone number
      Uri contactUri = data.getData();
      if (contactUri == null) {
        return;
      }
      String[] projection = new String[] {
          ContactsContract.CommonDataKinds.Phone.NUMBER
      };
      // try-with-resources closes the cursor. A SecurityException thrown by the query becomes a
      // toast.
      try (Cursor cursor = getContext().getContentResolver().query(
          contactUri,
          projection,
          null, null, null
      )) {
        // If the cursor returned is valid, get the phone number
        if (cursor != null && cursor.moveToFirst()) {
          int numberIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
          String number = cursor.getString(numberIndex);
          binding.mobilePhoneNumber.setText(number);
          // Stored at once because onResume runs updateValues next and reloads the phone field
          // from mRelationship.
          updateRelationship();
        }
      } catch (SecurityException e) {
        Toast.makeText(getContext(), R.string.unable_to_load_contact_info, Toast.LENGTH_SHORT)
            .show();
      }
    }

  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mHelper = new RelationshipHelper(getContext());

    // The edit argument is read only when no relationship is held yet.
    if (mRelationship == null) {

      if ((getChildArguments() != null) && (getChildArguments().containsKey(
          "edit_relationship_arg"))) {
        mRelationship = getChildArguments().getParcelable("edit_relationship_arg");
        mIsEdit = true;
      }
    }

    // A missing argument leaves each mode flag false.
    mAddBeaconRecipientMode = ((getChildArguments() != null) && (getChildArguments()
        .getBoolean("mode_add_beacon_recipient", false)));

    mAddTriggerMode = Boolean.TRUE.equals(
        getArguments().getBoolean("mode_add_trigger_mode", false)
    );

    mPromoteBeaconMode = Boolean.TRUE.equals(
        getArguments().getBoolean("mode_promote_beacon", false)
    );
  }

  @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    // Delete is offered unless promote-beacon mode is on. The menu appears only after
    // setHasOptionsMenu, which onViewCreated calls in edit mode.
    if (!mPromoteBeaconMode)
      inflater.inflate(R.menu.delete_menu, menu);
    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override public @Nullable View onCreateView(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState
  ) {
    binding = FragmentAddPersonOrAnimalBinding.inflate(inflater, container, false);
    return binding.getRoot();
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    // Delete reports delete_relationship_arg true to the listener and closes the dialog without
    // validating.
    if (item.getItemId() == R.id.action_delete) {
      Bundle result = new Bundle();
      result.putBoolean("delete_relationship_arg", true);
      getListener().onResult(result);
      getListener().dismiss();
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  @Override public void onPause() {
    super.onPause();
    // Saves the form so its contents survive leaving the screen, for example when the contact
    // picker opens.
    updateRelationship();
  }

  @Override public void onResume() {
    super.onResume();
    // Order matters: updateValues fills relationshipText before updateVisibility chooses between
    // the type list and the form.
    updateValues();
    updateVisibility();
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // The title is set three times in order: the default, then Add Person in beacon recipient
    // mode, then Edit in edit mode. The last one applied wins.
    binding.toolbarLayout.toolbar.setTitle(R.string.add_person_or_animal);
    if (mAddBeaconRecipientMode) {
      binding.toolbarLayout.toolbar.setTitle("Add Person");
    }

    // A type passed in the arguments overrides the stored one, but only when a relationship
    // already exists.
    if ((getChildArguments() != null) && getChildArguments().containsKey(RELATIONSHIP_TYPE_ARG)) {
      if (mRelationship != null) {
        mRelationship.relationship = getChildArguments().getString(RELATIONSHIP_TYPE_ARG);
      }
    }

    if (mIsEdit) {
      setHasOptionsMenu(true);
      // In edit mode the toolbar becomes the activity's action bar, so the delete menu has a place
      // to show.
      AppCompatActivity activity = ContextUtil.findAppCompatActivity(getContext());
      activity.setSupportActionBar(binding.toolbarLayout.toolbar);

      binding.toolbarLayout.toolbar.setTitle(R.string.edit);
    }

    binding.name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        hideKeyboard();
        // Returning false lets the editor's default action still run after the keyboard is hidden.
        return false;
      }
    });

    binding.mobilePhoneNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        hideKeyboard();
        return false;
      }
    });

    binding.visibleSelector.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
        updateVisibility();
      }
    });

    binding.relationshipList.setLayoutManager(new LinearLayoutManager(getContext()));
    // The same flag goes to getRelationshipTypes here and at the modify button, so both choosers
    // list the same types.
    binding.relationshipList.setAdapter(
        new RelationshipTypeAdapter(
            getContext(),
            mHelper.getRelationshipTypes(!mAddBeaconRecipientMode),
            new RelationshipTypeAdapter.RelationshipTypeChosenListener() {
              @Override public void onRelationshipTypeChosen(RelationshipType relationshipType) {
                hideKeyboard();
                // A type without subtypes fills the field directly. A type with subtypes opens the
                // chooser with itself passed as super_type.
                if (relationshipType.subtypes.isEmpty()) {
                  binding.relationshipText.setText(relationshipType.relationship);
                  updateVisibility();
                } else {
                  Bundle args = new Bundle();
                  args.putParcelable("super_type", relationshipType);
                  getListener().switchFragment(
                      AddRelationshipDialogType.CHOOSE_RELATIONSHIP_TYPE,
                      args
                  );
                }
              }
            }
        )
    );

    binding.influenceSelector.setOnCheckedChangeListener(
        new RadioGroup.OnCheckedChangeListener() {
          @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
            hideKeyboard();
          }
        }
    );

    binding.modifyRelationshipButton.setOnClickListener(
        new View.OnClickListener() {
          @Override public void onClick(View v) {
            hideKeyboard();
            Bundle args = new Bundle();
            args.putParcelableArrayList(
                "relationship_type_list",
                mHelper.getRelationshipTypes(!mAddBeaconRecipientMode)
            );
            getListener().switchFragment(AddRelationshipDialogType.CHOOSE_RELATIONSHIP_TYPE, args);
          }
        }
    );

    binding.sudsInfoButton.setOnClickListener(
        new View.OnClickListener() {
          @Override public void onClick(View v) {
            hideKeyboard();
            getListener().switchFragment(AddRelationshipDialogType.BEACON_INFO);
          }
        }
    );

    // In beacon recipient mode the answer is forced Yes, so no listener is attached.
    if (!mAddBeaconRecipientMode) {
      binding.beaconAlertSelector.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
          hideKeyboard();
          updateVisibility();
        }
      });
    }

    binding.contactsButton.setOnClickListener(
        new View.OnClickListener() {
          @Override public void onClick(View v) {
            selectContact();
          }
        }
    );

    binding.doneButton.setOnClickListener(
        new View.OnClickListener() {
          @Override public void onClick(View v) {
            hideKeyboard();
            // Saves only after validation. updateRelationship runs first so mRelationship holds
            // the latest fields when it is parcelled.
            if (validate()) {
              updateRelationship();
              Bundle result = new Bundle();
              result.putParcelable("save_relationship_arg", mRelationship);
              getListener().onResult(result);
              getListener().dismiss();
            }
          }
        }
    );
  }

  public void selectContact() {
    Intent intent = new Intent(Intent.ACTION_PICK);
    intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE); // Show user only contacts with phone numbers

    // Verify that there is an app that can handle the intent
    if (intent.resolveActivity(getContext().getPackageManager()) != null) {
      // When no app matches the intent, the tap does nothing.
      startActivityForResult(intent, REQUEST_SELECT_PHONE_NUMBER);
    }
  }

  /**
   * Identifies this child to the dialog host as the add-person-or-animal step.
   */
  @Override public AddRelationshipDialogType getDialogType() {
    return AddRelationshipDialogType.ADD_PERSON_OR_ANIMAL;
  }
}
