package com.teldatia;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.teldatia.binding.InjectExtra;
import com.teldatia.dialog.GenericNetworkFailureDialog;
import com.teldatia.sahttp.SAHTTPDelegate;

import java.lang.reflect.Field;

/**
 * Base of every screen: sets app and the @InjectExtra fields before subclass code runs, and offers
 * transitions, safe dialogs and the network-failure retry dialog.
 */
public class RRBaseActivity extends AppCompatActivity {
    protected Application app;
    protected View throbber;
    private boolean mIgnoreLockScreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        app = (Application) getApplication();
        injectExtras();
        super.onCreate(savedInstanceState);
    }

    /** Fills @InjectExtra fields; an absent optional extra keeps the field's initial value. */
    private void injectExtras() {
        Bundle extras = getIntent() == null ? null : getIntent().getExtras();
        if (extras != null) {
            extras.setClassLoader(getClassLoader());
        }
        for (Class<?> c = getClass(); c != RRBaseActivity.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                InjectExtra ann = f.getAnnotation(InjectExtra.class);
                if (ann == null) {
                    continue;
                }
                if (extras == null || !extras.containsKey(ann.value())) {
                    if (!ann.optional()) {
                        throw new IllegalStateException("Missing extra " + ann.value() + " for " + c.getSimpleName());
                    }
                    continue;
                }
                Object value = extras.get(ann.value());
                if (value == null && f.getType().isPrimitive()) {
                    continue;
                }
                try {
                    f.setAccessible(true);
                    f.set(this, value);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    public String screenName() {
        return getClass().getSimpleName();
    }

    public void setupBaseActivity(String title) {
        setTitle(title);
        throbber = findViewById(R.id.throbber);
    }

    public boolean isBadStateForFragmentTransaction() {
        return isFinishing() || isDestroyed() || getSupportFragmentManager().isStateSaved();
    }

    public void safeShowDialog(AlertDialog dialog) {
        if (!isBadStateForFragmentTransaction()) {
            dialog.show();
        }
    }

    public void centerDialogMessage(AlertDialog dialog) {
        TextView message = dialog.findViewById(android.R.id.message);
        if (message != null) {
            message.setGravity(Gravity.CENTER);
        }
    }

    public void genericNetworkFailureWithRetry(SAHTTPDelegate.FailureType type, FailureRetryHandler handler) {
        if (!isBadStateForFragmentTransaction()) {
            GenericNetworkFailureDialog.createDialog(this, handler).show();
        }
    }

    public void setIgnoreLockScreen() {
        mIgnoreLockScreen = true;
    }

    public void clearIgnoreLockScreen() {
        mIgnoreLockScreen = false;
    }

    public void transitionPushVertical() {
        overridePendingTransition(R.anim.slide_in_up, R.anim.nothing);
    }

    public void transitionPopVertical() {
        overridePendingTransition(R.anim.nothing, R.anim.slide_out_down);
    }

    public void transitionPushHorizontal() {
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public void transitionPopHorizontal() {
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    public void transitionNone() {
        overridePendingTransition(0, 0);
    }
}
