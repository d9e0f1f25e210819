/*
 * Launches the splash screen with the choreographer paused, polls up to 400 × 50 ms for the
 * activity it starts, and builds the home activity from that intent after creating SettingService.
 * After six more seconds of clock advance the home decor view is measured, laid out and drawn at a
 * fixed 1080×1920 and saved as a PNG. No assertions are made, so only an exception fails it.
 */
package com.ixvovik.photoeditor;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.ixvovik.photoeditor.activities.MainActivity;
import com.ixvovik.photoeditor.activities.Splash;
import com.ixvovik.photoeditor.exit.services.SettingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** Starts the app from its launcher against the content server and writes a screenshot of the home screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        ContentServer.start();
        // The home carousel animates forever: frames run only as the clock is moved
        ShadowChoreographer.setPaused(true);
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Each round moves the looper clock by 50 ms; peek leaves the intent queued so
        // getNextStartedActivity below still returns it.
        for (int i = 0; i < 400 && shadowOf(splash).peekNextStartedActivity() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        Intent home = shadowOf(splash).getNextStartedActivity();
        Robolectric.buildService(SettingService.class).create();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        // 60 rounds of 100 ms move the clock 6 s so startup work and frames settle before the
        // capture.
        for (int i = 0; i < 60; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        View root = main.getWindow().getDecorView();
        // Exact measure specs make the capture independent of the emulated screen size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Resolved against the working directory; mkdirs creates target/ when it is absent.
        File out = new File("target/home.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("Home screen written to " + out.getAbsolutePath());
    }
}
