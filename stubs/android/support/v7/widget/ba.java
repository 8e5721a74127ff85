package android.support.v7.widget;

import android.content.Context;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

/**
 * Stand-in for the support library's PopupMenu (minified): field a is its context, b its menu.
 */
public class ba {
    public final Context a;
    public final Menu b;

    public ba(final Context context) {
        a = context;
        b = new PopupMenu(context, new View(context)).getMenu();
    }
}
