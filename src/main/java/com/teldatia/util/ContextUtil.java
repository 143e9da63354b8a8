/*
 * Resolves the application object, or the activity hosting a context, by unwrapping ContextWrapper
 * layers; the typed finders reuse findActivity and return null when the activity found is not of
 * the wanted class.
 */
package com.teldatia.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.appcompat.app.AppCompatActivity;

import com.teldatia.Application;
import com.teldatia.RRBaseActivity;
import com.teldatia.RRNoDrawActivity;

/** Finds the app or the activity behind a (wrapped) context. */
public class ContextUtil {
    public static Application getApp(Context ctx) {
        // Throws ClassCastException if the application context is not com.teldatia.Application.
        return (Application) ctx.getApplicationContext();
    }

    /** Null when no activity is behind ctx (e.g. a receiver's context). */
    public static Activity findActivity(Context ctx) {
        while (ctx != null) {
            if (ctx instanceof Activity) {
                return (Activity) ctx;
            }
            // Each step peels off one wrapper; a context that is neither an Activity nor a
            // ContextWrapper ends the search with null.
            ctx = ctx instanceof ContextWrapper ? ((ContextWrapper) ctx).getBaseContext() : null;
        }
        return null;
    }

    public static AppCompatActivity findAppCompatActivity(Context ctx) {
        Activity a = findActivity(ctx);
        return a instanceof AppCompatActivity ? (AppCompatActivity) a : null;
    }

    public static RRBaseActivity findRRBaseActivity(Context ctx) {
        Activity a = findActivity(ctx);
        return a instanceof RRBaseActivity ? (RRBaseActivity) a : null;
    }

    public static RRNoDrawActivity findRRNoDrawActivity(Context ctx) {
        Activity a = findActivity(ctx);
        return a instanceof RRNoDrawActivity ? (RRNoDrawActivity) a : null;
    }
}
