package android.support.v4.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for the support library's ContextCompat, handing on to the framework.
 */
public class ContextCompat {

    public static Drawable getDrawable(final Context context, final int id) {
        return context.getDrawable(id);
    }

    public static int checkSelfPermission(final Context context, final String permission) {
        return context.checkSelfPermission(permission);
    }
}
