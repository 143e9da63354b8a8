package com.teldatia.viewmodel;

/** Outcome of a view model's request; a failure may carry a message and a code for the screen. */
public class RequestState {
    public final boolean isSuccess;
    public final String errorMessage;
    public final String errorCode;

    private RequestState(boolean isSuccess, String errorMessage, String errorCode) {
        this.isSuccess = isSuccess;
        this.errorMessage = errorMessage;
        this.errorCode = errorCode;
    }

    public static RequestState success() {
        return new RequestState(true, null, null);
    }

    public static RequestState failure() {
        return new RequestState(false, null, null);
    }

    public static RequestState error(String errorMessage, String errorCode) {
        return new RequestState(false, errorMessage, errorCode);
    }
}
