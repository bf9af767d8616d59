// Stand-in for Play services' ApiException: plain sign-in stand-in, no network.
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    /**
     * Takes a message; the SDK's ApiException takes a Status and offers getStatusCode.
     */
    public ApiException(String message) {
        super(message);
    }
}
