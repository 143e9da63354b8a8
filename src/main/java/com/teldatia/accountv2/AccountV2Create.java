/*
 * Account creation form. create checks the email, the password length and the repeated password,
 * then posts the email and password. On success it stores the reply through the hub's
 * storeCredentials, opens the security question picker in place of itself, and closes. A 409
 * status marks the email as taken, and other failures offer a retry.
 */
package com.teldatia.accountv2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.teldatia.R;
import com.teldatia.RRNoDrawActivity;
import com.teldatia.databinding.ActivityAccountV2CreateBinding;
import com.teldatia.dialog.GenericNetworkFailureDialog;
import com.teldatia.jsonmapped.LoginResponse;
import com.teldatia.jsonmapped.SAMapper;
import com.teldatia.sahttp.SAHTTPDelegate;
import com.teldatia.sahttp.SAHTTPRequest;
import com.teldatia.util.OnSingleClickListener;

import java.util.HashMap;

import org.codehaus.jackson.node.ObjectNode;

/**
 * Creates an account from an email and a password, then asks for security questions.
 */
public class AccountV2Create extends RRNoDrawActivity {
    protected ActivityAccountV2CreateBinding binding;

    /**
     * Hook for subclasses to send the new account to a different picker screen.
     */
    protected Class pickSecurityQuestionsClass() {
        return AccountV2PickSecurityQuestions.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAccountV2CreateBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupActivity(getString(R.string.create_account));
        binding.createButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                create();
            }
        });
    }

    /**
     * The checks run in order and stop at the first failure, so only one field shows an error at a
     * time.
     */
    private void create() {
        final String email = binding.emailAddressEdit.getText().toString().trim();
        String password = binding.passwordEdit.getText().toString();
        // The only email check is the presence of an '@'. The email is trimmed, but the password
        // is sent exactly as typed.
        if (!email.contains("@")) {
            binding.emailAddressEdit.setError(getString(R.string.enter_valid_email));
            return;
        }
        // Six characters is the minimum: "abcde" is rejected and "abcdef" passes.
        if (password.length() < 6) {
            binding.passwordEdit.setError(getString(R.string.password_too_short));
            return;
        }
        if (!password.equals(binding.repeatPasswordEdit.getText().toString())) {
            binding.repeatPasswordEdit.setError(getString(R.string.passwords_dont_match));
            return;
        }
        binding.throbber.throbber.setVisibility(View.VISIBLE);
        ObjectNode body = SAMapper.objectMapperInstance().createObjectNode();
        body.put("email", email);
        body.put("password", password);
        new SAHTTPRequest<>("account_v2/create", body, new SAHTTPDelegate<LoginResponse>() {
            @Override
            public void requestSuccess(LoginResponse response, int statusCode) {
                binding.throbber.throbber.setVisibility(View.GONE);
                AccountV2.storeCredentials(app, response, email);
                // The credentials are stored before the picker opens. The finish call removes this
                // form, so going back skips it.
                startActivity(new Intent(AccountV2Create.this, pickSecurityQuestionsClass()));
                transitionPushHorizontal();
                finish();
            }

            @Override
            public void requestFailed(FailureType type, String message, int statusCode, HashMap<String, Object> json) {
                binding.throbber.throbber.setVisibility(View.GONE);
                // Integer.valueOf(409).equals compares without unboxing, so a missing status
                // simply falls through to the retry dialog.
                if (Integer.valueOf(409).equals(json.get("status"))) {
                    binding.emailAddressEdit.setError(getString(R.string.account_already_exists));
                } else {
                    GenericNetworkFailureDialog.createDialog(AccountV2Create.this, () -> create()).show();
                }
            }
        }, 1, LoginResponse.class, app);
    }
}
