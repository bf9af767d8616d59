package com.brinevio.verticalpager;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ZoomOutPageTransformer implements ViewPager.PageTransformer {

    private float minScale = 0.75f;

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();

        if (position < -1) {
            // [-Infinity, -1)
            // This page is way off-screen to the left.
            view.setAlpha(0f);
        } else if (position <= 0) {
            // [-1, 0]
            view.setAlpha(1f);
            view.setScaleX(1f);
            view.setScaleY(1f);
            // The negative X translation cancels ViewPager's horizontal slide while Y moves the
            // page up. At -0.5 on a 1080x1920 page that is X +540 and Y -960.
            view.setTranslationY(view.getHeight() * position);
            view.setTranslationX(view.getWidth() * -position);
        } else if (position <= 1) {
            // (0,1]
            // Fade the page out.
            view.setAlpha(1 - position);
            view.setTranslationX(view.getWidth() * -position);

            // Scale the page down (between minScale and 1)
            float scaleFactor = minScale + (1 - minScale) * (1 - Math.abs(position));
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
        } else {
            // (1,+Infinity]
            // This page is way off-screen to the right.
            view.setAlpha(0f);
        }
    }
}
