package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for the support library's AppCompatTextView (minified), a framework TextView.
 */
public class ac extends TextView {

    public ac(final Context context) {
        super(context);
    }

    public ac(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public ac(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
