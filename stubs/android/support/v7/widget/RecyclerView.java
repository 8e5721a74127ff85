package android.support.v7.widget;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the support library's RecyclerView: a vertical scrolling list that makes one row per
 * adapter item (no recycling), rebinds a row when its item changes, and keeps rows of stable ids
 * when the data changes.
 */
public class RecyclerView extends ScrollView {

    public static final int NO_POSITION = -1;
    public static final int VERTICAL = 1;

    public static class ViewHolder {
        public final View itemView;
        int position = NO_POSITION;
        int viewType;
        long itemId = -1;

        public ViewHolder(final View itemView) {
            this.itemView = itemView;
        }

        /**
         * Rows are rebuilt at once, so after notifyDataSetChanged this is already the new
         * position; the library gives NO_POSITION until its next layout.
         */
        public final int getAdapterPosition() {
            return position;
        }
    }

    public abstract static class ItemAnimator {
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private final List<RecyclerView> lists = new ArrayList<>();
        boolean stableIds;

        /**
         * The flag can change at any time here; the library throws IllegalStateException once the
         * adapter has registered observers.
         */
        public void setHasStableIds(final boolean hasStableIds) {
            stableIds = hasStableIds;
        }

        public abstract int getItemCount();

        public int getItemViewType(final int position) {
            return 0;
        }

        public long getItemId(final int position) {
            return -1;
        }

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public final void notifyDataSetChanged() {
            for (final RecyclerView list : new ArrayList<>(lists)) {
                list.rebuild();
            }
        }

        public final void notifyItemRangeRemoved(final int positionStart, final int itemCount) {
            // The range is ignored and every row is rebuilt as for notifyDataSetChanged, with no
            // removal animation.
            notifyDataSetChanged();
        }

        public final void notifyItemChanged(final int position) {
            for (final RecyclerView list : new ArrayList<>(lists)) {
                list.rebind(position);
            }
        }
    }

    public abstract static class LayoutManager {
        RecyclerView list;

        public abstract Parcelable onSaveInstanceState();

        public abstract void onRestoreInstanceState(Parcelable state);

        public void requestLayout() {
            if (list != null) {
                list.requestLayout();
            }
        }

        abstract int takePendingPosition();

        abstract int takePendingOffset();
    }

    private final LinearLayout rows;
    private final List<ViewHolder> holders = new ArrayList<>();
    private Adapter<?> adapter;
    private LayoutManager layoutManager;

    public RecyclerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setAdapter(final Adapter<?> newAdapter) {
        if (adapter != null) {
            adapter.lists.remove(this);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.lists.add(this);
        }
        rebuild();
    }

    public void setLayoutManager(final LayoutManager manager) {
        if (layoutManager != null) {
            layoutManager.list = null;
        }
        layoutManager = manager;
        if (manager != null) {
            manager.list = this;
        }
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void setHasFixedSize(final boolean hasFixedSize) {
        // Every row is laid out anyway, so a fixed size saves nothing here.
    }

    public void setItemAnimator(final ItemAnimator animator) {
        // Rows change without animation.
    }

    public void stopScroll() {
        smoothScrollBy(0, 0);
    }

    int firstVisiblePosition() {
        for (int i = 0; i < holders.size(); i++) {
            final ViewHolder holder = holders.get(i);
            if (holder != null && holder.itemView.getBottom() > getScrollY()) {
                return i;
            }
        }
        return NO_POSITION;
    }

    private void rebuild() {
        final List<ViewHolder> old = new ArrayList<>(holders);
        holders.clear();
        rows.removeAllViews();
        final int count = (adapter == null) ? 0 : adapter.getItemCount();
        // Every item gets a bound row at once, so onBindViewHolder runs for all items, not only
        // for those on screen as in the library.
        for (int position = 0; position < count; position++) {
            final int viewType = adapter.getItemViewType(position);
            final long itemId = adapter.stableIds ? adapter.getItemId(position) : -1;
            ViewHolder holder = null;
            for (final ViewHolder candidate : old) {
                if (adapter.stableIds && candidate != null && candidate.itemId == itemId && candidate.viewType == viewType) {
                    holder = candidate;
                    old.remove(candidate);
                    break;
                }
            }
            if (holder == null) {
                holder = adapter.onCreateViewHolder(rows, viewType);
            }
            holders.add(holder);
            if (holder != null) {
                holder.position = position;
                holder.viewType = viewType;
                holder.itemId = itemId;
                bind(holder, position);
                rows.addView(holder.itemView);
            }
        }
        for (final ViewHolder gone : old) {
            if (gone != null) {
                gone.position = NO_POSITION;
            }
        }
        requestLayout();
    }

    private void rebind(final int position) {
        if (position >= 0 && position < holders.size() && holders.get(position) != null) {
            bind(holders.get(position), position);
        }
    }

    @SuppressWarnings("unchecked")
    private void bind(final ViewHolder holder, final int position) {
        ((Adapter<ViewHolder>) adapter).onBindViewHolder(holder, position);
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        super.onLayout(changed, l, t, r, b);
        // A pending position waits until there are rows to scroll to.
        if (layoutManager != null && !holders.isEmpty()) {
            final int position = layoutManager.takePendingPosition();
            final int offset = layoutManager.takePendingOffset();
            if (position >= 0 && position < holders.size() && holders.get(position) != null) {
                scrollTo(0, holders.get(position).itemView.getTop() - offset);
            }
        }
    }
}
