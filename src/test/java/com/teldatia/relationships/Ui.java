package com.teldatia.relationships;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.teldatia.Application;
import com.teldatia.R;
import com.teldatia.more.MoreMenu;
import com.teldatia.sahttp.TestServer;
import com.teldatia.stubs.server.Account;
import com.teldatia.stubs.server.StubServer;
import com.teldatia.util.ButtonBottomSheetFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Small steps of a user driving the screens of these tests. */
public final class Ui {
    private Ui() {
    }

    /** Lets time pass (single-click guards, layout), then runs what was posted. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        TestServer.settle();
    }

    public static void click(View v) {
        idle();
        v.performClick();
        idle();
    }

    public static void type(View v, String text) {
        ((EditText) v).setText(text);
    }

    /** Clicks the row (of a list or a dialog page) that shows text. */
    public static void clickText(View root, String text) {
        View row = find(root, text);
        if (row == null) throw new AssertionError("no row " + text);
        while (!row.isClickable() && row.getParent() instanceof View) {
            if (row.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) row.getParent();
                idle();
                list.performItemClick(row, list.getPositionForView(row), 0);
                idle();
                return;
            }
            row = (View) row.getParent();
        }
        click(row);
    }

    public static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return a;
    }

    /** The intent of the activity that from started last, checking its class. */
    public static Intent started(Activity from, Class<?> cls) {
        Intent i = shadowOf(from).getNextStartedActivity();
        if (i == null || !cls.getName().equals(i.getComponent().getClassName())) {
            throw new AssertionError("expected " + cls.getSimpleName() + ", got " + i);
        }
        return i;
    }

    /** Starts the activity that from started last, checking its class. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        return start(cls, started(from, cls));
    }

    /** Hands the result of the activity "to" back to "from". */
    public static void result(Activity from, Activity to) {
        shadowOf(from).receiveResult(to.getIntent(), shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
        idle();
    }

    public static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    public static void answer(int button) {
        click(dialog().getButton(button));
    }

    /** The view of the bottom sheet of buttons shown by a. */
    public static View sheet(FragmentActivity a) {
        for (androidx.fragment.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof ButtonBottomSheetFragment) return f.getView();
        }
        throw new AssertionError("no bottom sheet");
    }

    /** The page view shown by the relationship dialog. */
    public static View page(FragmentActivity a) {
        for (androidx.fragment.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                return f.getChildFragmentManager().findFragmentById(R.id.fragment_container).getView();
            }
        }
        throw new AssertionError("no dialog");
    }

    /** Fills the person form: type rows to click (then subtype), name, positive influence, phone. */
    public static void fillPerson(FragmentActivity a, String name, String phone, String... typePath) {
        for (String t : typePath) clickText(page(a), t);
        View p = page(a);
        type(p.findViewById(R.id.name), name);
        if (p.findViewById(R.id.influenceSelector).getVisibility() == View.VISIBLE) click(p.findViewById(R.id.influenceYes));
        if (phone != null) type(p.findViewById(R.id.mobilePhoneNumber), phone);
    }

    /** Opens the More menu and taps the row of the screen its label names. */
    public static Activity more(String label) {
        Activity more = Robolectric.buildActivity(MoreMenu.class).setup().visible().get();
        idle();
        clickText(more.getWindow().getDecorView(), label);
        return more;
    }

    /** Starts the server and signs the app in to a new account with an email. */
    public static Account signIn() {
        StubServer server = TestServer.start();
        Account a = new Account();
        a.email = a.id + "@example.com";
        Application app = (Application) RuntimeEnvironment.getApplication();
        app.conf().edit().putString("account_v2_long_lived_secret", server.issueSecret(a, app.accountV2DeviceUuid())).commit();
        return a;
    }
}
