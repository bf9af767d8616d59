/*
 * Holds one native ad from the com.facebook.ads SDK inside a dialog, and renders it into a frame
 * once both the ad and the dialog's views exist. setEventListener stores the listener and also
 * starts the request, so the listener is in place before any load callback can fire. setCloseable
 * and setDismissListener must run before the dialog is first shown, because onCreate reads them.
 * Rendering comes from whichever step finishes last: onCreate when the ad arrived first, or
 * onAdLoaded when the dialog was already showing.
 */
package com.zallevia.videofullscreen.lootbonus.ads;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.zallevia.videofullscreen.lootbonus.Add_Utils.AppPrefs;
import com.zallevia.videofullscreen.lootbonus.R;

/**
 * Full-screen Facebook native ad in a dialog, the managers' fallback when no interstitial is
 * ready. It loads its own ad once its event listener is set.
 */
public class FullScreenAdDialog extends Dialog {

    /**
     * The ad of the latest dialog. The managers destroy it when the dialog closes.
     */
    public static NativeAd fullScreenAd;

    /**
     * The ad that showAdView renders; it is null until setEventListener runs, which the null check
     * in onCreate allows for.
     */
    private NativeAd ad;
    /**
     * Read only in onCreate, so a change after the dialog is first shown no longer affects the
     * button.
     */
    private boolean closeable;
    private DialogEventListener eventListener;
    private DialogDismissListener dismissListener;

    public interface DialogEventListener {
        void onOpened();

        void onClosed();
    }

    public interface DialogDismissListener {
        void onDismissed();
    }

    public FullScreenAdDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Shows the close control when true.
     */
    public void setCloseable(boolean closeable) {
        this.closeable = closeable;
    }

    /**
     * Starts loading the ad. When it is ready, dialogState becomes 1 and onOpened runs; when it
     * fails, onClosed runs.
     */
    public void setEventListener(DialogEventListener listener) {
        eventListener = listener;
        // Each call creates and loads a fresh ad, so a second call starts a second request and
        // replaces both this field and the static one.
        ad = new NativeAd(getContext(), new AppPrefs(getContext()).getBgNativeKey());
        fullScreenAd = ad;
        ad.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad loadedAd, AdError adError) {
                eventListener.onClosed();
            }

            @Override
            public void onAdLoaded(Ad loadedAd) {
                AdRouter.dialogState = 1;
                // Before the dialog is shown its views do not exist, so onCreate renders the ad
                // later through its isAdLoaded check.
                if (isShowing()) {
                    showAdView();
                }
                eventListener.onOpened();
            }

            @Override
            public void onAdClicked(Ad loadedAd) {

            }

            @Override
            public void onLoggingImpression(Ad loadedAd) {

            }

            @Override
            public void onMediaDownloaded(Ad loadedAd) {

            }
        });
        ad.loadAd();
    }

    /**
     * Runs when the close control is tapped.
     */
    public void setDismissListener(DialogDismissListener listener) {
        dismissListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_screen_ad_dialog);
        Button closeButton = findViewById(R.id.btnCloseAd);
        closeButton.setVisibility(closeable ? View.VISIBLE : View.GONE);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setDismissListener has to run before the button can be tapped, because the
                // listener is called here without a null check.
                dismissListener.onDismissed();
            }
        });
        // An ad that is still loading is shown from onAdLoaded instead.
        if (ad != null && ad.isAdLoaded()) {
            showAdView();
        }
    }

    private void showAdView() {
        FrameLayout container = findViewById(R.id.fullScreenAdContainer);
        // Clears any earlier render, so calling this twice leaves one ad view rather than two
        // stacked views.
        container.removeAllViews();
        container.addView(NativeAdView.render(getContext(), ad, NativeAdView.Type.HEIGHT_300));
    }
}
