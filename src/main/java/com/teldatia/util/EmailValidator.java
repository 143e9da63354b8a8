/*
 * Matches a string against Android's built-in email address pattern through one shared instance;
 * null counts as invalid.
 */
package com.teldatia.util;

import android.util.Patterns;

/** Checks the form of an email address. */
public final class EmailValidator {
    private static final EmailValidator INSTANCE = new EmailValidator();

    public static EmailValidator getInstance() {
        return INSTANCE;
    }

    public boolean isValid(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
