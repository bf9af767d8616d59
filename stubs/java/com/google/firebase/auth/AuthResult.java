// Stand-in for Firebase Auth's AuthResult: plain sign-in stand-in, no network.
package com.google.firebase.auth;

/**
 * The SDK's AuthResult also gives getUser.
 */
public interface AuthResult {
}
