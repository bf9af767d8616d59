// Part of the Facebook Audience Network stand-in (not an SDK class): builds the plain view,
// marked "Ad", that stands in for every rendered ad. No network.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

class AdLabel {
    static TextView make(Context context, int heightDp) {
        TextView label = new TextView(context);
        label.setText("Ad");
        label.setGravity(Gravity.CENTER);
        label.setBackgroundColor(Color.LTGRAY);
        int height = (int) (heightDp * context.getResources().getDisplayMetrics().density);
        label.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return label;
    }
}
