/*
 * Launches the app's launcher activity against the stub server and follows the splash screen to
 * whatever screen it starts. It then prints the visible text of that screen and writes a PNG of
 * its window, both read from the same decor view after an extra second of looper time.
 */
package com.zallevia.videofullscreen.lootbonus;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The host's part of the README's start command: runs the launcher activity in Robolectric against
 * the stub server, lets the splash's delay pass, prints the screen it reached and saves a screenshot
 * to target/start-screen.png. Not a test (surefire's default pattern leaves it out).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The server must be running before launch, since starting it is what points the app's
        // settings at it.
        AppRun.server();
        Activity activity = AppRun.launchApp();
        // Six seconds cover the splash delay; if the splash started nothing, next returns null and
        // the launcher itself is reported.
        AppRun.pass(Duration.ofSeconds(6));
        Activity reached = AppRun.next();
        if (reached != null) {
            activity = reached;
        }
        AppRun.pass(Duration.ofSeconds(1));
        System.out.println("Screen reached: " + activity.getClass().getName());
        print(activity.getWindow().getDecorView());
        View root = activity.getWindow().getDecorView();
        // Native graphics mode makes draw produce real pixels, and the bitmap takes the decor
        // view's laid-out size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start-screen.png");
    }

    private static void print(View view) {
        // An invisible view ends the walk for its whole subtree, so text inside hidden groups is
        // never printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty EditText prints its hint instead, other text views print their text, and
            // anything still empty is skipped.
            CharSequence shown = text.getText().length() > 0 || !(view instanceof EditText) ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                System.out.println("  " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
