package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;

/**
 * Stand-in for the support library's Toolbar, on the framework's: a(menuRes) inflates a menu, and
 * the listener c is also the framework's menu item click listener.
 */
public class Toolbar extends android.widget.Toolbar {

    public interface c extends android.widget.Toolbar.OnMenuItemClickListener {
        boolean a(MenuItem item);

        @Override
        default boolean onMenuItemClick(final MenuItem item) {
            return a(item);
        }
    }

    public Toolbar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public void a(final int menuRes) {
        inflateMenu(menuRes);
    }
}
