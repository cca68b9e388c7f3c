/*
 * Stand-in for the Firebase Realtime Database client: a path into the in-memory tree of
 * FirebaseDatabase. Writes apply at once; single-value listeners answer on the main thread.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Walks a key path into the shared JSON tree under its lock; unlike Firebase, no server is
 * involved, so onCancelled is never called.
 */
public class DatabaseReference {
    private static final Gson GSON = new Gson();
    private final JsonObject root;
    private final List<String> keys;

    DatabaseReference(JsonObject root, List<String> keys) {
        this.root = root;
        this.keys = keys;
    }

    /**
     * Unlike Firebase, which throws on forbidden characters such as '.', '#' or '$', no segment is
     * checked.
     */
    public DatabaseReference child(String path) {
        List<String> childKeys = new ArrayList<>(keys);
        for (String key : path.split("/")) {
            if (!key.isEmpty()) {
                childKeys.add(key);
            }
        }
        return new DatabaseReference(root, childKeys);
    }

    /** Writes the value under this path, creating the missing parents; null removes it. */
    public void setValue(Object value) {
        synchronized (root) {
            JsonObject parent = root;
            for (String key : keys.subList(0, keys.size() - 1)) {
                JsonElement next = parent.get(key);
                if (next == null || !next.isJsonObject()) {
                    next = new JsonObject();
                    parent.add(key, next);
                }
                parent = next.getAsJsonObject();
            }
            String lastKey = keys.get(keys.size() - 1);
            if (value == null) {
                parent.remove(lastKey);
            } else {
                parent.add(lastKey, GSON.toJsonTree(value));
            }
        }
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        final DataSnapshot snapshot = new DataSnapshot(read(), GSON);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }

    private JsonElement read() {
        synchronized (root) {
            JsonElement node = root;
            for (String key : keys) {
                if (!node.isJsonObject()) {
                    return null;
                }
                node = node.getAsJsonObject().get(key);
                if (node == null) {
                    return null;
                }
            }
            return node.deepCopy();
        }
    }
}
