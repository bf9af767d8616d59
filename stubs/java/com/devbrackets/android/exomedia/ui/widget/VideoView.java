// Stand-in for ExoMedia 4's VideoView (the library is not on Maven Central): a view usable from
// XML that hands playback on to an android.widget.VideoView child. Only the members the app calls.
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.devbrackets.android.exomedia.core.video.scale.ScaleType;
import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;

public class VideoView extends FrameLayout {

    /** ExoMedia's Player.REPEAT_MODE_ALL: start again from the beginning on completion. */
    private static final int REPEAT_MODE_ALL = 2;

    private android.widget.VideoView player;
    private ScaleType scaleType = ScaleType.FIT_CENTER;
    private int repeatMode;
    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;

    public VideoView(Context context) {
        super(context);
        init(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Repeats only for ExoPlayer's REPEAT_MODE_ALL value (2); REPEAT_MODE_ONE (1), which in
        // ExoPlayer also repeats a single item, here ends playback and calls the completion
        // listener.
        init(context);
    }

    private void init(Context context) {
        player = new android.widget.VideoView(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                if (scaleType == ScaleType.FIT_XY) {
                    // Stretch to the whole area instead of keeping the video's aspect ratio
                    setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            }
        };
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (preparedListener != null) {
                    preparedListener.onPrepared();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (repeatMode == REPEAT_MODE_ALL) {
                    player.seekTo(0);
                    player.start();
                } else if (completionListener != null) {
                    completionListener.onCompletion();
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (errorListener != null) {
                    // ExoMedia passes the player's own exception; this stub wraps the MediaPlayer
                    // what and extra codes in a plain Exception.
                    errorListener.onError(new Exception("MediaPlayer error " + what + ", " + extra));
                }
                // Handled here: no platform error dialog, as ExoMedia shows none
                return true;
            }
        });
        addView(player, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setVideoURI(Uri uri) {
        player.setVideoURI(uri);
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
        player.requestLayout();
    }

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    /** The android.widget.VideoView child always measures by the video's aspect ratio (unless FIT_XY). */
    public void setMeasureBasedOnAspectRatioEnabled(boolean enabled) {
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public void start() {
        player.start();
    }

    public void pause() {
        player.pause();
    }

    /** Stops playback and drops the media; a later setVideoURI prepares again. */
    public void reset() {
        player.stopPlayback();
    }

    public void release() {
        player.stopPlayback();
    }
}
