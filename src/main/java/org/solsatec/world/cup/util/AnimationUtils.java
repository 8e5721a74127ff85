/*
 * Starts an endless fade pulse on a view: alpha goes from 0.25 to 1 and back, each leg lasting one
 * second on an accelerating curve. The animator is returned so the caller can cancel it; otherwise
 * it keeps running.
 */
package org.solsatec.world.cup.util;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

/**
 * Simple animation utils
 */
public final class AnimationUtils {
    private static final String TAG = "b";
    //region defaultDuration
    public static long defaultDuration = 250;
    //endregion

    //region ctor
    private AnimationUtils() {
    }

    //endregion
    //region public method
    // starts an endless pulsing alpha animation on the view
    public static Animator startPulse(View view) {
        // Stays null only if creating the animator throws. A failure after creation still returns
        // the partly configured animator, because it is assigned before setup.
        Animator result = null;
        try {
            AccelerateInterpolator interpolator = new AccelerateInterpolator();
            ObjectAnimator alphaAnimator =
                    ObjectAnimator.ofFloat(view, View.ALPHA, 0.25f, 1.0f);
            result = alphaAnimator;
            alphaAnimator.cancel();
            alphaAnimator.setDuration(1000);
            // REVERSE combined with INFINITE repeat plays 0.25→1, then 1→0.25, forever, which
            // gives the pulse.
            alphaAnimator.setRepeatMode(ObjectAnimator.REVERSE);
            alphaAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            alphaAnimator.setInterpolator(interpolator);
            // start comes after all setup so that the first cycle already uses the duration,
            // repeat settings and interpolator.
            alphaAnimator.start();
        } catch (Exception ex) {
        }
        return result;
    }

    //endregion
}
