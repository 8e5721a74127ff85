/*
 * Builds and shows a drop-down list of menu entries in a PopupWindow. getPopupMenuItems inflates
 * the match_days menu resource and keeps its visible items. createPopupWindow puts them in a
 * RecyclerView backed by MenuAdapter inside a focusable popup, and a click on a row reports the
 * matching MenuItem to an ItemSelectionListener. showPopupWindow and dismissPopupWindow ignore a
 * null window, and showing is skipped while the window is already on screen.
 */
package org.solsatec.world.cup.util.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.PopupWindowCompat;
import android.support.v7.view.SupportMenuInflater;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.PopupMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.solsatec.world.cup.R;
import org.solsatec.world.cup.util.CollectionUtils;
import org.solsatec.world.cup.util.ObjectUtils;
import org.solsatec.world.cup.util.ViewUtils;

public final class PopupMenuHelper {

    static final String TAG = "a";

    private PopupMenuHelper() {
        super();
    }

    public static List<MenuItem> getPopupMenuItems(final Context context) {
        final List<MenuItem> visibleItems = new ArrayList<>();
        final PopupMenu popupMenu = new PopupMenu(context);
        // The PopupMenu only supplies a menu and context to inflate into; it is not shown here.
        new SupportMenuInflater(popupMenu.mContext).inflate(R.menu.match_days, popupMenu.mMenu);
        final Menu menu = popupMenu.mMenu;
        final int size = menu.size();
        int i;
        MenuItem item;
        for (i = 0; i < size; i++) {
            item = menu.getItem(i);
            if ((null != item) && item.isVisible()) {
                visibleItems.add(item);
            }
        }
        // The menu is emptied after the visible items are copied; the returned MenuItem objects
        // are still used for titles and selection.
        menu.clear();
        return visibleItems;
    }

    public static PopupWindow createPopupWindow(final ViewGroup parent, final List<MenuItem> menuItems, final ItemSelectionListener listener) {
        final ViewGroup popupView = ViewUtils.inflatePopupWindow(parent, ViewGroup.class);
        final Context context = popupView.getContext();
        final MenuAdapter adapter = new MenuAdapter();
        adapter.listener = listener;
        // A null or empty list leaves the adapter empty, giving a popup with no rows.
        if (CollectionUtils.isNullOrEmpty(menuItems)) {
            adapter.items.clear();
        } else {
            adapter.items.clear();
            adapter.items.addAll(menuItems);
        }
        adapter.notifyDataSetChanged();
        // The inflated popup_window root itself serves as the RecyclerView, so that layout's root
        // must be one.
        final RecyclerView recyclerView = ObjectUtils.castOrNull(popupView, RecyclerView.class);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(null);
        // A non-fixed size lets the list resize with its rows, which the WRAP_CONTENT popup below
        // relies on to size itself.
        recyclerView.setHasFixedSize(false);
        // Splitting off keeps touches to one row at a time, so two rows cannot be pressed
        // together.
        recyclerView.setMotionEventSplittingEnabled(false);
        recyclerView.setAdapter(adapter);
        final PopupWindow popupWindow = new PopupWindow(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(popupView);
        // A background drawable lets outside touches and the back key dismiss the popup on older
        // platform versions; focusable also routes key events to it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // Overlap lets the popup cover its anchor view when shown as a drop-down.
        PopupWindowCompat.setOverlapAnchor(popupWindow, true);
        return popupWindow;
    }

    public static void showPopupWindow(final PopupWindow popupWindow, final View anchorView, final int x, final int y) {
        if ((null != popupWindow) && !popupWindow.isShowing()) {
            // With RIGHT gravity, x is measured leftward from the right edge of the screen and y
            // downward from the top.
            popupWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.RIGHT, x, y);
        }
    }

    public static void dismissPopupWindow(final PopupWindow popupWindow) {
        if (null != popupWindow) {
            popupWindow.dismiss();
        }
    }

    static final class MenuViewHolder extends RecyclerView.ViewHolder {

        /**
         * Field initializers run after super(view), so itemView is already set when the title is
         * looked up.
         */
        TextView titleView = ViewUtils.findView(itemView, R.id.title, TextView.class);

        public MenuViewHolder(final View view) {
            super(view);
        }
    }

    static final class MenuAdapter extends RecyclerView.Adapter {

        final List<MenuItem> items = new ArrayList<>();
        ItemSelectionListener listener;

        public MenuAdapter() {
            super();
            setHasStableIds(true);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_popup_window, parent, false);
            final MenuViewHolder holder = new MenuViewHolder(itemView);
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    // getAdapterPosition returns NO_POSITION (-1) while the holder is being
                    // removed or data changes are pending, so such clicks are dropped.
                    final int position = holder.getAdapterPosition();
                    if (-1 != position) {
                        final MenuItem item = items.get(position);
                        if (null != listener) {
                            listener.onItemSelected(item);
                        }
                    }
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            final MenuViewHolder menuHolder = (MenuViewHolder) holder;
            final MenuItem item = items.get(position);
            // A null item leaves the row showing whatever text it last held.
            if (null != item) {
                final CharSequence title = item.getTitle();
                menuHolder.titleView.setText(title);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public long getItemId(final int position) {
            // Ids are positions, so they stay stable only while the list is not reordered.
            return position;
        }

        @Override
        public int getItemViewType(final int position) {
            // All rows share one view type, so any holder can be reused for any position.
            return 1;
        }
    }

    /**
     * Receives the MenuItem of the clicked row; createPopupWindow hands it to the adapter.
     */
    public interface ItemSelectionListener {

        void onItemSelected(MenuItem item);
    }
}
