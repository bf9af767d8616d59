// Stand-in for Google sign-in's GoogleSignInAccount: plain sign-in stand-in, no network. Sign-in
// always fails, so no account is ever made.
package com.google.android.gms.auth.api.signin;

/**
 * Has only two getters; the SDK's account also gives getEmail and getDisplayName.
 */
public class GoogleSignInAccount {
    private String id;
    private String idToken;

    public String getId() {
        return id;
    }

    public String getIdToken() {
        return idToken;
    }
}
