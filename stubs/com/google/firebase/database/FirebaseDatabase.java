/*
 * Stand-in for Firebase Realtime Database: one in-memory JSON tree for the process, written and
 * read through DatabaseReference. Gson does the conversion between objects and the tree.
 */
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    final Gson gson = new Gson();
    private final JsonObject root = new JsonObject();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    /** A copy of the tree at path, or null where nothing is stored. */
    JsonElement read(String path) {
        JsonElement node = root;
        for (String key : keys(path)) {
            if (!node.isJsonObject()) return null;
            node = node.getAsJsonObject().get(key);
            if (node == null) return null;
        }
        return node.deepCopy();
    }

    /** Replaces what path holds with value's tree; null removes it. */
    void write(String path, Object value) {
        List<String> keys = keys(path);
        JsonObject parent = root;
        for (String key : keys.subList(0, keys.size() - 1)) {
            JsonElement next = parent.get(key);
            if (next == null || !next.isJsonObject()) {
                next = new JsonObject();
                parent.add(key, next);
            }
            parent = next.getAsJsonObject();
        }
        String last = keys.get(keys.size() - 1);
        JsonElement tree = gson.toJsonTree(value);
        if (tree.isJsonNull()) parent.remove(last); else parent.add(last, tree);
    }

    private static List<String> keys(String path) {
        List<String> keys = new ArrayList<>();
        for (String key : path.split("/")) {
            if (!key.isEmpty()) keys.add(key);
        }
        return keys;
    }
}
