/*
 * Base RecyclerView adapter that keeps its rows in a copy-on-write list and passes each incoming
 * list through the subclass's accept filter. setItems and clearItems are the only methods here
 * that change the rows, and each notifies the view afterwards; copyItems returns a separate
 * ArrayList snapshot.
 */
package org.solsatec.world.cup.presentation.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class ListAdapterBase<U,T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

    protected final String tag = this.getClass().getSimpleName();
    /**
     * Copy-on-write list: each change copies the backing array, so an iteration in progress keeps
     * seeing the contents it started with.
     */
    public final List<U> items = new CopyOnWriteArrayList<>();

    /**
     * Return false to drop an item from a list passed to setItems.
     */
    protected abstract boolean accept(Object item);

    @Override
    public final int getItemCount() {
        return items.size();
    }

    public final List<U> copyItems() {
        return new ArrayList<>(items);
    }

    public final void setItems(List<U> items) {
        if(items == null) {
            return;
        }

        long t1 = System.currentTimeMillis();

        // Walks backwards so removing index j does not shift the indices still to be checked; the
        // removal happens on the caller's own list, e.g. [a, b, c] with b rejected leaves the
        // caller holding [a, c].
        for(int i = items.size(); i > 0; i--) {
            int j = i - 1;
            if (!accept(items.get(j))) {
                items.remove(j);
            }
        }

        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();

        long elapsed = System.currentTimeMillis() - t1;
        // the timing message is built but not logged
        new StringBuilder("Time: [").append(elapsed).append("]ms");
    }

    public final void clearItems() {
        // Read before clearing, so notifyItemRangeRemoved receives the old size.
        int count = getItemCount();
        items.clear();
        notifyItemRangeRemoved(0, count);
    }

}
