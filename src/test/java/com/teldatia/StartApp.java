/*
 * A single JUnit test acts as the entry point, and each step feeds the next: the launcher's
 * started intent, the class that intent names, the screen built and settled from it, and finally
 * the screen's visible text.
 */
package com.teldatia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.teldatia.sahttp.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The program's start under Robolectric (README): starts the server stand-in, then the launcher
 * activity, follows the screen it opens, and prints what that screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        TestServer.start();
        Activity launcher = Robolectric.buildActivity(RRMainActivity.class).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        System.out.println("Launcher " + launcher.getClass().getSimpleName() + " opened " + next.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(activityClass(next), next).setup().get();
        TestServer.settle();
        // Runs tasks still queued on the main looper, so the printed title and texts reflect them.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Screen: " + screen.getClass().getSimpleName() + "  title: " + screen.getTitle());
        print(screen.getWindow().getDecorView(), "  ");
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // Loads the activity class named by the intent's component; a name that can't be found
            // becomes an IllegalStateException, which fails the test.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(View view, String indent) {
        // A view that is INVISIBLE or GONE is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Button extends TextView, so buttons pass the check above and get their own label
            // here.
            String kind = view instanceof Button ? "button" : "text";
            System.out.println(indent + kind + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // The indent is passed on unchanged, so nesting depth doesn't show in the output;
                // children print depth first, in child order.
                print(group.getChildAt(i), indent);
            }
        }
    }
}
