// Stand-in for ExoMedia 4's ScaleType (the library is not on Maven Central): the scale types the
// app sets on the VideoView stand-in.
package com.devbrackets.android.exomedia.core.video.scale;

public enum ScaleType {
    FIT_CENTER,
    FIT_XY
}
