/*
 * Receives the user-facing message when a validator refuses an answer.
 */
package com.teldatia.surveyandroid.validation;

public interface FailedValidationListener {
    void validationFailed(String message);
}
