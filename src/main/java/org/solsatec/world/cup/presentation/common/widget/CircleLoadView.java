/*
 * Draws a loading spinner as one stroked arc in a square view, animated in two phases that start
 * over while the view stays visible. In phase one the sweep grows from 0 to 360 degrees while the
 * arc turns. In phase two the start moves forward and the sweep shrinks, so the tail catches up
 * with the head. Update listeners write arcOffset, sweepAngle and rotation, and onDraw reads them.
 * The animator set is built on attach, measure, size change or becoming visible, and dropped on
 * detach or becoming hidden.
 */
package org.solsatec.world.cup.presentation.common.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import org.solsatec.world.cup.util.DisplayUtils;
import org.solsatec.world.cup.AppResources;
import org.solsatec.world.cup.R;

public class CircleLoadView extends View {

    /**
     * Tag
     */
    protected final String tag = getClass().getSimpleName();

    /**
     * Drawing state
     */
    private int color;
    /**
     * Stroke width in pixels, used both for the paint and as the inset that keeps the thick stroke
     * inside the view.
     */
    private float strokeWidth;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    /**
     * Length of each phase in milliseconds, so one full cycle of both phases lasts twice this.
     */
    private long duration;
    float arcOffset; // 0 - 360 float value added to the arc start angle
    float sweepAngle; // 0 - 360 float value for arc length offset from arcOffset
    private int size;
    /**
     * 0 - 360 linear spin added to the start angle in both phases.
     */
    float rotation;

    /**
     * Non-null only while a cycle is set up. updateAnimation starts a new cycle only when this is
     * null.
     */
    private AnimatorSet animatorSet;

    public CircleLoadView(Context context) {
        super(context);
        initAttributes(context, null);
    }
    public CircleLoadView(Context context, AttributeSet attrs) {
        super(context,attrs);
        initAttributes(context, attrs);
    }
    public CircleLoadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    private void initAttributes(final Context context,
                                final AttributeSet attrs) {
        color = Color.WHITE;
        strokeWidth = DisplayUtils.getFourDpInPixels(context);
        // 2.5f * 1000 is 2500f, so each phase lasts 2500 ms and a cycle lasts 5000 ms.
        duration = Float.valueOf(2.5f * 1000).longValue();

        if (attrs != null) {
            try {
                final TypedArray a = context.obtainStyledAttributes(attrs, AppResources.StyleableAttrs.Attributes, 0, 0);
                // The circle attributes of the shared attribute array; the defaults above stay if an
                // attribute is absent or reading it throws.
                color = a.getColor(R.styleable.Attributes_circleColor, color);
                strokeWidth = a.getDimension(R.styleable.Attributes_circleStrokeWidth, strokeWidth);
                a.recycle();
            } catch (Exception e) {
            }
        }

        // All three angles start at zero, matching the starting values of the phase-one animators.
        arcOffset = 0.0f;
        sweepAngle = 0.0f;
        rotation = 0.0f;
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.SQUARE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }

    /**
     * Starts or stops the cycle only when visibility really changes, so setting the same value
     * again does not restart it.
     */
    @Override
    public void setVisibility(final int visibility) {
        final int oldVisibility = getVisibility();
        super.setVisibility(visibility);
        if (oldVisibility != visibility) {
            if (visibility == View.VISIBLE) {
                startAnimation();
            } else {
                stopAnimation();
            }
        }
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(arcBounds, arcOffset + rotation, sweepAngle, false, paint);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec,final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = MeasureSpec.getSize(heightMeasureSpec);
        // Uses the smaller of the two spec sizes, so a 300 x 200 spec gives a 200 x 200 view.
        size = width < height ? width : height;
        setMeasuredDimension(size, size);
        updateBounds();
        // When visible, a cycle starts unless one is already running.
        updateAnimation();
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw,final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Takes the size from the actual new dimensions, so the arc bounds follow the laid-out
        // size.
        size = w < h ? w : h;
        setMeasuredDimension(size, size);
        updateBounds();
        updateAnimation();
    }

