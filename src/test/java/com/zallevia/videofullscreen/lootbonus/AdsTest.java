/*
 * Robolectric tests of the ad layer. They cover which of PrimaryAdManager or SecondaryAdManager
 * AdRouter picks from the alterNetInter preference, how often showAdEveryNth shows an
 * interstitial, and how openActivity and back presses move between screens. They also check that
 * the fallback and listener paths survive failed or empty fills. The managers keep state in static
 * fields that outlive a single test, so freshAdState resets them by reflection before each test,
 * and some tests call it again mid-test to drop what launching a screen loaded. screen launches an
 * activity and drains its main looper, so ad loads posted during creation have run before any
 * assertion.
 */
package com.zallevia.videofullscreen.lootbonus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.InterstitialAd;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;
import com.zallevia.videofullscreen.lootbonus.Activity.BlackDownloadActivity;
import com.zallevia.videofullscreen.lootbonus.Activity.BlackProfileActivity;
import com.zallevia.videofullscreen.lootbonus.Activity.BlackScratchCardActivity;
import com.zallevia.videofullscreen.lootbonus.Add_Utils.AppPrefs;
import com.zallevia.videofullscreen.lootbonus.ads.AdLoader;
import com.zallevia.videofullscreen.lootbonus.ads.AdRouter;
import com.zallevia.videofullscreen.lootbonus.ads.PrimaryAdManager;
import com.zallevia.videofullscreen.lootbonus.ads.SecondaryAdManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;

