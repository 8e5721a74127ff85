/*
 * Abstract RecyclerView view holder whose subclasses fill their item view from a wrapper of
 * position and data through bind.
 */
package org.solsatec.world.cup.presentation.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class ItemViewHolder<D> extends RecyclerView.ViewHolder {

    public ItemViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(ItemWrapper<D> wrapper);

}
