package com.teldatia;

public interface FailureRetryHandler {
    void retry();
}