/** Ads: AdRouter's choice of manager, the every-Nth interstitial, navigation and exit ads, banners. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Built on the application context, so it writes the same preferences the activities read; its
     * setters take strings.
     */
    private final AppPrefs prefs = new AppPrefs(RuntimeEnvironment.getApplication());

    /** The managers keep their state in statics; start each test as a new process would. */
    @Before
    public void freshAdState() throws Exception {
        // Only static, non-final, non-synthetic fields are touched: ints go to 0, booleans to
        // false, and other object fields to an empty string or null, except that AdRouter's object
        // fields keep their values.
        for (Class<?> type : new Class<?>[]{PrimaryAdManager.class, SecondaryAdManager.class, AdRouter.class}) {
            for (Field field : type.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (!Modifier.isStatic(mod) || Modifier.isFinal(mod) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                Class<?> kind = field.getType();
                if (kind == int.class) {
                    field.setInt(null, 0);
                } else if (kind == boolean.class) {
                    field.setBoolean(null, false);
                } else if (type != AdRouter.class) {
                    field.set(null, kind == String.class ? "" : null);
                }
            }
        }
        // A counter of 3 is the N that everyNthCallShowsAnInterstitial relies on, and every test
        // starts with it.
        prefs.setInterstitialCounter("3");
    }

    @Test
    public void alterNetInterExactlyYesPicksTheSecondaryManager() throws Exception {
        prefs.setAlterNetInter("yes");
        // Launching the download screen triggers the interstitial request, so fbRequested records
        // which manager the router used.
        screen(BlackDownloadActivity.class);
        assertTrue(PrimaryAdManager.fbRequested);
        assertFalse(SecondaryAdManager.fbRequested);

        // Resetting between the two halves clears fbRequested, so the second assertions see only
        // the request made with "Yes". The choice is case-sensitive, since lowercase "yes" went to
        // the primary manager.
        freshAdState();
        prefs.setAlterNetInter("Yes");
        screen(BlackDownloadActivity.class);
        assertTrue(SecondaryAdManager.fbRequested);
        assertFalse(PrimaryAdManager.fbRequested);
    }

    @Test
    public void everyNthCallShowsAnInterstitial() throws Exception {
        prefs.setAlterNetInter("No");
        Activity activity = screen(BlackDownloadActivity.class);
        StringBuilder shown = new StringBuilder();
        // The list of shown dialogs grows over the test, so each digit is the running count of
        // progress dialogs after that call. With N at 3, the count first rises on the third call
        // and again on the sixth, which gives 001112.
        for (int call = 1; call <= 6; call++) {
            AdRouter.showAdEveryNth(activity);
            // Four seconds of looper time let the dialog of that call appear before counting.
            AppRun.pass(Duration.ofSeconds(4));
            shown.append(ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ProgressDialog).count());
        }
        assertEquals("001112", shown.toString());
    }

    @Test
    public void openActivityFinishesTheOldScreenOnlyWithTrue() throws Exception {
        Activity activity = screen(BlackDownloadActivity.class);
        // The third argument is a string flag: with "false" the new screen starts and the old one
        // stays, while with "true" the old one is also finished.
        AdRouter.openActivity(activity, BlackProfileActivity.class, "false");
        // getNextStartedActivity removes the intent it returns, so the second check below sees
        // only the second start.
        assertEquals(AppRun.componentOf(BlackProfileActivity.class), shadowOf(activity).getNextStartedActivity().getComponent());
        assertFalse(activity.isFinishing());
        AdRouter.openActivity(activity, BlackProfileActivity.class, "true");
        assertEquals(AppRun.componentOf(BlackProfileActivity.class), shadowOf(activity).getNextStartedActivity().getComponent());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backShowsTheExitAdThenFinishes() throws Exception {
        Activity activity = screen(BlackDownloadActivity.class);
        activity.onBackPressed();
        // Back does not finish the screen at once; finishing happens only after the main looper
        // runs the work posted behind the exit ad.
        assertFalse(activity.isFinishing());
        shadowOf(activity.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bannerContainerGetsTheAd() throws Exception {
        Activity activity = screen(BlackScratchCardActivity.class);
        ViewGroup banner = activity.findViewById(R.id.BannerAdsContainer);
        // The scratch-card screen fills its banner container with exactly one view, whose first
        // child is a label reading Ad.
        assertEquals(1, banner.getChildCount());
        TextView label = (TextView) ((ViewGroup) banner.getChildAt(0)).getChildAt(0);
        assertEquals("Ad", label.getText().toString());
    }

    @Test
    public void showAfterAFailedFacebookLoadStillRunsTheCallback() throws Exception {
        Activity activity = screen(BlackDownloadActivity.class);
        // Loading with "Fail" leaves both managers without a usable ad before show is called.
        PrimaryAdManager.initAndLoadAds(activity, "Fail");
        SecondaryAdManager.initAndLoadAds(activity, "Fail");
        int[] ran = new int[1];
        // A freshly built InterstitialAd has never loaded, so each show call below takes the
        // not-loaded path. The count is checked straight away, so all three callbacks must run
        // within the calls themselves.
        PrimaryAdManager.fbInterstitial = new InterstitialAd(activity, "");
        PrimaryAdManager.showAdWithCallback(activity, "false", () -> ran[0]++);
        PrimaryAdManager.showAdWithCallback(activity, "false", () -> ran[0]++);
        SecondaryAdManager.fbInterstitial = new InterstitialAd(activity, "");
        new SecondaryAdManager().showFbInterstitial(activity, "false", () -> ran[0]++);
        assertEquals(3, ran[0]);
    }

    @Test
    public void backWithNoExitAdPendingStillFinishes() throws Exception {
        for (String alter : new String[]{"No", "Yes"}) {
            prefs.setAlterNetInter(alter);
            Activity activity = screen(BlackDownloadActivity.class);
            // Resetting after launch drops whatever exit ad the screen set up, so back finds
            // nothing pending and must still finish the screen for both alterNetInter values.
            freshAdState();
            activity.onBackPressed();
            assertTrue(alter, activity.isFinishing());
        }
    }

    @Test
    public void fallbackBeforeAnyPreloadShowsThePlaceholder() {
        Context app = RuntimeEnvironment.getApplication();
        ImageView placeholder = new ImageView(app);
        placeholder.setVisibility(View.GONE);
        // An adState of -1 with no native ad means nothing was preloaded. The placeholder starts
        // GONE, so its becoming VISIBLE shows the fallback reached it.
        AdLoader.adState = -1;
        AdLoader.nativeAd = null;
        new AdLoader().showNativeAdOrFallback(app, new FrameLayout(app), placeholder);
        assertEquals(View.VISIBLE, placeholder.getVisibility());
    }

    @Test
    public void emptyStartAppNativeFillDoesNotCrash() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Builds the outer listener by reflection with the arguments its constructor takes, then
        // hands it to the fallback listener that StartApp reports to.
        emptyFill("NativeFallbackListener", listener("FbNativeAdListener", null, app, new ImageView(app), new FrameLayout(app), null));
    }

    @Test
    public void emptyStartAppNativeBannerFillDoesNotCrash() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        emptyFill("NativeBannerFallbackListener", listener("NativeBannerListener", null, app, new FrameLayout(app), null));
    }

    /** Has StartApp fill no ads and report them to the named fallback listener of the ads package. */
    private void emptyFill(String fallback, Object outer) throws Exception {
        StartAppNativeAd startApp = new StartAppNativeAd(RuntimeEnvironment.getApplication());
        // Asking for zero ads makes the load come back with an empty fill. The fallback listener
        // receives the outer listener first and the StartAppNativeAd second.
        startApp.loadAd(new NativeAdPreferences().setAdsNumber(0), (AdEventListener) listener(fallback, outer, startApp));
        // Even zero time runs the tasks already due on the main looper, which delivers the load
        // result; the test passes if that delivery throws nothing.
        AppRun.pass(Duration.ZERO);
    }

    private static Object listener(String name, Object... args) throws Exception {
        // Takes the first declared constructor of the named class in the ads package and opens it
        // even if private, so that class is expected to declare a single constructor whose
        // parameters match args in order.
        Constructor<?> make = Class.forName("com.zallevia.videofullscreen.lootbonus.ads." + name).getDeclaredConstructors()[0];
        make.setAccessible(true);
        return make.newInstance(args);
    }

    private Activity screen(Class<? extends Activity> type) throws Exception {
        Activity activity = AppRun.launch(new Intent(RuntimeEnvironment.getApplication(), type));
        // Idling runs work posted during creation, such as ad loads, before the caller asserts
        // anything.
        shadowOf(activity.getMainLooper()).idle();
        return activity;
    }
}
