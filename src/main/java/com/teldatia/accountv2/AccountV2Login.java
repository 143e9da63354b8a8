/*
 * Login form whose views and next screens come from protected hooks, so subclasses can reuse the
 * flow with other layouts. A successful login stores the credentials, starts a background sync,
 * and goes either to the first pending link invite or back to the hub. Wrong credentials show a
 * field error. The forgot password button posts the email for a reset. Every other failure offers
 * a retry.
 */
package com.teldatia.accountv2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.teldatia.R;
import com.teldatia.RRNoDrawActivity;
import com.teldatia.databinding.ActivityRpOnboardingLoginViewBinding;
import com.teldatia.dialog.GenericNetworkFailureDialog;
import com.teldatia.jsonmapped.EmptyResponse;
import com.teldatia.jsonmapped.LoginResponse;
import com.teldatia.jsonmapped.SAMapper;
import com.teldatia.linking.LinkInviteAcceptOrReject;
import com.teldatia.sahttp.SAHTTPDelegate;
import com.teldatia.sahttp.SAHTTPRequest;
import com.teldatia.util.OnSingleClickListener;

import java.util.HashMap;

import org.codehaus.jackson.node.ObjectNode;

/**
 * Logs in with email and password. Subclasses supply the views through the hooks below.
 */
public class AccountV2Login extends RRNoDrawActivity {
    /**
     * Set only by the default createBinding. A subclass that replaces createBinding must also
     * override every view hook that reads this field.
     */
    private ActivityRpOnboardingLoginViewBinding loginBinding;

    /**
     * Called from onCreate before setupActivity and before any listeners are attached, so the view
     * hooks must work once this returns.
     */
    protected void createBinding() {
        loginBinding = ActivityRpOnboardingLoginViewBinding.inflate(getLayoutInflater());
        setContentView(loginBinding.getRoot());
    }

    protected MaterialEditText emailAddressEdit() {
        return loginBinding.emailAddressEdit;
    }

    protected MaterialEditText passwordEdit() {
        return loginBinding.passwordEdit;
    }

    protected Button loginButton() {
        return loginBinding.loginButton;
    }

    protected Button forgotPasswordButton() {
        return loginBinding.forgotPasswordButton;
    }

    protected View throbber() {
        return loginBinding.throbber.throbber;
    }

    /**
     * Hook for the screen that receives the first link invite.
     */
    protected Class linkInviteAcceptOrRejectClass() {
        return LinkInviteAcceptOrReject.class;
    }

    protected void customOverrideTransition() {
        transitionPushHorizontal();
    }

    /**
     * Default end of a login with no invites: back to the hub, clearing the screens above it. The
     * response is unused here but is passed for overrides.
     */
    protected void noLinkInvitesAllDone(LoginResponse response) {
        Intent intent = new Intent(this, AccountV2.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        transitionPopHorizontal();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createBinding();
        setupActivity(getString(R.string.log_in));

        loginButton().setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                login();
            }
        });
        forgotPasswordButton().setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                forgotPassword();
            }
        });
    }

    /**
     * Read fresh on each call, trimmed, so login and forgotPassword always use the current text.
     */
    private String email() {
        return emailAddressEdit().getText().toString().trim();
    }

    /**
     * Shared check for login and forgotPassword. It sets the field error itself and returns false
     * on a bad email.
     */
    private boolean checkEmail() {
        if (!email().contains("@")) {
            emailAddressEdit().setError(getString(R.string.enter_valid_email));
            return false;
        }
        return true;
    }

    private void login() {
        final String email = email();
        String password = passwordEdit().getText().toString();
        if (!checkEmail()) {
            return;
        }
        // The only password check is that it is not empty. Length rules are left to the server.
        if (password.isEmpty()) {
            passwordEdit().setError(getString(R.string.enter_password));
            return;
        }
        throbber().setVisibility(View.VISIBLE);
        ObjectNode body = SAMapper.objectMapperInstance().createObjectNode();
        body.put("email", email);
        body.put("password", password);
        new SAHTTPRequest<>("account_v2/login", body, new SAHTTPDelegate<LoginResponse>() {
            @Override
            public void requestSuccess(LoginResponse response, int statusCode) {
                throbber().setVisibility(View.GONE);
                AccountV2.storeCredentials(app, response, email);
                // Brings the account's data onto this device.
                app.syncWithServerBackground();
                // Only the first invite is passed on, serialized to JSON under "inviteJSON". A
                // null or empty list goes to the default ending.
                if (response.linkInvites != null && !response.linkInvites.isEmpty()) {
                    Intent intent = new Intent(AccountV2Login.this, linkInviteAcceptOrRejectClass());
                    intent.putExtra("inviteJSON", new SAMapper<>().toJSON(response.linkInvites.get(0)));
                    startActivity(intent);
                    customOverrideTransition();
                } else {
                    noLinkInvitesAllDone(response);
                }
            }

            @Override
            public void requestFailed(FailureType type, String message, int statusCode, HashMap<String, Object> json) {
                throbber().setVisibility(View.GONE);
                // An AUTH failure means the credentials were rejected, so a retry would not help
                // and a field error is shown instead.
                if (type == FailureType.AUTH) {
                    passwordEdit().setError(getString(R.string.wrong_email_or_password));
                } else {
                    GenericNetworkFailureDialog.createDialog(AccountV2Login.this, () -> login()).show();
                }
            }
        }, 1, LoginResponse.class, app);
    }

    /**
     * Shows no throbber. On success it shows a confirmation dialog through safeShowDialog, and on
     * failure the retry rechecks and resends the current email.
     */
    private void forgotPassword() {
        if (!checkEmail()) {
            return;
        }
        ObjectNode body = SAMapper.objectMapperInstance().createObjectNode();
        body.put("email", email());
        new SAHTTPRequest<>("account_v2/request_password_reset", body, new SAHTTPDelegate<EmptyResponse>() {
            @Override
            public void requestSuccess(EmptyResponse response, int statusCode) {
                safeShowDialog(new AlertDialog.Builder(AccountV2Login.this)
                        .setMessage(R.string.password_reset_sent)
                        .setPositiveButton(R.string.ok, null).create());
            }

            @Override
            public void requestFailed(FailureType type, String message, int statusCode, HashMap<String, Object> json) {
                GenericNetworkFailureDialog.createDialog(AccountV2Login.this, () -> forgotPassword()).show();
            }
        }, 1, EmptyResponse.class, app);
    }
}
