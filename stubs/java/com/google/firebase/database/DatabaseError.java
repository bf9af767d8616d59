// Stand-in for Firebase Realtime Database's DatabaseError: the failure of a REST read (HTTP error
// or I/O failure).
package com.google.firebase.database;

/**
 * Carries only a message; the SDK's DatabaseError also gives getCode and toException.
 */
public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
