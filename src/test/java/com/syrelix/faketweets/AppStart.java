/*
 * Runs the launch path under Robolectric. It points HTTP at a local more-apps server and launches
 * the activity the manifest marks as launcher. It waits for the background fetch to fill the list
 * and advances the main looper past the splash delay. Then it builds the activity the splash
 * started and renders that window to a PNG.
 */
package com.syrelix.faketweets;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start in its host, Robolectric (mvn test -Dtest=AppStart): the more-apps stand-in
 * behind the proxy setting, the launcher activity, the splash delay, then the screen showing is
 * printed and drawn to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Host.serveMoreApps();
        Context context = RuntimeEnvironment.getApplication();
        Activity screen = launch(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        // waitFor stops after 500 rounds without failing, so a fetch that never answers shows only
        // as a count of 0 in the printed line.
        Host.waitFor(() -> !MyApplication.AdData.arrAdDataExit.isEmpty());
        // Two seconds matches the splash's 2000 ms postDelayed, so its Runnable runs and records
        // the start of Tab1.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Robolectric only records started intents, so launch builds the next activity itself.
        screen = launch(shadowOf(screen).getNextStartedActivity());

        System.out.println("Showing " + screen.getClass().getSimpleName() + "; more apps fetched: "
                + MyApplication.AdData.arrAdDataExit.size());
        View root = screen.getWindow().getDecorView();
        // createBitmap throws if the decor view was laid out with zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream("target/start.png");
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    static Activity launch(Intent intent) throws ClassNotFoundException {
        // The class is loaded by the name in the intent's component; an intent without a component
        // throws a NullPointerException here.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives create, start, resume and visible, so the decor view is laid out and can be
        // drawn.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
