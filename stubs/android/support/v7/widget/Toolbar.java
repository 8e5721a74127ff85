/*
 * Only this two-argument constructor exists, while the support library's Toolbar also has
 * (Context) and (Context, AttributeSet, int) constructors.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the support library's Toolbar, on the framework's: its menu item click listener is
 * also the framework's.
 */
public class Toolbar extends android.widget.Toolbar {

    public interface OnMenuItemClickListener extends android.widget.Toolbar.OnMenuItemClickListener {
    }

    public Toolbar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }
}
