/*
 * Draws a cover into an ARGB bitmap created in onSizeChanged. setScratchDrawable and reset repaint
 * the cover through drawCover, which also records how many sampled pixels it covers. Each finger
 * stroke is drawn into the bitmap with a CLEAR paint, which makes those pixels transparent, and
 * onDraw copies the bitmap to the screen. On finger-up, countCovered samples the bitmap again and
 * compares the result with the starting count.
 */
package com.zallevia.videofullscreen.lootbonus.Add_Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Scratch card: a cover drawn into an offscreen bitmap that the finger clears, so whatever lies
 * under the view shows through. On finger-up the listener gets the cleared fraction of the cover.
 */
public class ScratchCard extends View {

    /** Samples per side when counting cleared pixels. */
    private static final int SAMPLES = 100;

    /**
     * Told on finger-up how much of the cover has been cleared.
     */
    public interface OnScratchListener {
        /**
         * @param card           the card that was scratched
         * @param visiblePercent the cleared fraction of the cover, 0..1
         */
        void onScratch(ScratchCard card, float visiblePercent);
    }

    private Drawable scratchDrawable;
    private OnScratchListener listener;
    private Bitmap bitmap;
    private Canvas bitmapCanvas;
    private final Path path = new Path();
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Covered sample count right after the cover was drawn. */
    private int coveredAtStart;

    public ScratchCard(Context context) {
        this(context, null);
    }

    public ScratchCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScratchCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        clearPaint.setStyle(Paint.Style.STROKE);
        clearPaint.setStrokeCap(Paint.Cap.ROUND);
        clearPaint.setStrokeJoin(Paint.Join.ROUND);
        // The stroke is 30 dp wide. On a density-3 screen that is 90 px.
        clearPaint.setStrokeWidth(30 * getResources().getDisplayMetrics().density);
        // CLEAR sets both colour and alpha to zero wherever the stroke lands.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    /**
     * Sets the cover. It may be set before the first layout; it is drawn once the size is known.
     */
    public void setScratchDrawable(Drawable drawable) {
        scratchDrawable = drawable;
        // drawCover returns early until a bitmap exists. onSizeChanged paints the cover once the
        // size is known.
        drawCover();
        invalidate();
    }

    public void setOnScratchListener(OnScratchListener listener) {
        this.listener = listener;
    }

    /**
     * Paints the cover over the whole card again and clears the scratch path.
     */
    public void reset() {
        path.reset();
        drawCover();
        invalidate();
    }

    private void drawCover() {
        if (bitmap == null) {
            return;
        }
        // Erasing first keeps the old cover from showing through transparent parts of a new
        // drawable.
        bitmap.eraseColor(Color.TRANSPARENT);
        if (scratchDrawable != null) {
            scratchDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            scratchDrawable.draw(bitmapCanvas);
        }
        // The baseline counts only the drawable's non-transparent samples, so the scratched
        // fraction is measured against the painted area, not the whole card.
        coveredAtStart = countCovered();
    }

    /** Counts the non-transparent pixels of the bitmap on a grid of samples. */
    private int countCovered() {
        // Example: a 1080 px wide card gives step 10, which is 108 columns. A 150 px card gives
        // step 1, which is 150 columns.
        int stepX = Math.max(1, bitmap.getWidth() / SAMPLES);
        int stepY = Math.max(1, bitmap.getHeight() / SAMPLES);
        int covered = 0;
        for (int y = 0; y < bitmap.getHeight(); y += stepY) {
            for (int x = 0; x < bitmap.getWidth(); x += stepX) {
                // Any alpha above zero counts as covered, including the soft edges of a stroke.
                if (Color.alpha(bitmap.getPixel(x, y)) != 0) {
                    covered++;
                }
            }
        }
        return covered;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Bitmap.createBitmap throws for a zero width or height, so a zero-size layout is skipped.
        if (w > 0 && h > 0) {
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmapCanvas = new Canvas(bitmap);
            // A resize makes a fresh bitmap and paints the whole cover again, so earlier scratches
            // are lost.
            path.reset();
            drawCover();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false before the first layout leaves the touch unconsumed.
        if (!isEnabled() || bitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // This stops a scrolling parent from taking over the gesture mid-scratch.
                getParent().requestDisallowInterceptTouchEvent(true);
                // Each stroke starts a new path. Earlier strokes are already cleared in the
                // bitmap.
                path.reset();
                path.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(x, y);
                // The whole path since the finger went down is drawn again on each move. Repeating
                // CLEAR does no harm, but the cost grows with the stroke's length.
                bitmapCanvas.drawPath(path, clearPaint);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                path.lineTo(x, y);
                bitmapCanvas.drawPath(path, clearPaint);
                invalidate();
                if (listener != null) {
                    // Example: coveredAtStart 10000 and 2500 still covered gives 0.75. With no
                    // drawable, or a fully transparent one, coveredAtStart is 0 and 1 is reported.
                    float visible = coveredAtStart == 0 ? 1f : 1f - (float) countCovered() / coveredAtStart;
                    listener.onScratch(this, Math.max(0f, visible));
                }
                break;
        }
        // Consuming every action is what keeps MOVE and UP coming after DOWN. ACTION_CANCEL draws
        // nothing and calls no listener.
        return true;
    }
}
