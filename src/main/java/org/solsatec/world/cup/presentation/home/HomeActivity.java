/*
 * Hosts the three home pages in a ViewPager kept in step with a bottom navigation bar, and hands
 * the shared toolbar to whichever page fragment is shown. A page change from either side dismisses
 * the filter popup, briefly detaches the other side's listener, moves that side, then wires the
 * toolbar to the new page's fragment if it implements ToolbarMenuListener, or clears the menu
 * otherwise. The fragment is looked up by position in the adapter's fragments array. Pages call
 * back through the HomeView methods to register themselves, toggle the filter action and open the
 * filter popup anchored under a toolbar view.
 */
package org.solsatec.world.cup.presentation.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.solsatec.world.cup.R;
import org.solsatec.world.cup.presentation.fragment.FragmentNavigator;
import org.solsatec.world.cup.presentation.stats.MatchCounters;
import org.solsatec.world.cup.util.DisplayUtils;
import org.solsatec.world.cup.util.ObjectUtils;
import org.solsatec.world.cup.util.ViewUtils;
import org.solsatec.world.cup.util.ui.PopupMenuHelper;
import org.solsatec.world.cup.util.ui.ToolbarHelper;

/**
 * Activity which hosts fragments for the main application's user interface.
 *
 */
public class HomeActivity extends FragmentNavigator implements HomeContract.HomeView {

    /**
     * FLAG_ACTIVITY_CLEAR_TOP with FLAG_ACTIVITY_SINGLE_TOP brings an existing HomeActivity in the
     * task to the front and finishes the activities above it, rather than stacking a second
     * instance.
     */
    public static Intent createIntent(final Context context) {
        final Intent intent = new Intent(context, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        return intent;
    }

    /**
     * Its fragments array is read by position to find the fragment that should own the toolbar.
     */
    HomePagerAdapter adapter;
    private BottomNavigationView bottomNavigation;
    ViewPager pager;
    Toolbar toolbar;

    private PopupWindow filterPopup;
    /**
     * Used as a concurrent set: only the keys matter, and putIfAbsent keeps a listener added twice
     * as one entry.
     */
    private final ConcurrentMap<HomeContract.ToolbarMenuListener, String> listeners = new ConcurrentHashMap<>();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home);

        // Setup the toolbar
        toolbar = findViewById(R.id.toolbar);
        // The toolbar starts with a navigation icon and an empty menu; a page fragment fills the
        // menu when it is attached to the toolbar.
        ToolbarHelper.setNavigation(toolbar, R.drawable.ic_toolbar_menu, null);
        ToolbarHelper.clearMenu(toolbar);

        // Enable navigation to the various pages
        final FragmentManager manager = getSupportFragmentManager();
        adapter = new HomePagerAdapter(manager);
        pager = findViewById(R.id.pager);
        // PAGE_COUNT - 1 is 2, so with three pages none is ever destroyed offscreen and
        // adapter.fragments can hold every page at once.
        pager.setOffscreenPageLimit(HomePagerAdapter.PAGE_COUNT - 1);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(createPageChangeListener());

        bottomNavigation = findViewById(R.id.navigation);
        bottomNavigation.setOnNavigationItemSelectedListener(createNavigationListener());

