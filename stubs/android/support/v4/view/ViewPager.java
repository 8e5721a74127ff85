package android.support.v4.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the support library's ViewPager: it shows one page of its fragment pager adapter at a
 * time, keeps the pages within the offscreen limit instantiated, changes page on a horizontal swipe
 * and tells its page change listeners which page is selected.
 * The current page is kept with its view state.
 */
public class ViewPager extends FrameLayout {

    /**
     * The library's listener also has onPageScrolled and onPageScrollStateChanged.
     */
    public interface OnPageChangeListener {
        void onPageSelected(int position);
    }

    public static class SimpleOnPageChangeListener implements OnPageChangeListener {
        @Override
        public void onPageSelected(final int position) {
        }
    }

    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private final SparseArray<Object> pages = new SparseArray<>();
    private FragmentPagerAdapter adapter;
    private int current;
    private int offscreenPageLimit = 1;
    private float downX;
    private final int swipeSlop;

    public ViewPager(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        swipeSlop = ViewConfiguration.get(context).getScaledPagingTouchSlop();
    }

    public void setAdapter(final FragmentPagerAdapter newAdapter) {
        if (adapter != null) {
            for (int i = 0; i < pages.size(); i++) {
                adapter.destroyItem(this, pages.keyAt(i), pages.valueAt(i));
            }
            pages.clear();
        }
        adapter = newAdapter;
        current = 0;
        populate();
    }

    public void setOffscreenPageLimit(final int limit) {
        offscreenPageLimit = Math.max(1, limit);
        populate();
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(final int position) {
        if (adapter == null || position < 0 || position >= adapter.getCount() || position == current) {
            return;
        }
        current = position;
        populate();
        for (final OnPageChangeListener listener : new ArrayList<>(listeners)) {
            listener.onPageSelected(position);
        }
    }

    public void addOnPageChangeListener(final OnPageChangeListener listener) {
        listeners.add(listener);
    }

    public void clearOnPageChangeListeners() {
        listeners.clear();
    }

    private void populate() {
        if (adapter == null) {
            return;
        }
        final int count = adapter.getCount();
        for (int position = 0; position < count; position++) {
            final boolean wanted = Math.abs(position - current) <= offscreenPageLimit;
            final Object page = pages.get(position);
            if (wanted && page == null) {
                pages.put(position, adapter.instantiateItem(this, position));
            } else if (!wanted && page != null) {
                adapter.destroyItem(this, position, page);
                pages.remove(position);
            }
        }
        showCurrent();
    }

    private void showCurrent() {
        for (int position = 0; position < pages.size(); position++) {
            final View view = ((android.app.Fragment) pages.valueAt(position)).getView();
            if (view != null) {
                // Other pages are hidden; the library lays pages side by side and scrolls between
                // them.
                view.setVisibility(pages.keyAt(position) == current ? VISIBLE : GONE);
            }
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Bundle state = new Bundle();
        state.putParcelable("view", super.onSaveInstanceState());
        state.putInt("current", current);
        return state;
    }

    @Override
    protected void onRestoreInstanceState(final Parcelable state) {
        final Bundle bundle = (Bundle) state;
        super.onRestoreInstanceState(bundle.getParcelable("view"));
        // With no adapter yet, setCurrentItem returns early and this page is lost; the library
        // keeps it until an adapter is set.
        setCurrentItem(bundle.getInt("current"));
    }

    @Override
    public void onViewAdded(final View child) {
        super.onViewAdded(child);
        showCurrent();
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > swipeSlop;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            final float dx = event.getX() - downX;
            if (Math.abs(dx) > swipeSlop) {
                // The page changes once, on release, with no drag or fling, unlike the library's
                // pager, which follows the finger.
                setCurrentItem(current + (dx < 0 ? 1 : -1));
            }
        }
        return true;
    }
}
