/*
 * Makes a ViewPager page vertically by swapping the axes of each touch event before the base class
 * sees it, so a vertical drag reads as a horizontal swipe. Each point is scaled so it keeps its
 * relative place in the view. Pages get ZoomOutPageTransformer with reverse drawing order, and
 * over-scroll effects are turned off.
 */
package com.brinevio.verticalpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context) {
        super(context);
        init();

    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    private void init() {
        setPageTransformer(true, new ZoomOutPageTransformer());
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * Swaps the axes while rescaling each one to the other's size, and changes the given event in
     * place. For example, in a 1080×1920 view, (540, 480) becomes (270, 960). Applying it again
     * gives back (540, 480), which is how onInterceptTouchEvent restores the event.
     */
    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();

        float newX = (ev.getY() / height) * width;
        float newY = (ev.getX() / width) * height;

        ev.setLocation(newX, newY);

        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        swapXY(ev); // swap the x and y coordinates of the touch event
        boolean intercepted = super.onInterceptTouchEvent(ev);
        swapXY(ev); // return touch coordinates to original reference frame for any child views
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapXY(ev));
    }


}
