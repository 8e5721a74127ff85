package android.support.v4.widget;

import android.widget.PopupWindow;

/**
 * Stand-in for the support library's PopupWindowCompat, handing on to the framework.
 */
public final class PopupWindowCompat {
    private PopupWindowCompat() {
    }

    public static void setOverlapAnchor(final PopupWindow popupWindow, final boolean overlapAnchor) {
        popupWindow.setOverlapAnchor(overlapAnchor);
    }
}