        // Deferred until the pager has laid out, when the adapter has instantiated and recorded
        // the first page's fragment, so the initial page gets the same toolbar wiring that
        // selectPage and navigateTo apply later.
        ViewUtils.runOnNextLayout(pager, new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                final int page = pager.getCurrentItem();
                final Fragment fragment = adapter.fragments.get(page);

                final HomeContract.ToolbarMenuListener listener = ObjectUtils.castOrNull(fragment, HomeContract.ToolbarMenuListener.class);
                if (listener == null) {
                    ToolbarHelper.clearMenu(toolbar);
                } else {
                    listener.attachToolbar(toolbar);
                    // Replaces any earlier click listener, so menu clicks reach only the page now
                    // shown.
                    toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                        @Override
                        public final boolean onMenuItemClick(final MenuItem menuItem) {
                            return listener.onMenuItemClick(menuItem);
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The popup is dismissed and the pager and navigation listeners removed before
        // super.onDestroy, so no popup window or callback outlives the activity.
        dismissFilterPopup();
        filterPopup = null;
        listeners.clear();
        pager.clearOnPageChangeListeners();
        pager.setAdapter(null);
        bottomNavigation.setOnNavigationItemSelectedListener(null);
        bottomNavigation = null;

        super.onDestroy();
    }

    @Override
    public final void addListener(final HomeContract.ToolbarMenuListener listener) {
        listeners.putIfAbsent(listener, "");
    }

    @Override
    public final void removeListener(final HomeContract.ToolbarMenuListener listener) {
        listeners.remove(listener);
    }

    @Override
    public final void setFilterEnabled(final boolean enabled) {
        // The filter item can be missing when the current page cleared the menu; in that case the
        // call does nothing.
        if (toolbar != null) {
            final MenuItem item = toolbar.getMenu().findItem(R.id.action_filter);
            if (item != null) {
                item.setEnabled(enabled);
            }
        }
    }

    @Override
    public final void showFilter() {
        ToolbarHelper.setFilterVisible(toolbar, true);
    }

    @Override
    public final void hideFilter() {
        ToolbarHelper.setFilterVisible(toolbar, false);
    }

    @Override
    public final void showFilterPopup(final int viewId, final HomeContract.ToolbarMenuListener listener) {
        // Screen bounds of the toolbar child with viewId, read before any popup is created and
        // used below for the offsets.
        final MatchCounters anchorBounds = ViewUtils.getScreenBounds(ViewUtils.findView(toolbar, viewId, View.class));

        // Any popup already open is closed first, so at most one filter popup is tracked in
        // filterPopup.
        PopupMenuHelper.dismissPopupWindow(filterPopup);

        final List<MenuItem> popupMenuItems = PopupMenuHelper.getPopupMenuItems(this);
        filterPopup = PopupMenuHelper.createPopupWindow(toolbar, popupMenuItems, new PopupMenuHelper.ItemSelectionListener() {
            @Override
            public final void onItemSelected(final MenuItem item) {
                // With a null listener, choosing an item does nothing and the popup stays open.
                if (listener != null) {
                    listener.onFilterItemClick(item);
                    dismissFilterPopup();
                }
            }
        });

        // Worked example: a 1080 pixel wide display with first 900 and third 120 gives an xOffset
        // of 1080 - 900 - 120 = 60; yOffset is taken from second unchanged.
        final int xOffset = DisplayUtils.getDisplayMetrics(this).widthPixels - anchorBounds.first - anchorBounds.third;
        final int yOffset = anchorBounds.second;
        PopupMenuHelper.showPopupWindow(filterPopup, toolbar, xOffset, yOffset);
    }

    /**
     * Also called on every page change and after an item is chosen; clearing the field drops the
     * reference to the dismissed window.
     */
    final void dismissFilterPopup() {
        PopupMenuHelper.dismissPopupWindow(filterPopup);
        filterPopup = null;
    }

    private ViewPager.OnPageChangeListener createPageChangeListener() {
        return new ViewPager.SimpleOnPageChangeListener() {
            // Starting at -1 lets the first selection of any page, including 0, pass the check;
            // selecting the same page again is ignored.
            private int selectedPage = -1;

            @Override
            public final void onPageSelected(final int position) {
                if (selectedPage != position) {
                    selectedPage = position;

                    // Positions other than the three page constants fall through and change
                    // nothing.
                    switch (position) {
                        case HomePagerAdapter.PAGE_GROUPS: {
                            selectPage(R.id.navigate_groups, HomePagerAdapter.PAGE_GROUPS);
                            break;
                        }
                        case HomePagerAdapter.PAGE_MATCHES: {
                            selectPage(R.id.navigate_matches, HomePagerAdapter.PAGE_MATCHES);
                            break;
                        }
                        case HomePagerAdapter.PAGE_NEWS: {
                            selectPage(R.id.navigate_news, HomePagerAdapter.PAGE_NEWS);
                            break;
                        }
                    }
                }
            }

            private void selectPage(final int itemId, final int position) {
                dismissFilterPopup();
                // The navigation listener is detached while the item is selected, so
                // setSelectedItemId does not call navigateTo and move the pager again; a fresh
                // listener is attached afterwards.
                bottomNavigation.setOnNavigationItemSelectedListener(null);
                bottomNavigation.setSelectedItemId(itemId);
                bottomNavigation.setOnNavigationItemSelectedListener(createNavigationListener());

                final Fragment fragment = adapter.fragments.get(position);

                final HomeContract.ToolbarMenuListener listener = ObjectUtils.castOrNull(fragment, HomeContract.ToolbarMenuListener.class);
                if (listener == null) {
                    ToolbarHelper.clearMenu(toolbar);
                } else {
                    listener.attachToolbar(toolbar);
                    toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                        @Override
                        public final boolean onMenuItemClick(final MenuItem menuItem) {
                            return listener.onMenuItemClick(menuItem);
                        }
                    });
                }
            }
        };
    }

    private BottomNavigationView.OnNavigationItemSelectedListener createNavigationListener() {
        return new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public final boolean onNavigationItemSelected(final MenuItem menuItem) {
                final int id = menuItem.getItemId();
                // Reselecting the current item, or an id not in the switch, returns false without
                // navigating.
                if (bottomNavigation.getSelectedItemId() != id) {
                    switch (id) {
                        case R.id.navigate_groups: {
                            navigateTo(HomePagerAdapter.PAGE_GROUPS);
                            return true;
                        }
                        case R.id.navigate_matches: {
                            navigateTo(HomePagerAdapter.PAGE_MATCHES);
                            return true;
                        }
                        case R.id.navigate_news: {
                            navigateTo(HomePagerAdapter.PAGE_NEWS);
                            return true;
                        }
                    }
                }

                return false;
            }

            private void navigateTo(final int position) {
                dismissFilterPopup();
                // Page listeners are removed during setCurrentItem, so onPageSelected cannot call
                // selectPage and reselect the navigation item; the new listener starts with
                // selectedPage at -1.
                pager.clearOnPageChangeListeners();
                pager.setCurrentItem(position);
                pager.addOnPageChangeListener(createPageChangeListener());

                final Fragment fragment = adapter.fragments.get(position);

                final HomeContract.ToolbarMenuListener listener = ObjectUtils.castOrNull(fragment, HomeContract.ToolbarMenuListener.class);
                if (listener == null) {
                    ToolbarHelper.clearMenu(toolbar);
                } else {
                    listener.attachToolbar(toolbar);
                    toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            return listener.onMenuItemClick(menuItem);
                        }
                    });
                }
            }
        };
    }
}
