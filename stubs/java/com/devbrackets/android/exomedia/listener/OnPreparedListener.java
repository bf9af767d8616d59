// Stand-in for ExoMedia 4's OnPreparedListener (the library is not on Maven Central).
package com.devbrackets.android.exomedia.listener;

public interface OnPreparedListener {

    void onPrepared();
}
