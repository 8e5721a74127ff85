/*
 * Keeps a static reference to the running Application so code without a Context can reach it,
 * installs MultiDex, and starts crash reporting. The reference is set in onCreate and cleared in
 * onTerminate, so getInstance returns null before onCreate and after termination. Storage and
 * resource helpers that call it must therefore run between those two points.
 */
package org.solsatec.world.cup.application;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

/**
 * Holds app-wide structures (like resources)
 */
public class TheApplication extends Application {
    //region instance
    private static TheApplication instance = null;
    //endregion

    //region Multidex
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs in attachBaseContext, which comes before onCreate, so classes from
        // secondary dex files can be loaded by the time onCreate and Crashlytics run.
        MultiDex.install(this);
    }

    //endregion
    //region Application
    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before Fabric starts, so anything reached during startup can already use
        // getInstance.
        instance = this;
        Fabric.with(this, new Crashlytics());
    }

    @Override
    public void onTerminate() {
        instance = null;
        super.onTerminate();
    }

    //endregion
    //region accessors
    public static TheApplication getInstance() {
        return instance;
    }
    //endregion
}
