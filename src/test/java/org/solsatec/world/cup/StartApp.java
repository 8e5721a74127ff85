/*
 * Runs the app end to end for inspection rather than to assert anything. It starts the local data
 * server and lets LaunchActivity decide what starts next. It then opens that intent as
 * HomeActivity and pages through Home's ViewPager. Every wait relies on TestHost's looper pumping,
 * and the finally block stops the server whatever happens. For each page, the texts shown go to
 * standard output and the drawing goes to a PNG through save.
 */
package org.solsatec.world.cup;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.solsatec.world.cup.presentation.home.HomeActivity;
import org.solsatec.world.cup.presentation.launch.LaunchActivity;

import dataservice.DataServer;

/**
 * The start: runs the app the way Android would, under Robolectric. It starts the data service
 * stand-in, points the app at it, grants the manifest's permissions as an install does, launches
 * the launcher activity, runs the main looper until Home shows its pages, and prints what each page
 * shows, saving a picture of each under target/screens. Not part of the test run (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        final DataServer server = TestHost.startServer(DataServer.defaultDataFolder());
        try {
            // Native graphics meet their first file decode here on the main thread, not on several
            // picture threads at once.
            BitmapFactory.decodeFile(new File(DataServer.defaultDataFolder(), "pictures/article1.png").getPath());
            // The first picture decode has already happened by this point, on the main thread.
            final Application app = RuntimeEnvironment.getApplication();
            // The launcher intent comes from the package manager, so the activity started is the
            // one the manifest marks for launch, with the intent Android itself would send.
            final Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            final Activity launch = Robolectric.buildActivity(LaunchActivity.class, launcher).setup().get();
            // Waits until the launch activity has started its successor; peek leaves that intent
            // in place for the next line to take.
            TestHost.runUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
            final Intent next = shadowOf(app).getNextStartedActivity();
            // The printed isFinishing shows whether the launch screen closed itself after handing
            // over.
            System.out.println("Launch finished: " + launch.isFinishing() + ", next: " + next.getComponent().getClassName());

            // Home is built from the intent LaunchActivity produced, so any extras it set reach
            // Home; the class name printed above is not checked against HomeActivity.
            final HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
            final ViewPager pager = home.findViewById(R.id.pager);
            final File screens = new File("target/screens");
            screens.mkdirs();
            // Only pages 0 to 2 are visited.
            for (int page = 0; page < 3; page++) {
                pager.setCurrentItem(page);
                // A condition that never holds makes runUntil run its full span, about eight
                // seconds of real and looper time, so the page's fetches and pictures can finish.
                TestHost.runUntil(() -> false);
                final View root = home.getWindow().getDecorView();
                final List<String> texts = new ArrayList<>();
                TestHost.collectTexts(root, texts);
                System.out.println("=== Page " + page + " ===\n" + String.join(" | ", texts));
                save(root, new File(screens, "page" + page + ".png"));
            }
        } finally {
            server.stop();
        }
    }

    private static void save(final View root, final File file) throws Exception {
        // Bitmap.createBitmap rejects zero sizes, so a root that was never measured still yields a
        // 1 by 1 picture.
        final Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        // The pictures' fades start at their first draw; let them finish before the drawing saved.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Repainting white first makes the finished frame replace the first draw instead of being
        // drawn over it.
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
