package android.support.v4.b.a;

import android.content.res.Resources;
import android.graphics.Bitmap;

/**
 * Stand-in for the support library's RoundedBitmapDrawableFactory (minified): a(resources, bitmap)
 * makes the drawable.
 */
public final class d {
    private d() {
    }

    public static b_2 a(final Resources resources, final Bitmap bitmap) {
        return new b_2(bitmap);
    }
}
