// Stand-in for Firebase Auth's FirebaseAuth: plain sign-in stand-in, no network. Sign-in always
// gives a failed Task.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Built with new and has no getInstance, unlike the SDK's FirebaseAuth, which is obtained through
 * getInstance.
 */
public class FirebaseAuth {
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        return Tasks.forException(new Exception("Firebase sign-in is not available (stand-in)"));
    }
}
