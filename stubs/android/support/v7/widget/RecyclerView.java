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
 * when the data changes. Members have their real and minified names: ViewHolder/w (itemView/a,
 * d() the adapter position), Adapter/a_2 (getItemCount/b(), getItemViewType/a(int),
 * getItemId/b(int), onCreateViewHolder/a(parent, type), onBindViewHolder/a(holder, position),
 * field a whose b() tells all changed and b(count) that the old items were removed, c(position) one
 * item changed, a() stable ids), LayoutManager (e() save, a(state) restore); c() stops scrolling.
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

        public final int d() {
            return position;
        }
    }

    public static class w extends ViewHolder {
        public final View a;

        public w(final View itemView) {
            super(itemView);
            a = itemView;
        }
    }

    public abstract static class ItemAnimator {
    }

    public static final class AdapterDataObservable {
        private final List<RecyclerView> lists = new ArrayList<>();

        public void b() {
            for (final RecyclerView list : new ArrayList<>(lists)) {
                list.rebuild();
            }
        }

        public void b(final int count) {
            b();
        }

        void c(final int position) {
            for (final RecyclerView list : new ArrayList<>(lists)) {
                list.rebind(position);
            }
        }
    }

    public abstract static class a_2<VH extends ViewHolder> {
        public final AdapterDataObservable a = new AdapterDataObservable();
        boolean stableIds;

        public void a() {
            stableIds = true;
        }

        public int b() {
            return getItemCount();
        }

        public int getItemCount() {
            return b();
        }

        public int a(final int position) {
            return getItemViewType(position);
        }

        public int getItemViewType(final int position) {
            return 0;
        }

        public long b(final int position) {
            return getItemId(position);
        }

        public long getItemId(final int position) {
            return -1;
        }

        public ViewHolder a(final ViewGroup parent, final int viewType) {
            return onCreateViewHolder(parent, viewType);
        }

        public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            return null;
        }

        public void a(final w holder, final int position) {
            onBindViewHolder(holder, position);
        }

        public void onBindViewHolder(final w holder, final int position) {
            a((ViewHolder) holder, position);
        }

        public void a(final ViewHolder holder, final int position) {
            onBindViewHolder(holder, position);
        }

        public void onBindViewHolder(final ViewHolder holder, final int position) {
        }

        public final void c(final int position) {
            a.c(position);
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> extends a_2<VH> {
    }

    public abstract static class LayoutManager {
        RecyclerView list;

        public abstract Parcelable e();

        public abstract void a(Parcelable state);

        abstract int takePendingPosition();

        abstract int takePendingOffset();
    }

    private final LinearLayout rows;
    private final List<ViewHolder> holders = new ArrayList<>();
    private a_2<?> adapter;
    private LayoutManager layoutManager;

    public RecyclerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setAdapter(final a_2<?> newAdapter) {
        if (adapter != null) {
            adapter.a.lists.remove(this);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.a.lists.add(this);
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

    public void c() {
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
        final int count = (adapter == null) ? 0 : adapter.b();
        for (int position = 0; position < count; position++) {
            final int viewType = adapter.a(position);
            final long itemId = adapter.stableIds ? adapter.b(position) : -1;
            ViewHolder holder = null;
            for (final ViewHolder candidate : old) {
                if (adapter.stableIds && candidate != null && candidate.itemId == itemId && candidate.viewType == viewType) {
                    holder = candidate;
                    old.remove(candidate);
                    break;
                }
            }
            if (holder == null) {
                holder = adapter.a(rows, viewType);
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

    private void bind(final ViewHolder holder, final int position) {
        if (holder instanceof w) {
            adapter.a((w) holder, position);
        } else {
            adapter.a(holder, position);
        }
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
