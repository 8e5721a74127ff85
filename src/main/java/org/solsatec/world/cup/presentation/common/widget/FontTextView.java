package org.solsatec.world.cup.presentation.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import org.solsatec.world.cup.util.TextUtils;
import org.solsatec.world.cup.AppResources;
import org.solsatec.world.cup.R;
import org.solsatec.world.cup.presentation.common.widget.typeface.TypefaceProvider;

/**
 * TextView applying a font from the assets
 */
public class FontTextView extends AppCompatTextView {

    /**
     * No font is applied here, since there are no attributes to read an alias from.
     */
    public FontTextView(Context context) {
        super(context);
    }
    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(context, attrs);
    }
    public FontTextView(Context context,	AttributeSet attrs,
                        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTypeface(context, attrs);
    }

    /**
     * Apply typeface on text view
     * @param context The activity context.
     * @param attrs The AttributeSet config.
     */
    private void applyTypeface(final Context context,
                               final AttributeSet attrs) {
        final TypedArray a = context.obtainStyledAttributes(attrs, AppResources.StyleableAttrs.Attributes);
        // The fontAsset attribute holds the asset path given to TypefaceProvider; a
        // blank or missing value keeps the default typeface.
        String fontAlias = a.getString(R.styleable.Attributes_fontAsset);
        if (context != null && !TextUtils.isBlank(fontAlias)) {
            this.setTypeface(TypefaceProvider.TypefaceHolder.provider.getTypeface(context, fontAlias));
        }
        a.recycle();
    }
}
