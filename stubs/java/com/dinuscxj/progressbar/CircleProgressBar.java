// Stand-in for dinuscxj's CircleProgressBar (the library is not on Maven Central): a view usable
// from XML that draws its ring of tick lines (the part progress/max of the turn in the progress
// colours, the rest in the background colour) and the percentage text, from the settings the code
// gives it. Only the setters the app calls.
package com.dinuscxj.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class CircleProgressBar extends View {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int max = 100;
    private int progress;
    private int lineCount = 45;
    private float lineWidth;
    private float progressStrokeWidth;
    private int progressStartColor = Color.parseColor("#fff2a670");
    private int progressEndColor = Color.parseColor("#fff2a670");
    private int progressBackgroundColor = Color.parseColor("#ffe3e3e5");

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        // Unlike the library, which reads its XML attributes, this stub ignores attrs, so line
        // count, colours and widths come only from the defaults and setters.
        super(context, attrs, defStyleAttr);
        lineWidth = dp(4);
        progressStrokeWidth = dp(1);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setLineCount(int lineCount) {
        this.lineCount = lineCount;
        invalidate();
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        invalidate();
    }

    public void setProgressStrokeWidth(float progressStrokeWidth) {
        this.progressStrokeWidth = progressStrokeWidth;
        invalidate();
    }

    public void setProgressBackgroundColor(int color) {
        this.progressBackgroundColor = color;
        invalidate();
    }

    public void setProgressStartColor(int color) {
        this.progressStartColor = color;
        invalidate();
    }

    public void setProgressEndColor(int color) {
        this.progressEndColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float outer = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f - progressStrokeWidth / 2f;
        float inner = outer - lineWidth;
        float fraction = max > 0 ? Math.max(0f, Math.min(1f, progress / (float) max)) : 0f;

        linePaint.setStrokeWidth(progressStrokeWidth);
        if (lineCount > 0 && outer > 0) {
            int done = (int) (fraction * lineCount);
            for (int i = 0; i < lineCount; i++) {
                double angle = Math.toRadians(-90 + 360.0 * i / lineCount);
                float cos = (float) Math.cos(angle);
                float sin = (float) Math.sin(angle);
                // Each tick gets one interpolated colour, where the library paints the gradient
                // with a shader.
                linePaint.setColor(i < done ? blend(progressStartColor, progressEndColor, (float) i / lineCount) : progressBackgroundColor);
                canvas.drawLine(cx + inner * cos, cy + inner * sin, cx + outer * cos, cy + outer * sin, linePaint);
            }
        }

        textPaint.setColor(progressStartColor);
        String text = (int) (fraction * 100) + "%";
        canvas.drawText(text, cx, cy - (textPaint.descent() + textPaint.ascent()) / 2f, textPaint);
    }

    private static int blend(int from, int to, float t) {
        return Color.argb(
                (int) (Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * t),
                (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * t),
                (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * t),
                (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * t));
    }
}
