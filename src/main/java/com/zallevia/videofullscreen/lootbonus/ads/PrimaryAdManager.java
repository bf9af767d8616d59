/*
 * Holds one Facebook interstitial and two StartApp interstitials in static fields. The "alt" ad is
 * shown when an activity finishes, and the "back" ad is loaded only as a Facebook fallback.
 * Request flags mark a loaded or loading ad that is still unused, and loading flags block showing
 * while a load runs. initAndLoadAds must run first with an Activity context, because it sets
 * appContext and config and casts the context. Show calls store the caller's result and callback
 * in pendingResult and pendingCallback. A close listener then reloads through initAndLoadAds and
 * runs the callback, unless the result is "Fail".
 */
package com.zallevia.videofullscreen.lootbonus.ads;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;

import com.facebook.FacebookSdk;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.appevents.AppEventsLogger;
import com.zallevia.videofullscreen.lootbonus.Add_Utils.AppPrefs;
import com.zallevia.videofullscreen.lootbonus.R;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class PrimaryAdManager {

    /**
     * Only finishWithAd shows this ad, through tryShowStartAppAlt.
     */
    private static StartAppAd startAppAltAd;
    public static InterstitialAd fbInterstitial;
    /**
     * This stays null until loadStartAppBack runs from the fallback dialog's onOpened, which is
     * why showAdWithCallback checks it for null.
     */
    private static StartAppAd startAppBackAd;
    static AppPrefs config;
    static ProgressDialog loadingDialog;

    /**
     * True from the Facebook load request until the ad is shown or skipped. While it is false,
     * showAdWithCallback runs the callback at once and the next initAndLoadAds requests a new
     * interstitial.
     */
    public static boolean fbRequested = false;
    private static boolean startAppRequested = false;

    /**
     * While these are true, showAd and finishWithAd skip the ad.
     */
    public static boolean fbLoading = false;
    /**
     * Set by initAndLoadAds together with startAppRequested, and cleared by either load outcome in
     * loadStartAppAlt.
     */
    public static boolean startAppLoading = false;

    public static Context appContext;

    /**
     * One result slot shared by every ad type, so the last show call overwrites it. "Fail" makes
     * the close listeners do nothing, and any other value makes them reload ads and run
     * pendingCallback.
     */
    public static String pendingResult = "";
    public static AdCallback pendingCallback;

    //Initialise the SDKs and preload ads
    public static void initAndLoadAds(Context context, String next) {
        appContext = context;
        config = new AppPrefs(appContext);
        FacebookSdk.setApplicationId(config.getBgAppId());
        FacebookSdk.sdkInitialize(context);
        AppEventsLogger.activateApp(((Activity) context).getApplication());

        AdSettings.addTestDevice(AdRouter.testDeviceId);

        if (!fbRequested) {
            Log.e("Ads", "FB Req");
            pendingResult = next;
            fbRequested = true;
            fbLoading = true;
            loadFbInterstitial();
        }
        if (!startAppRequested) {
            Log.e("Ads", "St Back Req");
            pendingResult = next;
            startAppRequested = true;
            startAppLoading = true;
            loadStartAppAlt();
        }
    }

    private static void showStartAppBack() {
        // Hidden and not-displayed both lead to the same reload-then-callback step, so the caller
        // continues whether or not the ad appeared.
        startAppBackAd.showAd(new AdDisplayListener() {
            @Override
            public void adHidden(Ad ad) {
                if (!pendingResult.equals("Fail")) {
                    initAndLoadAds(appContext, pendingResult);
                    pendingCallback.onAdFinished();
                }
            }

            @Override
            public void adDisplayed(Ad ad) {

            }


            @Override
            public void adClicked(Ad ad) {
            }
            @Override
            public void adNotDisplayed(Ad ad) {

                if (!pendingResult.equals("Fail")) {
                    initAndLoadAds(appContext, pendingResult);
                    pendingCallback.onAdFinished();
                }
            }
        });
    }

    /**
     * The dialog cannot be cancelled by touch or Back, so it stays up for the 3000 ms delay in
     * showAdWithCallback until its runnable dismisses it.
     */
    private static void showLoadingDialog(Context context) {
        loadingDialog = new ProgressDialog(context);
        loadingDialog.setMessage("Loading Ads....");
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }


    /**
     * Both the dismiss listener and a Back key release run the same cleanup. They reset
     * AdRouter.dialogState to 0, destroy FullScreenAdDialog's static ad if it is loaded, then
     * reload and run the callback unless the result is "Fail".
     */
    private static void showFullScreenDialog() {
        try {
            final FullScreenAdDialog dialog = new FullScreenAdDialog(appContext, R.style.interstitial_full_screen_theme);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCloseable(true);
            dialog.setEventListener(new FullScreenAdDialog.DialogEventListener() {
                @Override
                public void onOpened() {
                    fbLoading = false;

                }

                @Override
                public void onClosed() {
                    fbLoading = false;
                }
            });
            dialog.setDismissListener(new FullScreenAdDialog.DialogDismissListener() {
                @Override
                public void onDismissed() {
                    dialog.dismiss();
                    AdRouter.dialogState = 0;
                    if (FullScreenAdDialog.fullScreenAd.isAdLoaded())
                        FullScreenAdDialog.fullScreenAd.destroy();
                    if (!pendingResult.equals("Fail")) {
                        initAndLoadAds(appContext, pendingResult);
                        pendingCallback.onAdFinished();
                    }
                }
            });
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {

                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // Only the ACTION_UP event of Back runs the cleanup, so one press (down
                        // then up) runs it once. Returning false leaves the key to the dialog's
                        // default handling as well.
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            dialog.dismiss();
                            AdRouter.dialogState = 0;
                            if (FullScreenAdDialog.fullScreenAd.isAdLoaded())
                                FullScreenAdDialog.fullScreenAd.destroy();
                            if (!pendingResult.equals("Fail")) {
                                initAndLoadAds(appContext, pendingResult);
                                pendingCallback.onAdFinished();
                            }
                        }
                    }

                    return false;
                }
            });
            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void showStartAppAlt() {
        startAppAltAd.showAd(new AdDisplayListener() {
            @Override
            public void adHidden(Ad ad) {
                if (!pendingResult.equals("Fail")) {
                    initAndLoadAds(appContext, pendingResult);
                    pendingCallback.onAdFinished();
                }
            }

            @Override
            public void adDisplayed(Ad ad) {

            }

            @Override
            public void adClicked(Ad ad) {
            }

            @Override
            public void adNotDisplayed(Ad ad) {
                if (!pendingResult.equals("Fail")) {
                    initAndLoadAds(appContext, pendingResult);
                    pendingCallback.onAdFinished();
                }
            }
        });
    }

    private static void loadStartAppAlt() {
        startAppAltAd = new StartAppAd(appContext);
        // Success and failure both clear startAppLoading, so finishWithAd stops skipping the ad
        // even when none arrived; tryShowStartAppAlt then checks isReady before showing.
        startAppAltAd.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                startAppLoading = false;
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
                startAppLoading = false;
            }
        });
    }


    private static void loadFbInterstitial() {
        // Each call replaces the previous interstitial with a new one built from the key in
        // config. Only a successful load clears fbLoading, and a load error hands over to
        // loadFallbackAds.
        fbInterstitial = new InterstitialAd(appContext, config.getBgInterstitialKey());
        fbInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
            }


            @Override
            public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                // Dismissal is where a shown Facebook ad hands control back: the reload and the
                // callback wait for the user to close it.
                if (!pendingResult.equals("Fail")) {
                    initAndLoadAds(appContext, pendingResult);
                    pendingCallback.onAdFinished();
                }
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, AdError adError) {
                Log.e("Error ", adError.getErrorCode() + " " + adError.getErrorMessage());
                loadFallbackAds();
            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                fbLoading = false;
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {

            }

        });
        // load the ad
        fbInterstitial.loadAd();
    }

    /**
     * Every branch stores the callback and leaves startAppRequested false. When the alt ad is not
     * ready or was never requested, the callback runs at once, so a finishing activity does not
     * wait for an ad.
     */
    private static void tryShowStartAppAlt(Context context, String result, final AdCallback callback) {
        appContext = context;
        if (startAppRequested) {
            try {
                pendingCallback = callback;
                if (startAppAltAd.isReady()) {
                    pendingResult = result;
                    startAppRequested = false;
                    showStartAppAlt();
                } else {
                    pendingResult = result;
                    startAppRequested = false;
                    pendingCallback.onAdFinished();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            pendingCallback = callback;
            pendingResult = result;
            startAppRequested = false;
            pendingCallback.onAdFinished();
        }
    }

    //Fallback after the Facebook interstitial failed to load
    public static void loadFallbackAds() {
        // Builds a FullScreenAdDialog whose onOpened listener loads the StartApp back ad and whose
        // onClosed listener clears fbLoading.
        try {
            FullScreenAdDialog dialog = new FullScreenAdDialog(appContext, R.style.interstitial_full_screen_theme);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCloseable(true);
            dialog.setEventListener(new FullScreenAdDialog.DialogEventListener() {
                @Override
                public void onOpened() {
                    loadStartAppBack();
                }

                @Override
                public void onClosed() {
                    fbLoading = false;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Goes through showAdWithCallback with a no-op callback. It
     * does nothing while a Facebook load is in flight.
     */
    public static void showAd(Context context) {
        if (!fbLoading) {
            // The "false" result is not "Fail", so closing the shown ad triggers initAndLoadAds
            // and a fresh request.
            showAdWithCallback(context, "false", new AdCallback() {
                @Override
                public void onAdFinished() {

                }
            });
        }
    }

    /**
     * The load result clears fbLoading, not a StartApp flag. That lets showAd run again after
     * the Facebook path failed.
     */
    public static void loadStartAppBack() {
        startAppBackAd = new StartAppAd(appContext);
        startAppBackAd.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                fbLoading = false;
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
                fbLoading = false;
            }
        });
    }

    /**
     * Runs the stored callback, which the caller has already set in pendingCallback.
     */
    private static void runCallback(Context context) {
        pendingCallback.onAdFinished();
    }

    /**
     * Tries a loaded Facebook interstitial first, then the full-screen dialog when dialogState is
     * 1, then the StartApp back ad. Otherwise, or when no Facebook load was requested, the callback
     * runs at once.
     */
    public static void showAdWithCallback(final Context context, final String result, final AdCallback callback) {
        appContext = context;
        if (fbRequested) {
            try {
                // The callback is stored before any branch, so every close listener and
                // runCallback below use the callback of this call.
                pendingCallback = callback;

                if (fbInterstitial.isAdLoaded()) {
                    try {
                        showLoadingDialog(appContext);
                        // The dialog is captured in a final local, so the delayed runnable
                        // dismisses this dialog even if a later call replaces loadingDialog.
                        final ProgressDialog dialog = loadingDialog;
                        // new Handler() binds to the calling thread's Looper, so this call must
                        // come from a thread that has one, such as the main thread.
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    dialog.dismiss();
                                    // The result is set just before show() so the dismiss listener
                                    // in loadFbInterstitial sees this call's value. fbRequested is
                                    // cleared only after the delay, once show() has been called.
                                    pendingResult = result;
                                    fbInterstitial.show();
                                    fbRequested = false;
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                            }
                        }, 3000);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (AdRouter.dialogState == 1) {
                        pendingResult = result;
                        fbRequested = false;
                        showFullScreenDialog();
                    } else {
                        // The null check covers the case where no Facebook error has yet led to
                        // loadStartAppBack.
                        if (startAppBackAd != null && startAppBackAd.isReady()) {
                            fbRequested = false;
                            pendingResult = result;
                            showStartAppBack();
                        } else {
                            fbRequested = false;
                            pendingResult = result;
                            runCallback(appContext);
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Without a pending Facebook request the callback runs directly, and pendingCallback
            // and pendingResult are left unchanged.
            callback.onAdFinished();
        }
    }

    public static void finishWithAd(final Activity context) {
        // While the alt ad is still loading, the activity finishes at once. Otherwise it finishes
        // from the callback, after the ad closes or is skipped.
        if (!startAppLoading) {
            tryShowStartAppAlt(context, "false", new AdCallback() {
                @Override
                public void onAdFinished() {
                    context.finish();
                }
            });
        } else {
            context.finish();
        }
    }

    public static void openActivity(final Activity old, Class target, final String finish) {
        old.startActivity(new Intent(old, target));
        // Only "true", "True" or "TRUE" finish the old activity; any other string, such as "yes",
        // keeps it on the back stack. No ad is shown on this path.
        if (finish.equals("true") || finish.equals("True") || finish.equals("TRUE")) {
            old.finish();
        }
    }
}
