/*
 * Each with() call returns a new instance and ignores its context and kits, whereas the real SDK
 * keeps one shared instance.
 */
package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for the Fabric crash reporting SDK. Crash reporting is an outside service not rebuilt
 * here: with() starts nothing and reports nothing anywhere.
 */
public final class Fabric {

    private Fabric() {
    }

    public static Fabric with(final Context context, final Object... kits) {
        return new Fabric();
    }
}
