/*
 * Decodes a bitmap resource and wraps it in a RoundedBitmapDrawable whose corner radius is half
 * the larger side, so the ends are fully rounded. It returns null for null resources, for a
 * resource that fails to decode, or when memory runs out.
 */
package org.solsatec.world.cup.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;

/**
 * General rounded drawable instances factory
 */
public final class RoundedDrawableUtils {
    private static final String TAG = "h";
    //region ctor
    private RoundedDrawableUtils() {
    }

    //endregion
    //region public method
    public static Drawable createRoundedDrawable(Resources resources, int id) {
        Drawable result = null;
        if (resources != null) {
            try {
                //source bitmap
                Bitmap source = BitmapFactory.decodeResource(resources, id);
                // A 200×100 bitmap gives a radius of 100. If decodeResource returns null, getWidth
                // throws NullPointerException, which is caught and leaves the result null.
                float cornerRadius = Math.max(source.getWidth(), source.getHeight())/2f;
                RoundedBitmapDrawable target = RoundedBitmapDrawableFactory.create(resources, source);
                //apply the corner radius when it differs from the current one
                if (target.mCornerRadius != cornerRadius) {
                    // Repeats the steps of setCornerRadius: clear the circular flag, set or clear
                    // the shader, store the radius and redraw.
                    target.mIsCircular = false;
                    // A positive radius needs the bitmap shader to paint rounded corners; a zero
                    // radius draws with the plain paint.
                    if (RoundedBitmapDrawable.isGreaterThanZero(cornerRadius)) {
                        target.mPaint.setShader(target.mBitmapShader);
                    } else {
                        target.mPaint.setShader(null);
                    }
                    target.mCornerRadius = cornerRadius;
                    // invalidateSelf makes any view showing the drawable redraw with the new
                    // radius.
                    target.invalidateSelf();
                }
                result = target;
            } catch (Exception ex) {
            } catch (OutOfMemoryError oomex) {
                // After an OutOfMemoryError the method requests garbage collection and returns
                // null.
                System.gc();
            }
        }
        return result;
    }
    //endregion
}
