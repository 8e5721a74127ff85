package android.support.v4.b.a;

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
 * Stand-in for the support library's RoundedBitmapDrawable (minified): draws its bitmap scaled to
 * its bounds with corners of radius d_3 (a circle when f is set) through paint b and shader c.
 * a(radius) tells whether a radius is greater than zero.
 */
public class b_2 extends Drawable {
    public float d_3;
    public boolean f;
    public final Paint b = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public final BitmapShader c;
    private final Bitmap bitmap;
    private final RectF area = new RectF();
    private final android.graphics.Matrix matrix = new android.graphics.Matrix();

    b_2(final Bitmap bitmap) {
        this.bitmap = bitmap;
        c = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
    }

    public static boolean a(final float radius) {
        return radius > 0.05f;
    }

    @Override
    public void draw(final Canvas canvas) {
        final Rect bounds = getBounds();
        area.set(bounds);
        if (b.getShader() == null) {
            canvas.drawBitmap(bitmap, null, bounds, b);
            return;
        }
        matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), area, android.graphics.Matrix.ScaleToFit.FILL);
        c.setLocalMatrix(matrix);
        final float radius = f ? Math.min(area.width(), area.height()) / 2 : d_3;
        canvas.drawRoundRect(area, radius, radius, b);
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
        b.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(final ColorFilter colorFilter) {
        b.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
