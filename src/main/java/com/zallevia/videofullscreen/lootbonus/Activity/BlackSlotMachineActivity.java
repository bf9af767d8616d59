/*
 * Runs a three-reel slot machine that spends a stored spin allowance and adds stored points.
 * onCreate fills each reel with the same five symbol images and wires the spin button. The button
 * checks two things in order: the cooldown label, then the remaining spin count. Only then does it
 * scroll all three reels for SPIN_TIME_MS. Only the third reel has the state listener, so the
 * result is scored once, when that reel stops. Scoring and the counters are kept in AppHelper
 * preferences as strings and parsed back with Integer.parseInt on each use.
 */
package com.zallevia.videofullscreen.lootbonus.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zallevia.videofullscreen.lootbonus.Add_Utils.AppHelper;
import com.zallevia.videofullscreen.lootbonus.Add_Utils.MainAppController;
import com.zallevia.videofullscreen.lootbonus.R;
import com.zallevia.videofullscreen.lootbonus.WheelSlot.WheelScrollListener;
import com.zallevia.videofullscreen.lootbonus.WheelSlot.WheelStateListener;
import com.zallevia.videofullscreen.lootbonus.WheelSlot.WheelView;
import com.zallevia.videofullscreen.lootbonus.WheelSlot.base.AbstractWheelAdapter;
import com.zallevia.videofullscreen.lootbonus.ads.AdLoader;
import com.zallevia.videofullscreen.lootbonus.ads.AdRouter;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class BlackSlotMachineActivity extends AppCompatActivity {

    /**
     * Used as the duration of every reel scroll, so all three reels are started with the same
     * 7-second animation.
     */
    private static final int SPIN_TIME_MS = 7000;

    public Button spinButton;
    public Activity activity;
    public TextView slotLeftView;
    /**
     * Static, so this label can be reached without an instance; the spin button treats any text
     * other than "Time Left : 00" as a cooldown still running.
     */
    public static TextView timeLeftView;
    /**
     * Set true when the third reel starts scrolling and false when it stops; onBackPressed reads
     * it to block leaving mid-spin.
     */
    public boolean spinning = false;

    WheelStateListener mWheelStateListener = new WheelStateListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {
            spinning = true;
            AppHelper.playSound(R.raw.slot_machine);
        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            spinning = false;
            spinButton.setEnabled(true);

            int wheel1 = findWheel(R.id.wheelView1).getCurrentItem();
            int wheel2 = findWheel(R.id.wheelView2).getCurrentItem();
            int wheel3 = findWheel(R.id.wheelView3).getCurrentItem();

            if ((wheel1 == wheel2) && (wheel1 == wheel3)) {
                int point = Integer.parseInt(AppHelper.getPoint()) + 10;
                AppHelper.putPref("point", String.valueOf(point));
                MainAppController.createSlotMachineTimer().start();
                showResultDialog(activity,  "Congratulations" ,"You got 10 points!");
            } else if (wheel1 == wheel2) {
                int point = Integer.parseInt(AppHelper.getPoint()) + 5;
                AppHelper.putPref("point", String.valueOf(point));
                MainAppController.createSlotMachineTimer().start();
                showResultDialog(activity,  "Congratulations", "You got 5 points!");
            } else if (wheel1 == wheel3) {
                int point = Integer.parseInt(AppHelper.getPoint()) +5;
                AppHelper.putPref("point", String.valueOf(point));
                MainAppController.createSlotMachineTimer().start();
                showResultDialog(activity,  "Congratulations","You got 5 points!");
            } else if (wheel2 == wheel3) {
                int point = Integer.parseInt(AppHelper.getPoint()) +5;
                AppHelper.putPref("point", String.valueOf(point));
                MainAppController.createSlotMachineTimer().start();
                showResultDialog(activity,  "Congratulations", "You got 5 points!");
            } else {
                showResultDialog(activity, "Ooops", "Better luck next time!");

            }

            // These run after every spin, win or lose: one spin is taken from "slot" and one is
            // added to "slotCount".
            int spinCount = Integer.parseInt(AppHelper.getSlotCount()) + 1;
            int slot = Integer.parseInt(AppHelper.getSlot()) - 1;
            AppHelper.putPref("slot", String.valueOf(slot));
            AppHelper.putPref("slotCount", String.valueOf(spinCount));
            slotLeftView.setText("Slot Left : " + AppHelper.getSlot());
            AppHelper.setupToolbar(activity,  getResources().getString(R.string.slotMachine),true);
            // Once the allowance reaches "0", the label is tinted red to match how onCreate shows
            // an exhausted allowance.
            if (AppHelper.getSlot().equals("0")) {
                slotLeftView.getBackground().setColorFilter(getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
                slotLeftView.setTextColor(getResources().getColor(R.color.colorAccent));
            }
        }
    };

    public WheelScrollListener scrollListener = new WheelScrollListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {

        }
    };

    /**
     * Supplies the reel images. Each of the five drawables is decoded once and scaled to 130x130.
     * It is held through a SoftReference so the collector may reclaim it under memory pressure.
     * getView decodes it again when the reference has been cleared.
     */
    private class WheelImageAdapter extends AbstractWheelAdapter {
        private final int[] symbolIds = {
                R.drawable.ic_layer1,
                R.drawable.ic_layer2,
                R.drawable.ic_layer3,
                R.drawable.ic_layer4,
                R.drawable.ic_layer5
        };
        private Context context;
        private List<SoftReference<Bitmap>> bitmapCache;
        /**
         * One LayoutParams instance is shared by every image view this adapter hands out, so
         * changing it affects all of them.
         */
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(130, 130);

        public WheelImageAdapter(Context context) {
            this.context = context;
            bitmapCache = new ArrayList<SoftReference<Bitmap>>(symbolIds.length);
            for (int symbolId : symbolIds) {
                Bitmap bitmap = loadScaledBitmap(symbolId);
                bitmapCache.add(new SoftReference<>(bitmap));
            }
        }

        /**
         * Decodes the full-size resource, makes a 130x130 filtered copy, and recycles the original
         * so only the scaled bitmap stays in memory.
         */
        private Bitmap loadScaledBitmap(int resourceId) {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, 130, 130, true);
            bitmap.recycle();
            return scaledBitmap;
        }


        @Override
        public int getCount() {
            return symbolIds.length;
        }

        @Override
        public View getView(int index, View cachedView, ViewGroup parent) {
            layoutParams.gravity = Gravity.CENTER;
            ImageView imageView;
            // A recycled view is cast straight to ImageView, which holds as long as the reel only
            // passes back views this adapter created.
            if (cachedView != null) {
                imageView = (ImageView) cachedView;
            } else {
                imageView = new ImageView(context);
            }

            imageView.setLayoutParams(layoutParams);

            // The index is used directly against both bitmapCache and symbolIds, so it must be in
            // 0..4.
            Bitmap bitmap = bitmapCache.get(index).get();
            if (bitmap == null) {
                bitmap = loadScaledBitmap(symbolIds[index]);
                bitmapCache.set(index, new SoftReference<>(bitmap));
            }

            imageView.setImageBitmap(bitmap);
            return imageView;
        }
    }

    /**
     * Each reel gets its own adapter, and so its own five decoded bitmaps. It gets a random
     * starting item and cyclic scrolling. Only wheelView3 is given the state listener, which keeps
     * scoring to one call per spin.
     */
    private void setupWheel(int resourceId) {
        final WheelView wheel = findWheel(resourceId);
        wheel.setViewAdapter(new WheelImageAdapter(this));
        wheel.setCurrentItem((int) (Math.random() * 10));
        wheel.addScrollListener(scrollListener);
        if (resourceId == R.id.wheelView3) {
            wheel.addStateListener(mWheelStateListener);
        }
        wheel.setCyclic(true);
        wheel.setEnabled(false);
        wheel.setVisibleItems(5);
    }

    public WheelView findWheel(int id) {
        return findViewById(id);
    }

    /**
     * The dialog is built on this activity, while the activity parameter is only used for the ad
     * shown after dismissal. Because the dialog is not cancelable, the OK button is the only way
     * to close it, and pressing it always requests an ad.
     */
    public void showResultDialog(
            final Activity activity,
            final String title,
            final String dialogMessage) {

        try {
            AppHelper.playSound(R.raw.dialog);
            final Dialog dialog = new Dialog(BlackSlotMachineActivity.this, R.style.creativeDialogTheme);
            dialog.setContentView(R.layout.dialog_slot_all);
            dialog.setCancelable(false);
            // The ad is requested before the dialog is shown, into the container and banner views
            // from the dialog's own layout.
            new AdLoader().showNativeAdOrFallback(BlackSlotMachineActivity.this, dialog.findViewById(R.id.NativeContainar), dialog.findViewById(R.id.banner_layout));
            dialog.show();

            final TextView tvDescription = (TextView) dialog.findViewById(R.id.tvDescription);
            final TextView btnOk = (TextView) dialog.findViewById(R.id.btnOk);
            final TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);

            tvTitle.setText(title);
            tvDescription.setText(dialogMessage);

            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppHelper.animateBounceClick(btnOk);
                    dialog.dismiss();
                    AdRouter.showAd(activity);
                }

            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void spinWheel(int resourceId) {
        WheelView wheel = findWheel(resourceId);
        // Scrolls backwards by 301 to 350 items
        int offset = (int) (Math.random() * 50) - 350;
        wheel.scroll(offset, SPIN_TIME_MS);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_black_slot_machine);
        activity = BlackSlotMachineActivity.this;
        AdRouter.loadAds(BlackSlotMachineActivity.this);
        AdRouter.showAd( this);
        new AdLoader().showNativeBannerAd(BlackSlotMachineActivity.this,(ViewGroup)findViewById(R.id.ad_view));
        slotLeftView = (TextView) findViewById(R.id.tvSlotLeft);
        timeLeftView = (TextView) findViewById(R.id.tvTimeLeft);
        spinButton = (Button) findViewById(R.id.btnSpin);

        slotLeftView.setText("Slot Left : " + AppHelper.getSlot());
        timeLeftView.setText("Time Left : 00");


        if (AppHelper.getSlot().equals("0")) {
            slotLeftView.getBackground().setColorFilter(getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
            slotLeftView.setTextColor(getResources().getColor(R.color.colorAccent));
        } else {
            slotLeftView.getBackground().setColorFilter(getResources().getColor(R.color.lightGray), PorterDuff.Mode.SRC_ATOP);
            slotLeftView.setTextColor(getResources().getColor(R.color.colorAccent));
        }


        setupWheel(R.id.wheelView1);
        setupWheel(R.id.wheelView2);
        setupWheel(R.id.wheelView3);

        spinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checked first: a running cooldown blocks a spin even when spins remain.
                if (!timeLeftView.getText().toString().matches("Time Left : 00")) {
                    showResultDialog(activity,"Wait", "Please wait until 30 seconds to finish.");
                } else if (AppHelper.getSlot().equals("0")) {
                    final Dialog dialog = new Dialog(activity, R.style.creativeDialogTheme);
                    dialog.setContentView(R.layout.dialog_out_of_slotspin);
                    dialog.setCancelable(false);
                    dialog.show();
                    final TextView btnLater = dialog.findViewById(R.id.btnLetter);
                    TextView btnWatch = dialog.findViewById(R.id.btnWatch);

                    btnWatch.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Resets the allowance to exactly two spins and restores the gray
                            // tint. The reset happens before the ad call and does not depend on
                            // the ad's outcome.
                            AppHelper.putPref("slot", "2");
                            slotLeftView.setText("Slot Left : " + AppHelper.getSlot());
                            slotLeftView.getBackground().setColorFilter(getResources().getColor(R.color.lightGray), PorterDuff.Mode.SRC_ATOP);
                            slotLeftView.setTextColor(getResources().getColor(R.color.colorAccent));
                            AdRouter.showAd(activity);
                            dialog.dismiss();
                        }
                    });

                    btnLater.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                } else {
                    // Disabled until the third reel reports that scrolling has finished, so a
                    // second tap cannot start overlapping spins.
                    spinButton.setEnabled(false);
                    spinWheel(R.id.wheelView1);
                    spinWheel(R.id.wheelView2);
                    spinWheel(R.id.wheelView3);
                }
            }
        });
    }

    @Override
    public void onResume() {
        // Toolbar setup runs on every resume; onScrollingFinished repeats the same call after each
        // spin.
        AppHelper.setupToolbar(activity,  getResources().getString(R.string.slotMachine),true);
        super.onResume();
    }
    @Override
    public void onBackPressed() {
        // While the reels are scrolling, back presses are ignored, so the activity cannot finish
        // before scoring and the counter updates run. Otherwise an ad is requested, the activity
        // finishes, and the slide-out transition is applied to that exit.
        if (!spinning) {
            StartAppAd.showAd(this);
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }
    }
}
