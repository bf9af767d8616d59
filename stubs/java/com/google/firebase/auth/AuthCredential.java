// Stand-in for Firebase Auth's AuthCredential: plain sign-in stand-in, no network.
package com.google.firebase.auth;

/**
 * The SDK's AuthCredential is abstract and gives getProvider.
 */
public class AuthCredential {
}
