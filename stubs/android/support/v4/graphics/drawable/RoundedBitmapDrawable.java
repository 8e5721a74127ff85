package android.support.v4.graphics.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for the support library's RoundedBitmapDrawable: draws its bitmap scaled to its bounds
 * with corners of radius mCornerRadius (a circle when mIsCircular is set) through mPaint and
 * mBitmapShader. isGreaterThanZero(radius) tells whether a radius is greater than zero.
 */
public class RoundedBitmapDrawable extends Drawable {
    public float mCornerRadius;
    public boolean mIsCircular;
    public final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public final BitmapShader mBitmapShader;
    private final Bitmap bitmap;
    private final RectF area = new RectF();
    private final android.graphics.Matrix matrix = new android.graphics.Matrix();

    RoundedBitmapDrawable(final Bitmap bitmap) {
        this.bitmap = bitmap;
        mBitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
    }

    public static boolean isGreaterThanZero(final float radius) {
        return radius > 0.05f;
    }

    @Override
    public void draw(final Canvas canvas) {
        final Rect bounds = getBounds();
        area.set(bounds);
        // Nothing here sets mPaint's shader, so the bitmap is drawn unrounded until a caller does;
        // the library's setCornerRadius and setCircular set it.
        if (mPaint.getShader() == null) {
            canvas.drawBitmap(bitmap, null, bounds, mPaint);
            return;
        }
        matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), area, android.graphics.Matrix.ScaleToFit.FILL);
        mBitmapShader.setLocalMatrix(matrix);
        final float radius = mIsCircular ? Math.min(area.width(), area.height()) / 2 : mCornerRadius;
        canvas.drawRoundRect(area, radius, radius, mPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap.getHeight();
    }

    @Override
    public void setAlpha(final int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(final ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Always translucent; the library reports opaque for an unrounded, fully opaque bitmap.
        return PixelFormat.TRANSLUCENT;
    }
}
