package android.support.design.widget;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Stand-in for the design library's Snackbar; only its view class, SnackbarLayout, is used here.
 */
public final class Snackbar {
    private Snackbar() {
    }

    public static class SnackbarLayout extends LinearLayout {

        public SnackbarLayout(final Context context) {
            super(context);
        }
    }
}
