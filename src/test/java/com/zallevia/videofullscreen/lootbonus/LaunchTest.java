package com.zallevia.videofullscreen.lootbonus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Context;

import com.zallevia.videofullscreen.lootbonus.Activity.BlackHomeActivity;
import com.zallevia.videofullscreen.lootbonus.Activity.GoogleLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Job 1: the launcher waits 5 s, then opens registration, or Home for a registered user. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void firstRunOpensRegistrationAfterTheSplash() throws Exception {
        AppRun.server();
        AppRun.launchApp();
        AppRun.pass(Duration.ofSeconds(4));
        assertNull(AppRun.next());
        AppRun.pass(Duration.ofSeconds(1));
        Activity next = AppRun.next();
        assertEquals(GoogleLoginActivity.class, next.getClass());
    }

    @Test
    public void registeredUserReachesHome() throws Exception {
        AppRun.server();
        RuntimeEnvironment.getApplication().getSharedPreferences("testapp", Context.MODE_PRIVATE)
                .edit().putString("register", "true").commit();
        AppRun.launchApp();
        AppRun.pass(Duration.ofSeconds(5));
        assertEquals(GoogleLoginActivity.class, AppRun.next().getClass());
        assertEquals(BlackHomeActivity.class, AppRun.next().getClass());
    }
}
