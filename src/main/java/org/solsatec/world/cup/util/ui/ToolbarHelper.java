/*
 * Toolbar helpers that set the navigation button, empty the menu, and show or hide the filter
 * action, each doing nothing on a null toolbar.
 */
package org.solsatec.world.cup.util.ui;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import org.solsatec.world.cup.R;

public final class ToolbarHelper {

    public static void setNavigation(final Toolbar toolbar, final int iconId, final View.OnClickListener listener) {
        if (null != toolbar) {
            toolbar.setNavigationIcon(iconId);
            toolbar.setNavigationOnClickListener(listener);
            toolbar.setNavigationContentDescription(R.string.empty);
        }
    }

    public static void clearMenu(final Toolbar toolbar) {
        if (null != toolbar) {
            toolbar.getMenu().clear();
            // The click listener is removed too, so no menu callbacks reach the previous owner.
            toolbar.setOnMenuItemClickListener(null);
        }
    }

    public static void setFilterVisible(final Toolbar toolbar, final boolean visible) {
        if (null != toolbar) {
            final MenuItem item = toolbar.getMenu().findItem(R.id.action_filter);
            // A menu without action_filter, such as one emptied by clearMenu, is left as is.
            if (null != item) {
                item.setVisible(visible);
            }
        }
    }
}
