// Stand-in for Google sign-in's GoogleSignInClient: plain sign-in stand-in, no network.
package com.google.android.gms.auth.api.signin;

/**
 * Empty; the SDK's client offers getSignInIntent and signOut.
 */
public class GoogleSignInClient {
}
