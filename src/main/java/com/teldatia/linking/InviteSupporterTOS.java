/*
 * Shows the terms of use and, on agree, forwards the invite JSON unchanged to
 * InviteSupporterDataToShare. If the previous screen supplied the terms HTML it is rendered
 * directly. Otherwise the page is fetched from the server: the agree button stays hidden until the
 * page finishes, and on error a dialog appears whose OK button retries. A returned "popAllTheWay"
 * result is passed up and this screen finishes.
 */
package com.teldatia.linking;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import com.teldatia.Application;
import com.teldatia.R;
import com.teldatia.RRNoDrawActivity;
import com.teldatia.binding.InjectExtra;
import com.teldatia.databinding.ActivityInviteSupporterTosBinding;
import com.teldatia.util.DarkWebViewHelper;
import com.teldatia.util.OnSingleClickListener;

import java.util.Locale;

public class InviteSupporterTOS extends RRNoDrawActivity {

    @InjectExtra("supporter_invite_json")
    String supporterInviteJson;

    /**
     * Present only if the background download in InviteSupporter finished before Next was tapped.
     */
    @InjectExtra(value = "cached_tos", optional = true)
    private String cachedTOS;

    /**
     * Request code for the data-sharing screen; onActivityResult acts on the "popAllTheWay" extra
     * without checking it.
     */
    private static final int REQUEST_CODE_NEXT = 34;

    private ActivityInviteSupporterTosBinding binding;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityInviteSupporterTosBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setupActivity(getString(R.string.terms_of_use));

        binding.agreeButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                next();
            }
        });

        DarkWebViewHelper.darkenIfNeeded(this, binding.webView);

        if (cachedTOS != null) {
            // On the cached path no WebViewClient is set and the agree button keeps its layout
            // visibility.
            binding.webView.loadData(cachedTOS, "text/html", "UTF-8");
        } else {
            // Hidden so the user cannot agree before the page has loaded; onPageFinished shows it
            // again.
            binding.agreeButton.setVisibility(View.GONE);
            binding.webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    binding.throbber.throbber.setVisibility(View.GONE);
                    binding.agreeButton.setVisibility(View.VISIBLE);
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    // Failed to load terms
                    binding.throbber.throbber.setVisibility(View.GONE);
                    AlertDialog.Builder builder = new AlertDialog.Builder(InviteSupporterTOS.this);
                    builder.setCancelable(true);
                    builder.setMessage(InviteSupporterTOS.this.getString(R.string.failed_to_load_terms_of_use));
                    builder.setTitle(R.string.hmmm);
                    builder.setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // OK just starts another load, so the dialog can reappear on each
                            // failure.
                            InviteSupporterTOS.this.reloadWebView();
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    safeShowDialog(alertDialog);
                }
            });
            reloadWebView();
        }

    }

    private void reloadWebView() {
        // Same URL as InviteSupporter's preload, with a fresh UUID in "vr" on every reload.
        String urlString = String.format("%1$s/rr_clinician/terms_of_use?vr=%2$s&is_ipad=0&no_border=1&android=1&locale=%3$s", app.serverBaseUrl(), Application.createUuid(), Locale.getDefault().getLanguage());
        binding.webView.loadUrl(urlString);
        // Shown after each load starts; hidden by onPageFinished or onReceivedError.
        binding.throbber.throbber.setVisibility(View.VISIBLE);
    }

    private void next() {
        Intent i = new Intent(this, InviteSupporterDataToShare.class);
        // Only the invite JSON is forwarded; the terms HTML is not needed further on.
        i.putExtra("supporter_invite_json", this.supporterInviteJson);
        startActivityForResult(i, REQUEST_CODE_NEXT);
        transitionPushHorizontal();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Re-posts the result intent so InviteSupporter also sees the extra and closes;
        // transitionNone avoids an animation while the chain unwinds.
        if (intent != null && intent.hasExtra("popAllTheWay")) {
            setResult(Activity.RESULT_OK, intent);
            finish();
            transitionNone();
        }
    }
}
