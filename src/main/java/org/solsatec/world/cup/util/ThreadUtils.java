/*
 * Blocks the calling thread for about one second, ignoring interruption.
 */
package org.solsatec.world.cup.util;

public final class ThreadUtils {

    private static final String TAG = "o";

    private ThreadUtils() {
        super();
    }

    public static void sleepOneSecond() {
        try {
            // An interrupt ends the sleep early and clears the thread's interrupted flag.
            Thread.sleep(1000);
        } catch (Exception e) {
            // interruption is ignored
        }
    }
}
