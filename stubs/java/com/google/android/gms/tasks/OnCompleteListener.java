// Stand-in for Play services' OnCompleteListener: plain sign-in stand-in, no network.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