    private void updateBounds() {
        final int left = getPaddingLeft();
        final int top = getPaddingTop();
        final int right = getPaddingRight();
        final int bottom = getPaddingBottom();
        // Each edge is inset by the stroke width plus its padding. With size 200, stroke 8 and no
        // padding, the arc sits in (8, 8, 192, 192).
        arcBounds.set(left + strokeWidth,
                top + strokeWidth,
                size - strokeWidth - right,
                size - strokeWidth - bottom);
    }

    private void updateAnimation() {
        if (getVisibility() == View.VISIBLE) {
            if (animatorSet == null)
                startAnimation();
        } else {
            stopAnimation();
        }
    }

    private void stopAnimation() {
        if (animatorSet != null) {
            // The listeners are removed before cancel. Otherwise the end callback that cancel
            // fires would call startAnimation and bring the cycle back.
            animatorSet.removeAllListeners();
            animatorSet.cancel();
            animatorSet = null;
        }
    }

    public final void startAnimation() {
        // Any running set is stopped first, so only one set writes the angle fields at a time.
        stopAnimation();
        final long duration = this.duration;

        final ValueAnimator sweepAnimation = ValueAnimator.ofFloat(0.0f, 360.0f);
        sweepAnimation.setDuration(duration);
        sweepAnimation.setInterpolator(new DecelerateInterpolator());
        sweepAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(final ValueAnimator animation) {
                sweepAngle = (float) animation.getAnimatedValue();
                // Only the sweep listeners invalidate. Each runs alongside a rotation animator of
                // the same duration, and its redraw also shows the new rotation.
                invalidate();
            }
        });

        final ValueAnimator rotationAnimation1 = ValueAnimator.ofFloat(0.0f, 360.0f);
        rotationAnimation1.setDuration(duration);
        rotationAnimation1.setInterpolator(new LinearInterpolator());
        rotationAnimation1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(final ValueAnimator animation) {
                rotation = (float) animation.getAnimatedValue();
            }
        });

        final ValueAnimator sweepAnimation2 = ValueAnimator.ofFloat(0.0f, 360.0f);
        sweepAnimation2.setDuration(duration);
        sweepAnimation2.setInterpolator(new DecelerateInterpolator());
        sweepAnimation2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(final ValueAnimator animation) {
                arcOffset = ((float) animation.getAnimatedValue());
                // The arc's end is arcOffset + rotation + sweepAngle = rotation + 360, the same
                // angle as rotation. So the head keeps spinning while the start catches up. At 90,
                // the sweep is 270.
                sweepAngle = 360.0f - arcOffset;
                invalidate();
            }
        });

        final ValueAnimator rotationAnimation2 = ValueAnimator.ofFloat(0.0f, 360.0f);
        rotationAnimation2.setDuration(duration);
        rotationAnimation2.setInterpolator(new LinearInterpolator());
        rotationAnimation2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(final ValueAnimator animation) {
                rotation = ((float) animation.getAnimatedValue());
            }
        });

        final AnimatorSet set = new AnimatorSet();
        set.play(sweepAnimation).with(rotationAnimation1);
        // Phase two plays after rotationAnimation1 ends. Since all four animators share one
        // duration, this is when phase one ends.
        set.play(sweepAnimation2).with(rotationAnimation2).after(rotationAnimation1);
        animatorSet = set;
        animatorSet.addListener(new Animator.AnimatorListener() {

            // Records that this set was cancelled. onAnimationEnd also fires after a cancel and
            // must not restart.
            private boolean cancelled = false;

            @Override
            public final void onAnimationStart(final Animator animation) {
                // NA
            }

            @Override
            public final void onAnimationEnd(final Animator animation) {
                if (cancelled) {
                    animatorSet.removeAllListeners();
                    return;
                }
                // On a normal end, this set's listeners are dropped and startAnimation builds a
                // fresh set for the next cycle.
                animatorSet.removeAllListeners();
                startAnimation();
            }

            @Override
            public final void onAnimationCancel(final Animator animation) {
                cancelled = true;
            }

            @Override
            public final void onAnimationRepeat(final Animator animation) {
                // NA
            }
        });
        animatorSet.start();
    }
}
