package com.teldatia.viewmodel;

/** Outcome of a view model's request. */
public class RequestState {
    public final boolean isSuccess;

    private RequestState(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public static RequestState success() {
        return new RequestState(true);
    }

    public static RequestState failure() {
        return new RequestState(false);
    }
}
