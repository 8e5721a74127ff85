package android.support.v4.graphics.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;

/**
 * Stand-in for the support library's RoundedBitmapDrawableFactory: create(resources, bitmap) makes
 * the drawable.
 */
public final class RoundedBitmapDrawableFactory {
    private RoundedBitmapDrawableFactory() {
    }

    public static RoundedBitmapDrawable create(final Resources resources, final Bitmap bitmap) {
        // The library uses resources for density; this ignores them.
        return new RoundedBitmapDrawable(bitmap);
    }
}
