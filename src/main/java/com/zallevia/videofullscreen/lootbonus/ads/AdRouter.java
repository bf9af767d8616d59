/*
 * Routes the load, show, open and finish calls to one of two ad managers, chosen on every call by
 * whether the stored getAlterNetInter preference equals "Yes": SecondaryAdManager when it does,
 * PrimaryAdManager otherwise. Its static fields are shared state for both managers. clickCount
 * throttles showAdEveryNth. SecondaryAdManager advances adCounter to alternate ad networks. Both
 * managers read dialogState to pick the full-screen dialog path and reset it to 0 when that dialog
 * closes.
 */
package com.zallevia.videofullscreen.lootbonus.ads;

import android.app.Activity;
import android.content.Context;

import com.zallevia.videofullscreen.lootbonus.Add_Utils.AppPrefs;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

@SuppressWarnings("ALL")
public class AdRouter {

    /**
     * SecondaryAdManager increments this after a show attempt that passes its request check, and
     * showAlternatingAd uses its parity to pick Facebook (even) or StartApp (odd).
     */
    public static int adCounter = 0;
    public static int clickCount = 0;
    /**
     * When this is 1, a manager whose Facebook interstitial is not loaded shows the full-screen
     * dialog instead. Both of that dialog's close paths set it back to 0.
     */
    public static int dialogState = 0;

    public static String appId = "YOUR_STARTAPP_APP_ID";
    public static String testDeviceId = "";

    //Preload Ad
    public static void loadAds(Context context) {
        AppPrefs prefs = new AppPrefs(context);
        // Passing "Fail" as next marks a plain preload. The managers' close listeners skip the
        // reload and the callback while pendingResult is "Fail", until a show call stores its own
        // result.
        if (prefs.getAlterNetInter().equals("Yes")) {
            SecondaryAdManager.initAndLoadAds(context, "Fail");
        } else {
            PrimaryAdManager.initAndLoadAds(context, "Fail");
        }
    }

    public static void showAd(Context context) {
        AppPrefs prefs = new AppPrefs(context);
        if (prefs.getAlterNetInter().equals("Yes")) {
            new SecondaryAdManager().showAlternatingAd(context);
        } else {
            PrimaryAdManager.showAd(context);
        }
    }

    //Shows an ad only on every Nth call, N taken from the prefs
    public static void showAdEveryNth(Context context) {
        AppPrefs prefs = new AppPrefs(context);
        // The counter is static, so it counts across all screens. With a counter preference of
        // "3", calls 3, 6 and 9 reach the routing below and the rest return. A non-numeric
        // preference makes Integer.parseInt throw NumberFormatException.
        clickCount++;
        if (clickCount % Integer.parseInt(prefs.getInterstitialCounter()) != 0)
            return;
        if (prefs.getAlterNetInter().equals("Yes")) {
            new SecondaryAdManager().showAlternatingAd(context);
        } else {
            PrimaryAdManager.showAd(context);
        }
    }

    public static void initStartApp(Context context) {
        StartAppSDK.init(context, appId, true);
        // With the splash and automatic interstitials turned off, StartApp ads appear only when
        // the managers call showAd on their StartAppAd objects.
        StartAppAd.disableSplash();
        StartAppAd.disableAutoInterstitial();
    }

    public static void openActivity(Activity context, Class target, String finish) {
        AppPrefs prefs = new AppPrefs(context);
        if (prefs.getAlterNetInter().equals("Yes")) {
            new SecondaryAdManager().openActivity(context, target, finish);
        } else {
            PrimaryAdManager.openActivity(context, target, finish);
        }
    }

    public static void finishWithAd(final Activity context) {
        AppPrefs prefs = new AppPrefs(context);
        if (prefs.getAlterNetInter().equals("Yes")) {
            new SecondaryAdManager().finishWithAd(context);
        } else {
            PrimaryAdManager.finishWithAd(context);
        }
    }

}
