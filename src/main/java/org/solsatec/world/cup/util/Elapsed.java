/*
 * Measures how many wall-clock milliseconds have passed since a start value read from
 * System.currentTimeMillis.
 */
package org.solsatec.world.cup.util;

public final class Elapsed {

    private static final String TAG = "p";

    private Elapsed() {
        super();
    }

    public static long elapsedSince(final long start) {
        return (System.currentTimeMillis() - start);
    }
}
