// Stand-in for Play services' Tasks: plain sign-in stand-in, no network. forException gives an
// already failed Task; addOnCompleteListener posts onComplete to the main thread.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class Tasks {
    private Tasks() {
    }

    public static <TResult> Task<TResult> forException(final Exception exception) {
        return new Task<TResult>() {
            @Override
            public boolean isSuccessful() {
                return false;
            }

            @Override
            public Exception getException() {
                return exception;
            }

            @Override
            public <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X {
                if (exceptionType.isInstance(exception)) {
                    throw exceptionType.cast(exception);
                }
                // A plain RuntimeException here; the SDK throws RuntimeExecutionException around
                // the same cause.
                throw new RuntimeException(exception);
            }

            @Override
            public Task<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<TResult> listener) {
                // The activity is ignored; the SDK removes an activity-scoped listener when that
                // activity stops.
                new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
                return this;
            }
        };
    }
}
