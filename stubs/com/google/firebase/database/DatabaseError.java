/*
 * Stand-in for Firebase Realtime Database: a failed read. The in-memory stand-in has no failures,
 * so nothing creates one; listeners still receive this type.
 */
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
