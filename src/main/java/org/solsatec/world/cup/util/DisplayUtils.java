/*
 * Reads screen measurements from a Context and returns harmless defaults instead of throwing.
 * getDisplayMetrics asks the window manager for the default display's metrics. getFourDpInPixels
 * converts a fixed 4 dp to pixels using the resources' metrics.
 */
package org.solsatec.world.cup.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

/**
 * Providers for display characteristics
 */
public final class DisplayUtils {
    private static final String TAG = "j";
    //region ctor
    private DisplayUtils() {
    }

    //endregion
    //region public method
    public static DisplayMetrics getDisplayMetrics(Context context) {
        WindowManager windowManager;
        // Returned unfilled, with its default field values, when context is null or the system
        // service is not a WindowManager.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (context != null) {
            // The application context is used so the lookup does not depend on an Activity's
            // lifetime.
            Context source = context.getApplicationContext();
            Object sysService = source.getSystemService(Context.WINDOW_SERVICE);
            windowManager = ObjectUtils.castOrNull(sysService, WindowManager.class);
            if (windowManager != null) {
                Display display = windowManager.getDefaultDisplay();
                display.getMetrics(displayMetrics);
            }
        }
        return displayMetrics;
    }

    public static float getFourDpInPixels(Context context) {
        float result = 0;
        try {
            if (context != null) {
                Resources resources = context.getResources();
                DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                float maxSize = 4.0f;
                int measure = TypedValue.COMPLEX_UNIT_DIP;
                // Multiplies the dp value by the screen density: density 2.0 gives 8 px, and 3.0
                // gives 12 px.
                float size = TypedValue.applyDimension(measure, maxSize, displayMetrics);
                // A negative size is dropped and 0 is returned; a null context or any exception
                // also gives 0.
                if (!(size < 0.0f)) {
                    result = size;
                }
            }
        } catch (Exception ex) {
        }
        return result;
    }
    //endregion
}
