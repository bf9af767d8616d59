// Stand-in for Firebase Realtime Database's DatabaseReference: a path under the database URL.
// addListenerForSingleValueEvent reads <url>/<path>.json over HTTP on a background thread and
// reports onDataChange / onCancelled on the main thread, as the REST interface serves the node.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class DatabaseReference {

    private final String url;
    private final String path;

    DatabaseReference(String url, String path) {
        this.url = url;
        this.path = path;
    }

    public DatabaseReference child(String key) {
        // The key is not checked; the SDK's child throws DatabaseException for keys containing
        // '.', '#', '$', '[' or ']'.
        return new DatabaseReference(url, path.isEmpty() ? key : path + "/" + key);
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                DataSnapshot snapshot = null;
                DatabaseError error = null;
                try {
                    snapshot = new DataSnapshot(new JSONTokener(read()).nextValue());
                } catch (Exception e) {
                    // Every failure, including HTTP errors and lost connections, goes to
                    // onCancelled; the SDK waits for a connection when offline and cancels only on
                    // errors such as permission denied.
                    error = new DatabaseError(String.valueOf(e.getMessage()));
                }
                final DataSnapshot result = snapshot;
                final DatabaseError failure = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure != null) {
                            listener.onCancelled(failure);
                        } else {
                            listener.onDataChange(result);
                        }
                    }
                });
            }
        }, "firebase-database").start();
    }

    private String read() throws IOException {
        StringBuilder address = new StringBuilder(url).append('/');
        if (!path.isEmpty()) {
            String[] keys = path.split("/");
            for (int i = 0; i < keys.length; i++) {
                if (i > 0) {
                    address.append('/');
                }
                address.append(URLEncoder.encode(keys[i], "UTF-8").replace("+", "%20"));
            }
        }
        address.append(".json");
        HttpURLConnection connection = (HttpURLConnection) new URL(address.toString()).openConnection();
        try {
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " from " + address);
            }
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return out.toString("UTF-8");
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }
}
