package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for the Fabric crash reporting SDK. Crash reporting is an outside service not rebuilt
 * here: with() keeps the kits it is given and reports nothing anywhere.
 */
public final class Fabric {
    private final Object[] kits;

    private Fabric(final Object[] kits) {
        this.kits = kits;
    }

    public static Fabric with(final Context context, final Object... kits) {
        return new Fabric(kits);
    }
}
