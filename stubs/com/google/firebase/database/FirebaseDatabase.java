/*
 * Stand-in for the Firebase Realtime Database client (a server that can't be had here): one
 * in-memory JSON tree for the process, with values mapped to and from objects by Gson.
 */
package com.google.firebase.database;

import com.google.gson.JsonObject;

import java.util.Collections;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    private final JsonObject root = new JsonObject();

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(root, Collections.<String>emptyList()).child(path);
    }
}
