/*
 * Lays out children like a RelativeLayout and draws one optional drawable over them as a band
 * across the full width. The band sits shadeOffset pixels from the top and is shadeHeight pixels
 * tall. The drawable and both sizes come from XML attributes, read once in the constructor.
 * Without attributes or a drawable, the layout skips its own drawing.
 */
package org.solsatec.world.cup.presentation.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import org.solsatec.world.cup.AppResources;
import org.solsatec.world.cup.R;

/**
 * Reference implementation of {@link RelativeLayout} for {@link Drawable} shading specific.
 */
public class ShadedLayout extends RelativeLayout {

    /**
     * Data members
     */
    private Drawable shadeDrawable;
    private float shadeOffset;
    private float shadeHeight;

    public ShadedLayout(Context context) {
        this(context, null, 0);
    }

    public ShadedLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadedLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Own drawing is off by default and turned on only once a drawable is found.
        setWillNotDraw(true);

        if (context == null || attrs == null) {
            return;
        }

        final TypedArray a = context.obtainStyledAttributes(attrs, AppResources.StyleableAttrs.Attributes, 0,	0);
        try {
            shadeOffset = a.getDimension(R.styleable.Attributes_shadeOffset, 0.0f);
            // A negative offset is clamped to zero; shadeHeight gets the same clamp below.
            shadeOffset = shadeOffset < 0.0f ? 0.0f : shadeOffset;
            shadeHeight = a.getDimension(R.styleable.Attributes_shadeHeight, 0.0f);
            shadeHeight = shadeHeight < 0.0f ? 0.0f : shadeHeight;
            shadeDrawable = a.getDrawable(R.styleable.Attributes_shadeDrawable);

            if (shadeDrawable != null) {
                // Setting the callback lets the drawable's invalidation requests reach this view.
                shadeDrawable.setCallback(this);
                setWillNotDraw(false);
            }
        } finally {
            a.recycle();
        }
    }


    @Override
    public void draw(final Canvas canvas) {
        // The shade is drawn after super.draw, so it lies on top of the children.
        super.draw(canvas);
        if (shadeDrawable != null) {
            shadeDrawable.draw(canvas);
        }
    }

    @Override
    protected void onSizeChanged(final int w,
                                 final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (shadeDrawable != null) {
            // The casts truncate. An offset of 4.7 px and a height of 10.5 px give bounds from top
            // 4 to bottom 14.
            final int offset = (int) shadeOffset;
            final int height = (int) shadeHeight;
            shadeDrawable.setBounds(0, offset, w, offset + height);
        }
    }
}
