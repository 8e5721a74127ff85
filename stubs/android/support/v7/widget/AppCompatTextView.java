/*
 * A plain TextView; unlike the library's, it adds no AppCompat tinting or auto-sizing.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for the support library's AppCompatTextView, a framework TextView.
 */
public class AppCompatTextView extends TextView {

    public AppCompatTextView(final Context context) {
        super(context);
    }

    public AppCompatTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public AppCompatTextView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
