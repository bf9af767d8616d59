// Stand-in for ExoMedia 4's OnCompletionListener (the library is not on Maven Central).
package com.devbrackets.android.exomedia.listener;

public interface OnCompletionListener {

    void onCompletion();
}
