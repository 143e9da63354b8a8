// Part of the stand-in backend (stubs/server): one user's data on the server.
package com.teldatia.stubs.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.codehaus.jackson.node.ObjectNode;

/**
 * An account: profile fields, free-form data for the routes, and its log records per model type
 * (each record holds the posted fields plus rr_id and model_type; local_time defaults to now).
 */
public final class Account {
    private static final AtomicInteger IDS = new AtomicInteger();

    public final String id = UUID.randomUUID().toString();
    public String email, password, name;
    public final ObjectNode data = StubServer.json().createObjectNode();
    private final Map<Integer, List<ObjectNode>> logs = new TreeMap<>();

    public synchronized int saveLog(int modelType, ObjectNode fields) {
        return saveLog(modelType, nextId(), fields);
    }

    /** Adds the record, or replaces the one with this rrId. */
    public synchronized int saveLog(int modelType, int rrId, ObjectNode fields) {
        ObjectNode r = StubServer.json().createObjectNode();
        r.putAll(fields);
        r.put("rr_id", rrId);
        r.put("model_type", modelType);
        if (!r.has("local_time")) {
            r.put("local_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        }
        deleteLog(modelType, rrId);
        logs.computeIfAbsent(modelType, k -> new ArrayList<>()).add(r);
        return rrId;
    }

    public synchronized boolean deleteLog(int modelType, int rrId) {
        List<ObjectNode> list = logs.get(modelType);
        return list != null && list.removeIf(r -> r.path("rr_id").asInt() == rrId);
    }

    public synchronized List<ObjectNode> logs(int modelType) {
        return new ArrayList<>(logs.getOrDefault(modelType, new ArrayList<>()));
    }

    public int nextId() {
        return IDS.incrementAndGet();
    }
}
