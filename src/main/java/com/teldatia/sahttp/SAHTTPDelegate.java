package com.teldatia.sahttp;

import java.util.HashMap;

/** Receives a request's outcome on the main thread, with the request's own id. */
public interface SAHTTPDelegate<T> {
    enum FailureType { NETWORK, SERVER_ERROR, PARSE_ERROR, AUTH }

    void requestSuccess(T object, int requestId);

    void requestFailed(FailureType type, String message, int requestId, HashMap<String, Object> info);
}
