package org.solsatec.world.cup;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.solsatec.world.cup.data.api.FootballDataClient;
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
        final DataServer server = new DataServer(DataServer.defaultDataFolder());
        server.start();
        System.setProperty(FootballDataClient.DATA_URL_PROPERTY, server.baseUrl());
        System.setProperty(FootballDataClient.NEWS_URL_PROPERTY, server.baseUrl());
        // Frames wait for the clock instead of moving it, so the spinners' endless animations
        // don't keep the main looper busy.
        ShadowChoreographer.setPaused(true);
        try {
            final Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);

            final Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            final Activity launch = Robolectric.buildActivity(LaunchActivity.class, launcher).setup().get();
            runUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
            final Intent next = shadowOf(app).getNextStartedActivity();
            System.out.println("Launch finished: " + launch.isFinishing() + ", next: " + next.getComponent().getClassName());

            final HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
            final ViewPager pager = home.findViewById(R.id.pager);
            final File screens = new File("target/screens");
            screens.mkdirs();
            for (int page = 0; page < 3; page++) {
                pager.setCurrentItem(page);
                runUntil(() -> false);
                final View root = home.getWindow().getDecorView();
                final StringBuilder texts = new StringBuilder();
                collectTexts(root, texts);
                System.out.println("=== Page " + page + " ===\n" + texts);
                save(root, new File(screens, "page" + page + ".png"));
            }
        } finally {
            server.stop();
        }
    }

    /**
     * Runs the main looper, as the host's main thread would, with its clock in step with real time,
     * until the condition holds or about eight seconds have passed (the service calls wait a second
     * before they start).
     */
    static void runUntil(final BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 160 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static void collectTexts(final View view, final StringBuilder texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(((TextView) view).getText()).append(view instanceof android.widget.Button ? "" : " | ");
        }
        if (view instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
            if (group.getChildCount() > 0 && group instanceof android.widget.LinearLayout) {
                texts.append('\n');
            }
        }
    }

    private static void save(final View root, final File file) throws Exception {
        final Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
