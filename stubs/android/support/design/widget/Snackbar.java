package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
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

        public SnackbarLayout(final Context context, final AttributeSet attrs) {
            super(context, attrs);
        }
    }
}
