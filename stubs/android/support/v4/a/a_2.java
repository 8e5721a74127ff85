package android.support.v4.a;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for the support library's ContextCompat (minified): a(context, id) a drawable.
 */
public class a_2 {

    public static Drawable a(final Context context, final int id) {
        return context.getDrawable(id);
    }
}
