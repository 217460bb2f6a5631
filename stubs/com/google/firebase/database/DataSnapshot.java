/*
 * Stand-in for Firebase Realtime Database: what a path held when it was read.
 */
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

public class DataSnapshot {
    private final JsonElement value;
    private final Gson gson;

    DataSnapshot(JsonElement value, Gson gson) {
        this.value = value;
        this.gson = gson;
    }

    /** The stored tree converted to valueType, or null where nothing is stored. */
    public <T> T getValue(Class<T> valueType) {
        return value == null ? null : gson.fromJson(value, valueType);
    }
}
