/*
 * Collects a supporter invite (name, relationship, and either a phone number or an email),
 * validates it, and hands it as JSON to InviteSupporterTOS. On creation it starts downloading the
 * terms-of-use page in the background. If the download has finished by the time Next is tapped,
 * the HTML rides along as "cached_tos"; otherwise the terms screen fetches the page itself.
 * Results come back through onActivityResult: a contact pick fills the phone field, a relationship
 * choice sets the button text, and any result carrying "popAllTheWay" closes this screen too,
 * passing the same intent up.
 */
package com.teldatia.linking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.teldatia.Application;
import com.teldatia.R;
import com.teldatia.RRNoDrawActivity;
import com.teldatia.binding.InjectExtra;
import com.teldatia.databinding.ActivityInviteSupporterBinding;
import com.teldatia.jsonmapped.SAMapper;
import com.teldatia.jsonmapped.relationships.Relationship;
import com.teldatia.onboarding.HTMLPageDownloader;
import com.teldatia.util.EmailValidator;
import com.teldatia.util.OnSingleClickListener;

import java.util.Locale;

public class InviteSupporter extends RRNoDrawActivity implements HTMLPageDownloader.HTMLPageDownloaderListener {

    /**
     * Request code for the terms screen; a "popAllTheWay" result is acted on before any request
     * code is compared.
     */
    private static final int REQUEST_CODE_NEXT = 6;
    private static final int REQUEST_CODE_CHOOSE_RELATIONSHIP = 5;

    /**
     * Picks the exit animation; a missing extra (null) is treated like false and gives the
     * horizontal pop.
     */
    @InjectExtra(value = "popVertical", optional = true)
    protected Boolean popVertical;

    /**
     * Optional Relationship JSON used only to prefill the form in onCreate.
     */
    @InjectExtra(value = "selected_relationship_json", optional = true)
    protected String relationshipJSON;

    /**
     * Stays null until completionCallBack runs, so next() attaches it only if the download has
     * already finished.
     */
    private String mCachedTOS;

    private ActivityInviteSupporterBinding binding;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityInviteSupporterBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupActivity("Invite");

        // Both contact inputs start hidden; one appears when a channel is checked or when a phone
        // number is prefilled.
        binding.phoneContainer.setVisibility(View.GONE);
        binding.emailEdit.setVisibility(View.GONE);

        preloadTOSHTML();

        if (this.relationshipJSON != null) {
            SAMapper<Relationship> mapper = new SAMapper<>();
            Relationship r = mapper.fromJSON(this.relationshipJSON, Relationship.class);
            // An empty or null relationship leaves the button with its layout text, which next()
            // treats as "nothing selected" if it equals R.string.select.
            if (r.relationship != null && !r.relationship.isEmpty()) {
                binding.selectRelationshipButton.setText(r.relationship);
            }

            if (r.name != null) {
                binding.nameEdit.setText(r.name);
            }

            // The checked-change listener is attached only further down, so checking the phone
            // option here does not show the container; that is done by hand on the next line.
            if (r.mobilePhoneNumber != null && !r.mobilePhoneNumber.isEmpty())    {
                binding.phoneOrEmailSegmented.check(R.id.phoneOrEmail_phone);
                binding.phoneContainer.setVisibility(View.VISIBLE);
                binding.phoneEdit.setText(r.mobilePhoneNumber);
            }
        }

