/*
 * Shows a message in a TextView and hides it two seconds later, using a Handler to schedule the
 * hide.
 */
package org.solsatec.world.cup.presentation.util;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

public final class TransientText {

    /**
     * Returns the scheduled hide runnable, or null when the handler or view is null and nothing is
     * shown.
     */
    public static Runnable showTransientText(final Handler handler, final TextView view, int resId) {
        Runnable freezer = null;
        if ((handler != null) && (view != null)) {
            freezer = new Runnable() {
                @Override
                public final void run() {
                    view.setVisibility(View.GONE);
                }
            };
            view.setText(resId);
            view.setVisibility(View.VISIBLE);
            // Removes every pending callback and message on this handler, not only an earlier
            // hide, so a new message restarts the full 2000 ms delay.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(freezer, 2000L);
        }
        return freezer;
    }

    public static void hideText(Handler handler, TextView view) {
        if ((handler != null) && (view != null)) {
            handler.removeCallbacksAndMessages(null);
            view.setVisibility(View.GONE);
        }
    }

}
