// Stand-in for Google sign-in's GoogleSignIn: plain sign-in stand-in, no network. A sign-in
// result is always a failed Task (ApiException).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignIn {
    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        // data is ignored; the SDK reads the account from this intent's result.
        return Tasks.forException(new ApiException("12501: Google sign-in is not available (stand-in)"));
    }
}
