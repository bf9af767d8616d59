/*
 * Drives the app's launcher under Robolectric against the local server from AppRun.server(),
 * checking which service and screens it starts and when. Each test starts the server before
 * touching the app. AppRun.pass moves the clock, and AppRun.next reads the screen opened next,
 * giving null while none has been opened. Network state, the registration flag in the "testapp"
 * preferences and the back key steer the launcher down each path.
 */
package com.zallevia.videofullscreen.lootbonus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zallevia.videofullscreen.lootbonus.Add_Utils.FirebaseDownloadService;

import com.zallevia.videofullscreen.lootbonus.Activity.BlackHomeActivity;
import com.zallevia.videofullscreen.lootbonus.Activity.BlackSplashActivity;
import com.zallevia.videofullscreen.lootbonus.Activity.GoogleLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The launcher fetches the remote config, waits 5 s, then opens registration, or Home for a registered user. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void firstRunOpensRegistrationAfterTheSplash() throws Exception {
        AppRun.server();
        AppRun.launchApp();
        // Launching starts the config service at once, before any delay has run;
        // getNextStartedService takes that start record off Robolectric's queue.
        assertEquals(FirebaseDownloadService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        // Nothing is open at 4 s and registration is open at 5 s, so together these checks pin the
        // launcher's delay between 4 and 5 seconds.
        AppRun.pass(Duration.ofSeconds(4));
        assertNull(AppRun.next());
        AppRun.pass(Duration.ofSeconds(1));
        Activity next = AppRun.next();
        assertEquals(GoogleLoginActivity.class, next.getClass());
    }

    @Test
    public void registeredUserReachesHome() throws Exception {
        AppRun.server();
        // The flag is committed before launch, so the launcher reads it on its first check.
        RuntimeEnvironment.getApplication().getSharedPreferences("testapp", Context.MODE_PRIVATE)
                .edit().putString("register", "true").commit();
        AppRun.launchApp();
        AppRun.pass(Duration.ofSeconds(5));
        // Even a registered user passes through GoogleLoginActivity, which then opens Home.
        assertEquals(GoogleLoginActivity.class, AppRun.next().getClass());
        assertEquals(BlackHomeActivity.class, AppRun.next().getClass());
    }

    @Test
    public void offlineShowsTheDialogWhoseOkFetchesTheConfigAndGoesOn() throws Exception {
        AppRun.server();
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        for (NetworkInfo network : connectivity.getAllNetworkInfo()) {
            // Every network is reported as disconnected, so the launcher sees the device as
            // offline.
            shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        AppRun.launchApp();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        // No service ran while offline; tapping Ok in the dialog is what starts it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        assertEquals(FirebaseDownloadService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        AppRun.pass(Duration.ofSeconds(5));
        assertEquals(GoogleLoginActivity.class, AppRun.next().getClass());
    }

    /** Back on the splash within its 5 s opens nothing afterwards. */
    @Test
    public void backOnTheSplashOpensNothingLater() throws Exception {
        AppRun.server();
        ActivityController<BlackSplashActivity> splash = Robolectric.buildActivity(BlackSplashActivity.class).setup();
        AppRun.pass(Duration.ofSeconds(2));
        // Back is pressed at 2 s and the splash is then destroyed. Another 5 s takes the clock 2 s
        // past the splash delay, yet nothing must open.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        AppRun.pass(Duration.ofSeconds(5));
        assertNull(AppRun.next());
    }
}
