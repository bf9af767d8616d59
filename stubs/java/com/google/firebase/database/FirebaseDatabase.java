// Stand-in for Firebase Realtime Database's FirebaseDatabase: a small working replacement that
// reads the database over its REST interface (<url>/<path>.json). The root URL comes from the
// system property "firebase.database.url" (default https://www.firebasedb.example).
package com.google.firebase.database;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    private final String url;

    private FirebaseDatabase(String url) {
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        this.url = url;
    }

    public static synchronized FirebaseDatabase getInstance() {
        String url = System.getProperty("firebase.database.url", "https://www.firebasedb.example");
        // A new instance is made whenever the property changes; the SDK's getInstance keeps
        // returning one instance per app.
        if (instance == null || !instance.url.equals(url)) {
            instance = new FirebaseDatabase(url);
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(url, "");
    }
}
