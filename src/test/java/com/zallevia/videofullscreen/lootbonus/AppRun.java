/*
 * Shared host helpers: a stub HTTP server started on first use, activity launches driven by
 * intents the way Android resolves them, and two ways of advancing the main looper. One moves the
 * virtual clock forward; the other polls in real time until background work has posted back. Tests
 * chain them: launch or launchApp starts a screen, pass or waitUntil lets its posted work run, and
 * next starts whatever that work asked to open.
 */
package com.zallevia.videofullscreen.lootbonus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Test host helpers: the stub server, starting activities from their intents, and waiting on the main looper. */
public final class AppRun {

    /**
     * Held in a static field, so every caller that sees this class shares one server and the app
     * settings that point at it.
     */
    private static StubServer server;

    private AppRun() {
    }

    /** Starts the stub server once and points the app's settings at it. */
    public static StubServer server() {
        // Only the first call starts the server from stubs/data, a path relative to the working
        // directory, and redirects the app to it; later calls return the same server.
        if (server == null) {
            server = StubServer.start(new File("stubs/data"));
            server.pointAppHere();
        }
        return server;
    }

    /** Starts the activity an intent names, as Android would. */
    public static Activity launch(Intent intent) throws ClassNotFoundException {
        // The class comes from the intent's component, so the intent must name an explicit
        // component. setup takes the activity through create, start and resume and makes it
        // visible.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The launcher activity, found in the manifest. */
    public static Activity launchApp() throws ClassNotFoundException {
        android.content.Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return launch(intent);
    }

    /** Starts the activity that the app asked for last, or returns null when it asked for none. */
    public static Activity next() throws ClassNotFoundException {
        // getNextStartedActivity removes the intent it returns, so each call consumes one start
        // request; an intent with no component gets null here.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        return launch(intent);
    }

    /** Runs the main looper's clock forward. */
    public static void pass(Duration time) {
        // idleFor advances the virtual clock by the given span and runs every task that falls due
        // within it.
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /** Runs the main looper until the condition holds (work on other threads, such as HTTP, posts back to it). */
    public static void waitUntil(BooleanSupplier condition) {
        // The 15-second limit is wall-clock time, not looper time, because the awaited work runs
        // on real threads.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // A short sleep between idles gives those threads time to post their results.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static ComponentName componentOf(Class<?> type) {
        return new ComponentName(RuntimeEnvironment.getApplication(), type);
    }
}
