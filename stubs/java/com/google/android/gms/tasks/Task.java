// Stand-in for Play services' Task: plain sign-in stand-in (see Tasks.forException), no network.
package com.google.android.gms.tasks;

import android.app.Activity;

/**
 * The SDK's Task also has isComplete, a getResult() without arguments and addOnSuccessListener.
 */
public abstract class Task<TResult> {
    public abstract boolean isSuccessful();

    public abstract Exception getException();

    public abstract <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X;

    public abstract Task<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<TResult> listener);
}
