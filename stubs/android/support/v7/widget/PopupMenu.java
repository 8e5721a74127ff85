package android.support.v7.widget;

import android.content.Context;
import android.view.Menu;
import android.view.View;

/**
 * Stand-in for the support library's PopupMenu: mContext is its context, mMenu its menu (the
 * framework PopupMenu's).
 */
public class PopupMenu {
    public final Context mContext;
    public final Menu mMenu;

    public PopupMenu(final Context context) {
        mContext = context;
        // The library takes an anchor view; this anchors on an unattached one.
        mMenu = new android.widget.PopupMenu(context, new View(context)).getMenu();
    }
}
