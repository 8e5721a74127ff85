package android.support.design.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

/**
 * Stand-in for the design library's BottomNavigationView: a row of its menu's items (the menu comes
 * from the layout's menu attribute). A tap asks the selection listener, and a true answer selects the
 * item; setSelectedItemId does the same from code.
 */
public class BottomNavigationView extends LinearLayout {

    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }

    private final Menu menu;
    private OnNavigationItemSelectedListener listener;
    private int selectedItemId = View.NO_ID;

    public BottomNavigationView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        menu = new PopupMenu(context, this).getMenu();
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("menu".equals(attrs.getAttributeName(i))) {
                new MenuInflater(context).inflate(attrs.getAttributeResourceValue(i, 0), menu);
            }
        }
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            // Each tab is a plain TextView with only the item's title, coloured by the fixed
            // values in show; the library also shows the item's icon and takes tab colours from
            // itemIconTint and itemTextColor.
            final TextView tab = new TextView(context);
            tab.setId(item.getItemId());
            tab.setText(item.getTitle());
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(v -> select(item));
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        if (menu.size() > 0) {
            show(menu.getItem(0).getItemId());
        }
    }

    public void setOnNavigationItemSelectedListener(final OnNavigationItemSelectedListener selectedListener) {
        listener = selectedListener;
    }

    public int getSelectedItemId() {
        return selectedItemId;
    }

    public void setSelectedItemId(final int itemId) {
        final MenuItem item = menu.findItem(itemId);
        if (item != null) {
            select(item);
        }
    }

    private void select(final MenuItem item) {
        if (listener == null || listener.onNavigationItemSelected(item)) {
            show(item.getItemId());
        }
    }

    private void show(final int itemId) {
        selectedItemId = itemId;
        for (int i = 0; i < getChildCount(); i++) {
            final TextView tab = (TextView) getChildAt(i);
            tab.setTextColor(tab.getId() == itemId ? 0xFF388E3C : Color.DKGRAY);
        }
    }
}
