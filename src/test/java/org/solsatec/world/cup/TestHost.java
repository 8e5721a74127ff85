/*
 * Gathers the static helpers shared by the screen tests, the service tests and the start.
 * startServer has to come first, because it starts the server and also points the app's clients
 * and permissions at it. runUntil is then how every caller waits for asynchronous work.
 * collectTexts reads what a screen currently shows.
 */
package org.solsatec.world.cup;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.solsatec.world.cup.data.api.FootballDataClient;

import dataservice.DataServer;

/**
 * The host's part for the start and the tests: the data service stand-in, the setting that points
 * the app at it, the permissions an install grants, and a main looper run in step with real time.
 */
public final class TestHost {

    /**
     * Only static helpers, so no instances.
     */
    private TestHost() {
    }

    /**
     * Starts the data service stand-in on the given data folder and points the app at it.
     */
    public static DataServer startServer(final File dataFolder) throws IOException {
        final DataServer server = new DataServer(dataFolder);
        server.start();
        // The data and the news base addresses are both set to the same server, so either kind of
        // request reaches it.
        System.setProperty(FootballDataClient.DATA_URL_PROPERTY, server.baseUrl());
        System.setProperty(FootballDataClient.NEWS_URL_PROPERTY, server.baseUrl());
        final Application app = RuntimeEnvironment.getApplication();
        // Granted on the shadow application, as an install would grant them, so network checks in
        // the app find the permissions held.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        // Frames wait for the clock instead of moving it, so the spinners' endless animations
        // don't keep the main looper busy.
        ShadowChoreographer.setPaused(true);
        return server;
    }

    /**
     * Runs the main looper, as the host's main thread would, with its clock in step with real time,
     * until the condition holds or about eight seconds have passed (the service calls wait a second
     * before they start).
     */
    public static void runUntil(final BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each round, so one that already holds returns at once;
        // 160 rounds of 50 ms make the eight seconds. Running out does not fail, which is why
        // callers assert afterwards.
        for (int i = 0; i < 160 && !condition.getAsBoolean(); i++) {
            // Sleeping lets background threads make real progress, and idling the looper by the
            // same 50 ms runs what they posted and keeps its clock level with real time.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /**
     * Adds the texts of the shown text views under view, in layout order.
     */
    public static void collectTexts(final View view, final List<String> texts) {
        // isShown is false when the view or any ancestor is hidden, so a hidden group's whole
        // subtree is skipped.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are left out, and the walk is depth-first, a parent's text before its
        // children's.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
