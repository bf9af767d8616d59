/*
 * Works like PrimaryAdManager, but holds three StartApp ads and adds instance methods that
 * alternate networks. showAlternatingAd reads the parity of AdRouter.adCounter: even tries the
 * Facebook interstitial and odd tries the StartApp back ad. An attempt that passes its request
 * check increments the counter, so the next call picks the other network. initAndLoadAds needs an
 * Activity context and requests the back, Facebook and alt ads whose request flags are clear. Show
 * methods store pendingResult and pendingCallback, and close listeners reload and run the callback
 * unless the result is "Fail".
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

public class SecondaryAdManager {

    private static StartAppAd startAppAltAd;
    public static InterstitialAd fbInterstitial;
    private static StartAppAd startAppBackAd;
    /**
     * Loaded only from the fallback dialog's onOpened, so it is null until a Facebook load error.
     * showFbInterstitial shows it when the Facebook ad is not loaded and checks it for null first.
     */
    private static StartAppAd startAppNext;

    static AppPrefs config;
    static ProgressDialog loadingDialog;

    public static boolean fbRequested = false;
    private static boolean startAppAltRequested = false;
    /**
     * True while an unused back ad is requested or held. When it is false,
     * showStartAppBackOrCallback does nothing at all: no ad, no callback and no counter change.
     */
    public static boolean startAppBackRequested = false;

    /**
     * Blocks the even branch of showAlternatingAd. A successful Facebook load clears it, and so
     * does either outcome of the startAppNext load.
     */
    public static boolean fbLoading = false;
    public static boolean startAppAltLoading = false;
    /**
     * Blocks the odd branch of showAlternatingAd while the back ad loads.
     */
    public static boolean startAppBackLoading = false;

    public static Context appContext;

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

        // Requests go in the order back, Facebook, alt, and each overwrites pendingResult with
        // next; a flag that is still set skips its request.
        if (!startAppBackRequested) {
            pendingResult = next;
            startAppBackRequested = true;
            startAppBackLoading = true;
            loadStartAppBack();
        }
        if (!fbRequested) {
            // A previous interstitial that loaded but was never shown is destroyed before its
            // replacement is requested. Any exception is printed and the new load still goes
            // ahead.
            try {
                if (fbInterstitial != null)
                    if (fbInterstitial.isAdLoaded())
                        fbInterstitial.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
            pendingResult = next;
            fbRequested = true;
            fbLoading = true;
            loadFbInterstitial();
        }
        if (!startAppAltRequested) {
            Log.e("Ads", "St Back Req");
            pendingResult = next;
            startAppAltRequested = true;
            startAppAltLoading = true;
            loadStartAppAlt();
        }
    }

    private static void showStartAppBack() {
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
     * Either outcome of this load clears fbLoading, not a StartApp flag, so the even branch of
     * showAlternatingAd can run again after a Facebook failure.
     */
    public static void loadStartAppNext() {
        startAppNext = new StartAppAd(appContext);
        startAppNext.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                fbLoading = false;
                Log.e("Start-Alt", "onReceiveAd");

            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
                Log.e("Start-Alt", "onFailedToReceiveAd");
                fbLoading = false;
            }
        });
    }

    private static void showStartAppNext() {
        // Shown by showFbInterstitial in place of a Facebook ad that failed to load. Its close
        // paths reload and run the callback like the other ads.
        startAppNext.showAd(new AdDisplayListener() {
            @Override
            public void adHidden(Ad ad) {
                if (!pendingResult.equals("Fail")) {
                    initAndLoadAds(appContext, pendingResult);
                    pendingCallback.onAdFinished();
                }
            }

            @Override
            public void adDisplayed(Ad ad) {
                Log.e("Start-Alt", "adDisplayed");

            }

            @Override
            public void adClicked(Ad ad) {
                Log.e("Start-Alt", "adClicked");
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

    //Fallback after the Facebook interstitial failed to load
    public static void loadFallbackAds() {
        // Builds a FullScreenAdDialog whose onOpened listener loads startAppNext and whose
        // onClosed listener clears fbLoading.
        try {
            FullScreenAdDialog fullScreenAdDialog = new FullScreenAdDialog(appContext, R.style.interstitial_full_screen_theme);
            fullScreenAdDialog.setCanceledOnTouchOutside(false);
            fullScreenAdDialog.setCloseable(true);
            fullScreenAdDialog.setEventListener(new FullScreenAdDialog.DialogEventListener() {
                @Override
                public void onOpened() {
                    loadStartAppNext();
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
     * The dialog cannot be cancelled, so it stays up for the 3000 ms delay in showFbInterstitial
     * until its runnable dismisses it.
     */
    private static void showLoadingDialog(Context context) {
        loadingDialog = new ProgressDialog(context);
        loadingDialog.setMessage("Loading Ads....");
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    /**
     * Both the dismiss listener and a Back key release reset AdRouter.dialogState to 0 and destroy
     * FullScreenAdDialog's static ad if it is loaded. They then reload and run the callback unless
     * the result is "Fail".
     */
    private static void showFullScreenDialog() {
        try {
            final FullScreenAdDialog fullScreenAdDialog = new FullScreenAdDialog(appContext, R.style.interstitial_full_screen_theme);
            fullScreenAdDialog.setCanceledOnTouchOutside(false);
            fullScreenAdDialog.setCloseable(true);
            fullScreenAdDialog.setEventListener(new FullScreenAdDialog.DialogEventListener() {
                @Override
                public void onOpened() {
                    fbLoading = false;

                }

                @Override
                public void onClosed() {
                    fbLoading = false;
                }
            });
            fullScreenAdDialog.setDismissListener(new FullScreenAdDialog.DialogDismissListener() {
                @Override
                public void onDismissed() {
                    fullScreenAdDialog.dismiss();
                    AdRouter.dialogState = 0;
                    if (FullScreenAdDialog.fullScreenAd.isAdLoaded())
                        FullScreenAdDialog.fullScreenAd.destroy();
                    if (!pendingResult.equals("Fail")) {
                        initAndLoadAds(appContext, pendingResult);
                        pendingCallback.onAdFinished();
                    }
                }
            });
            fullScreenAdDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // Only the ACTION_UP event of Back runs the cleanup, so one press runs it
                        // once. Returning false passes the key on to default handling.
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            fullScreenAdDialog.dismiss();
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
            fullScreenAdDialog.show();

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
        // Success and failure both clear startAppAltLoading, so finishWithAd stops finishing
        // immediately; tryShowStartAppAlt then checks isReady.
        startAppAltAd.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                startAppAltLoading = false;
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
                startAppAltLoading = false;
            }
        });
    }


    private static void loadFbInterstitial() {
        // Each call replaces the previous interstitial. A load error goes straight to
        // loadFallbackAds without logging, and only a successful load clears fbLoading.
        fbInterstitial = new InterstitialAd(appContext, config.getBgInterstitialKey());
        fbInterstitial.setAdListener(new InterstitialAdListener() {


            @Override
            public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                if (!pendingResult.equals("Fail")) {
                    initAndLoadAds(appContext, pendingResult);
                    pendingCallback.onAdFinished();
                }
            }

            @Override
            public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {


            }


            @Override
            public void onError(com.facebook.ads.Ad ad, AdError adError) {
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
     * Runs the stored callback, which the caller has already set in pendingCallback.
     */
    private static void runCallback(Context context) {
        pendingCallback.onAdFinished();
    }

    /**
     * Does nothing when fbRequested is false, not even the callback or the counter. Otherwise it
     * tries, in order: the loaded Facebook ad after 3000 ms, the full-screen dialog when
     * dialogState is 1, startAppNext if it is ready, and finally the callback.
     */
    public void showFbInterstitial(final Context context, final String result, final AdCallback callback) {
        appContext = context;
        if (fbRequested) {
            pendingCallback = callback;
            if (fbInterstitial.isAdLoaded()) {
                showLoadingDialog(context);
                // The dialog is captured in a final local, so the runnable dismisses this dialog
                // even if a later call replaces loadingDialog.
                final ProgressDialog dialog = loadingDialog;
                // new Handler() binds to the calling thread's Looper, so this call must come from
                // a thread that has one, such as the main thread.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            dialog.dismiss();
                            pendingResult = result;
                            fbInterstitial.show();
                            fbRequested = false;
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                }, 3000);
            } else {
                if (AdRouter.dialogState == 1) {
                    fbRequested = false;
                    pendingResult = result;
                    showFullScreenDialog();
                } else {
                    if (startAppNext != null && startAppNext.isReady()) {
                        fbRequested = false;
                        pendingResult = result;
                        showStartAppNext();
                    } else {
                        fbRequested = false;
                        pendingResult = result;
                        runCallback(context);
                    }
                }
            }
            // The counter rises when the show is scheduled, not when the ad appears. Example:
            // adCounter 0 picks Facebook here and becomes 1, so the next showAlternatingAd tries
            // the back ad.
            AdRouter.adCounter++;
        }
    }

    /**
     * Every branch stores the callback and leaves startAppAltRequested false. If the alt ad is not
     * ready or was never requested, the callback runs at once.
     */
    private static void tryShowStartAppAlt(Context context, String result, final AdCallback callback) {
        appContext = context;
        if (startAppAltRequested) {
            try {
                pendingCallback = callback;
                if (startAppAltAd.isReady()) {
                    pendingResult = result;
                    startAppAltRequested = false;
                    showStartAppAlt();
                } else {
                    pendingResult = result;
                    startAppAltRequested = false;
                    pendingCallback.onAdFinished();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            pendingCallback = callback;
            pendingResult = result;
            startAppAltRequested = false;
            pendingCallback.onAdFinished();
        }
    }

    private static void loadStartAppBack() {
        startAppBackAd = new StartAppAd(appContext);
        // Success and failure both clear startAppBackLoading, so the odd branch of
        // showAlternatingAd can run again; showStartAppBackOrCallback then checks isReady.
        startAppBackAd.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                startAppBackLoading = false;
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
                startAppBackLoading = false;
            }
        });
    }

    //Alternates between the Facebook interstitial and the StartApp ad
    public void showAlternatingAd(Context context) {
        // While the chosen network is loading, nothing happens and the counter stays the same, so
        // the next call tries the same network again. For example, with adCounter 2 and fbLoading
        // true, the call does nothing and adCounter stays 2.
        if (AdRouter.adCounter % 2 == 0) {
            if (!fbLoading) {
                showFbInterstitial(context, "false", new AdCallback() {
                    @Override
                    public void onAdFinished() {

                    }
                });
            }
        } else {
            if (!startAppBackLoading) {
                showStartAppBackOrCallback(context, "false", new AdCallback() {

                    @Override
                    public void onAdFinished() {

                    }
                });
            }
        }
    }

    /**
     * Runs only while a back ad request is pending. It shows the ad if it is ready, otherwise it
     * runs the callback, and in both cases it clears the request and increments
     * AdRouter.adCounter.
     */
    public void showStartAppBackOrCallback(final Context context, final String result, AdCallback callback) {
        appContext = context;
        if (startAppBackRequested) {
            try {
                pendingCallback = callback;

                if (startAppBackAd.isReady()) {
                    startAppBackRequested = false;
                    pendingResult = result;
                    showStartAppBack();
                } else {
                    startAppBackRequested = false;
                    pendingResult = result;
                    runCallback(appContext);
                }
                AdRouter.adCounter++;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void openActivity(final Activity old, Class target, final String finish) {
        old.startActivity(new Intent(old, target));
        // Only "true", "True" or "TRUE" finish the old activity; any other string keeps it. No ad
        // is shown on this path.
        if (finish.equals("true") || finish.equals("True") || finish.equals("TRUE")) {
            old.finish();
        }
    }

    public void finishWithAd(final Activity context) {
        // While the alt ad is still loading, the activity finishes at once. Otherwise it finishes
        // from the callback, after the ad closes or is skipped.
        if (!startAppAltLoading) {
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

}
