/*
 * Keeps an attached view above a Snackbar inside a CoordinatorLayout by shifting it up by the part
 * of the screen the Snackbar covers. layoutDependsOn marks any SnackbarLayout as a dependency. On
 * each change, onDependentViewChanged then reads the screen height and the Snackbar's on-screen
 * top to set the child's vertical translation.
 */
package org.solsatec.world.cup.presentation.common.widget.behaviour;

import android.content.Context;
import android.content.res.Resources;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

public class SnackBehaviour extends CoordinatorLayout.Behavior<View> {

    protected final String tag = getClass().getSimpleName();

    /**
     * Reused buffer for getLocationOnScreen, holding x then y, so each change avoids allocating an
     * array.
     */
    private final int[] location = new int[2];

    public SnackBehaviour(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean layoutDependsOn(final CoordinatorLayout parent, final View child,
            final View dependency) {
        return dependency instanceof Snackbar.SnackbarLayout;
    }

    @Override
    public final boolean onDependentViewChanged(final CoordinatorLayout parent, final View child,
            final View dependency) {
        boolean handled = false;

        if (dependency instanceof Snackbar.SnackbarLayout) {
            // screen height, or 0 when it cannot be read
            int dy = 0;

            final Context context = parent == null ? null : parent.getContext();
            if (context != null) {
                final Resources resources = context.getResources();
                if (resources != null) {
                    final DisplayMetrics metrics = resources.getDisplayMetrics();
                    final int height = metrics == null ? -1 : metrics.heightPixels;
                    if (height > 0) {
                        dy = height;
                    }
                }
            }

            dependency.getLocationOnScreen(location);

            // Only a top strictly between 0 and the screen height moves the child. For example,
            // with a height of 1920 and a top of 1776, the child moves by 1776 - 1920 = -144
            // pixels. If dy stayed 0, the test fails and the child is reset to 0.
            if (location[1] > 0 && location[1] < dy) {
                final float ty = location[1] - dy;
                child.setTranslationY(ty);
            } else {
                child.setTranslationY(0f);
            }

            handled = true;
        }

        return handled;
    }

    @Override
    public final void onDependentViewRemoved(final CoordinatorLayout parent, final View child,
            final View dependency) {
        dependency.setTranslationY(0);
    }
}
