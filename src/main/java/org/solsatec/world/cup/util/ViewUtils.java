/*
 * View helpers that swallow lookup and inflation errors and return null instead. findView and the
 * inflate methods cast results to a requested class. getScreenBounds packs an anchor's on-screen
 * position and size into a MatchCounters, runOnNextLayout fires a listener once after the next
 * layout pass, and setVisibilityIfValid guards visibility changes against a missing parent or
 * view.
 */
package org.solsatec.world.cup.util;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import org.solsatec.world.cup.R;
import org.solsatec.world.cup.presentation.stats.MatchCounters;

public final class ViewUtils {

    protected static final String TAG = "q";

    private ViewUtils() {
        super();
    }

    public static <T extends View> T findView(final View view, final int id, final Class<T> viewClass) {
        T foundView = null;
        if (null != view) {
            try {
                // A missing id gives null; a view of another type throws ClassCastException, which
                // also ends as null.
                foundView = viewClass.cast(view.findViewById(id));
            } catch (Exception e) {
                // returns null when the view has another type
            }
        }
        return foundView;
    }

    public static <T extends View> T inflatePopupWindow(final ViewGroup parent, final Class<T> popupViewClass) {
        if (null != parent) {
            try {
                final Context context = parent.getContext();
                final LayoutInflater inflater = LayoutInflater.from(context);
                // attachToRoot is false, so parent only supplies layout params and the caller
                // decides where the view goes.
                final View popupView = inflater.inflate(R.layout.popup_window, parent, false);
                return popupViewClass.cast(popupView);
            } catch (Exception e) {
                // falls through to null
            }
        }
        return null;
    }

    public static <T extends View> T inflateView(final LayoutInflater inflater, final ViewGroup parent, final int layoutRes, final Class<T> viewClass) {
        if (null != inflater) {
            try {
                // With a null parent the inflater has nothing to build layout params from, so the
                // layout root's layout_ attributes are dropped.
                final View view = inflater.inflate(layoutRes, parent, false);
                return viewClass.cast(view);
            } catch (Exception e) {
                // falls through to null
            }
        }
        return null;
    }

    public static MatchCounters getScreenBounds(final View anchorView) {
        final MatchCounters bounds = new MatchCounters();
        if (null != anchorView) {
            final int[] xy = new int[2];
            anchorView.getLocationOnScreen(xy);
            // first and second hold the screen x and y, third and fourth the width and height; a
            // null anchor leaves them as MatchCounters creates them.
            bounds.first = xy[0];
            bounds.second = xy[1];
            bounds.third = anchorView.getWidth();
            bounds.fourth = anchorView.getHeight();
        }
        return bounds;
    }

    public static void runOnNextLayout(final View view, final ViewTreeObserver.OnGlobalLayoutListener listener) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // The observer is fetched again because the one captured at registration may no
                // longer be alive when layout fires.
                final ViewTreeObserver treeObserver = view.getViewTreeObserver();
                // The listener removes itself before calling through, so it runs for one layout
                // only; removeGlobalOnLayoutListener is the method's name before Jelly Bean.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    treeObserver.removeGlobalOnLayoutListener(this);
                } else {
                    treeObserver.removeOnGlobalLayoutListener(this);
                }
                listener.onGlobalLayout();
            }
        });
    }

    public static void setVisibilityIfValid(final View parent, final int id, final int visibility) {
        if (null != parent) {
            final View view = findView(parent, id, View.class);
            if (null != view) {
                switch (visibility) {
                    case View.VISIBLE:
                    case View.INVISIBLE:
                    case View.GONE:
                        view.setVisibility(visibility);
                        break;

                    default:
                        // unknown values fall back to visible
                        view.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