        binding.nextButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                next();
            }
        });

        binding.contactsButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                contacts();
            }
        });

        // Shows exactly one of the phone container or the email field for the chosen channel.
        binding.phoneOrEmailSegmented.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.phoneOrEmail_phone) {
                binding.phoneContainer.setVisibility(View.VISIBLE);
                binding.emailEdit.setVisibility(View.GONE);
            } else {
                binding.phoneContainer.setVisibility(View.GONE);
                binding.emailEdit.setVisibility(View.VISIBLE);
            }
        });

        binding.selectRelationshipButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                selectRelationship();
            }
        });
    }

    private void selectRelationship() {
        hideKeyboard();
        Intent i = new Intent(InviteSupporter.this, ChooseRelationshipType.class);
        startActivityForResult(i, REQUEST_CODE_CHOOSE_RELATIONSHIP);
        transitionPushVertical();
    }

    /**
     * Request code for the contact picker, matched in onActivityResult.
     */
    private static final int REQUEST_SELECT_PHONE_NUMBER = 45;

    private void contacts() {
        hideKeyboard();
        Intent intent = new Intent(Intent.ACTION_PICK);
        // Restricting the picker to phone rows makes the returned URI point at a phone data row,
        // which onActivityResult then queries for Phone.NUMBER.
        intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);

        // Check that there's an activity that can handle this intent
        if (intent.resolveActivity(getPackageManager()) != null) {
            // When no app can handle the pick, the tap does nothing and shows no message.
            startActivityForResult(intent, REQUEST_SELECT_PHONE_NUMBER);
        }
    }

    /**
     * Hides the keyboard for all three inputs, because any one of them may hold focus.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(binding.emailEdit.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(binding.phoneEdit.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(binding.nameEdit.getWindowToken(), 0);
    }

    /**
     * Validation runs in this order and returns at the first failure: name, relationship, channel,
     * then phone length or email format. Only the checked channel's field is validated and sent.
     */
    private void next() {
        hideKeyboard();

        String name = binding.nameEdit.getText().toString().trim();
        String email = binding.emailEdit.getText().toString().trim();
        String phone = binding.phoneEdit.getText().toString().trim();
        // Not trimmed, so it must match R.string.select exactly for the "not chosen" check to
        // fire.
        String stringRelationship = binding.selectRelationshipButton.getText().toString();

        // An empty name gets no message; the keyboard is just requested for the name field.
        if (name.isEmpty()) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(binding.nameEdit, InputMethodManager.SHOW_IMPLICIT);
            return;
        }

        if (stringRelationship.equals(getString(R.string.select))) {
            Toast.makeText(this, "Please select the relationship", Toast.LENGTH_SHORT).show();
            return;
        }

        // -1 is RadioGroup's value for "nothing checked".
        if (binding.phoneOrEmailSegmented.getCheckedRadioButtonId() == -1) {
            Toast.makeText(this, "Please text message or email", Toast.LENGTH_SHORT).show();
            return;
        }

        if (binding.phoneOrEmailSegmented.getCheckedRadioButtonId() == R.id.phoneOrEmail_phone) {
            // Uses the trimmed length: "123" (3 characters) is rejected and the keyboard is
            // requested for the phone field, while "1234" passes.
            if (phone.length() < 4) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(binding.phoneEdit, InputMethodManager.SHOW_IMPLICIT);
                return;
            }
        } else {
            if (!EmailValidator.getInstance().isValid(email)) {
                Toast.makeText(this, "Please enter a valid email", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // Only one of phoneNumber or email is filled; InviteSupporterDataToShare later picks SMS
        // when phoneNumber is non-empty.
        SupporterInvite invite = new SupporterInvite();
        invite.name = name;
        invite.relationship = stringRelationship;
        if (binding.phoneOrEmailSegmented.getCheckedRadioButtonId() == R.id.phoneOrEmail_phone) {
            invite.phoneNumber = phone;
        } else {
            invite.email = email;
        }

        Intent i = new Intent(this, InviteSupporterTOS.class);
        if (mCachedTOS != null) {
            i.putExtra("cached_tos", mCachedTOS);
        }

        SAMapper<SupporterInvite> mapper = new SAMapper<>();
        String json = mapper.toJSON(invite);
        i.putExtra("supporter_invite_json", json);
        // The invite travels as JSON in the extra; the TOS screen forwards it unchanged to the
        // data-sharing screen.
        startActivityForResult(i, REQUEST_CODE_NEXT);
        transitionPushHorizontal();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        if (intent != null && intent.hasExtra("popAllTheWay")) {
            setResult(Activity.RESULT_OK, intent);
            finish();
            if (Boolean.TRUE.equals(this.popVertical)) {
                transitionPopVertical();
            } else {
                transitionPopHorizontal();
            }
            return;
        }

        if (requestCode == REQUEST_SELECT_PHONE_NUMBER && resultCode == RESULT_OK) {
            // Get the URI and query the content provider for the phone number
            Uri contactUri = intent.getData();
            // Without a data URI there is nothing to query, so the method stops here.
            if (contactUri == null) {
                return;
            }
            String[] projection = new String[]{Phone.NUMBER};

            // If the query returns values, then get the phone number
            try (Cursor cursor = getContentResolver().query(contactUri, projection, null, null, null)) {
                // Only the first row is read; its number replaces whatever is in the phone field.
                if (cursor != null && cursor.moveToFirst()) {
                    int column = cursor.getColumnIndex(Phone.NUMBER);
                    String num = cursor.getString(column);
                    binding.phoneEdit.setText(num);
                }
            } catch (SecurityException e) {
                Toast.makeText(this, R.string.unable_to_load_contact_info, Toast.LENGTH_SHORT).show();
            }
        }

        // ChooseRelationshipType returns its choice in the "relationship" extra, which becomes the
        // button text that next() reads.
        if (requestCode == REQUEST_CODE_CHOOSE_RELATIONSHIP && resultCode == RESULT_OK && intent != null) {
            String relationship = intent.getStringExtra("relationship");
            binding.selectRelationshipButton.setText(relationship);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Uses the same animation rule as the "popAllTheWay" exit.
        if (Boolean.TRUE.equals(this.popVertical)) {
            transitionPopVertical();
        } else {
            transitionPopHorizontal();
        }
    }

    /*
     * Preloads the terms of use HTML so the next screen can show it right away.
     */
    private void preloadTOSHTML() {
        // Builds the URL from the server base, a new UUID as "vr" (so each request URL differs)
        // and the device language code, e.g. "en". InviteSupporterTOS.reloadWebView builds the
        // same URL.
        String urlString = String.format("%1$s/rr_clinician/terms_of_use?vr=%2$s&is_ipad=0&no_border=1&android=1&locale=%3$s", app.serverBaseUrl(), Application.createUuid(), Locale.getDefault().getLanguage());
        HTMLPageDownloader htmlPageDownloader = new HTMLPageDownloader(urlString, this);
        htmlPageDownloader.execute();
    }

    @Override
    public void completionCallBack(String completedHTML) {
        // Stores the downloaded HTML; if it arrives after next() has already launched the terms
        // screen, that screen has loaded the page itself.
        this.mCachedTOS = completedHTML;
    }
}
