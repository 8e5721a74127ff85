package android.support.v4.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for the support library's ContextCompat, handing on to the framework.
 */
public class ContextCompat {

    public static Drawable getDrawable(final Context context, final int id) {
        return android.support.v4.a.a_2.a(context, id);
    }
}
