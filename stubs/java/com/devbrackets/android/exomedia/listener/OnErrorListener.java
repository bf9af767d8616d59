// Stand-in for ExoMedia 4's OnErrorListener (the library is not on Maven Central).
package com.devbrackets.android.exomedia.listener;

public interface OnErrorListener {

    boolean onError(Exception e);
}
