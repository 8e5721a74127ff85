/*
 * Shows group standings as a RecyclerView list that mixes group headers and team rows. Each
 * ItemWrapper's position field carries a layout resource id, which serves as the view type, as the
 * layout inflated in onCreateViewHolder, and as the switch key when binding; accept admits only
 * the two group layouts. Row clicks are resolved through the holder's current adapter position to
 * the wrapped data and passed to clickListener, which the hosting code sets and clears.
 */
package org.solsatec.world.cup.presentation.groups;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.solsatec.world.cup.R;
import org.solsatec.world.cup.application.TheApplication;
import org.solsatec.world.cup.data.model.Standing;
import org.solsatec.world.cup.presentation.adapter.ItemViewHolder;
import org.solsatec.world.cup.presentation.adapter.ItemWrapper;
import org.solsatec.world.cup.presentation.adapter.ListAdapterBase;
import org.solsatec.world.cup.presentation.util.MatchFormatter;
import org.solsatec.world.cup.util.RoundedDrawableUtils;

public final class GroupsAdapter extends ListAdapterBase<ItemWrapper<?>, RecyclerView.ViewHolder> {

    /**
     * Read at click time rather than captured, so it may be set after holders exist and set to
     * null to stop delivery. A null listener makes clicks do nothing.
     */
    ItemClickListener clickListener;

    public interface ItemClickListener {

        void onItemClick(int position, Object item);
    }

    public GroupsAdapter() {
        // Stable ids here are just positions, taken from getItemId below.
        setHasStableIds(true);
    }

    @Override
    public final int getItemViewType(int position) {
        // The view type is the wrapper's layout resource id, e.g. R.layout.item_groups_team, so
        // onCreateViewHolder can inflate it directly.
        return items.get(position).position;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater li = LayoutInflater.from(TheApplication.getInstance());

        ItemViewHolder<?> holder = null;

        switch (viewType) {
            case R.layout.item_groups_name: {
                View view = li.inflate(viewType, parent, false);
                holder = new NameViewHolder(view);
                attachClickListener(holder);
                break;
            }

            case R.layout.item_groups_team: {
                View view = li.inflate(viewType, parent, false);
                holder = new TeamViewHolder(view);
                attachClickListener(holder);
                break;
            }
        }

        // Any view type other than the two group layouts leaves holder null.
        return holder;
    }

    private void attachClickListener(final ItemViewHolder<?> holder) {
        View view = holder.itemView;

        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(final View view) {
                    // The adapter position is looked up on each click because it can change after
                    // binding. It is NO_POSITION when the holder is no longer tied to an item, and
                    // in that case the click is dropped.
                    final int position = holder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        ItemWrapper wrapper = items.get(position);
                        Object data = wrapper.data;
                        if (clickListener != null) {
                            clickListener.onItemClick(position, data);
                        }
                    }
                }
            });
        }
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    protected final boolean accept(Object object) {
        // Items whose position is not one of the two group layouts are rejected; the cast assumes
        // every offered object is an ItemWrapper.
        ItemWrapper wrapper = (ItemWrapper) object;
        switch (wrapper.position) {
            case R.layout.item_groups_name:
            case R.layout.item_groups_team:
                return true;

            default: {
                return false;
            }
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder simple, int position) {
        ItemViewHolder holder = (ItemViewHolder) simple;
        ItemWrapper wrapper = items.get(position);

        switch (wrapper.position) {
            case R.layout.item_groups_name: {
                holder.bind(wrapper);
                break;
            }
            case R.layout.item_groups_team: {
                holder.bind(wrapper);
                break;
            }
        }
    }

    protected final class NameViewHolder extends ItemViewHolder<String> {

        private final TextView nameText;

        public NameViewHolder(final View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.name);
        }

        @Override
        public final void bind(ItemWrapper<String> wrapper) {
            String name = wrapper.data;
            // The group key is placed into the format_group string resource rather than shown raw.
            nameText.setText(TheApplication.getInstance().getString(R.string.format_group, name));
        }
    }

    protected final class TeamViewHolder extends ItemViewHolder<Standing> {

        private TextView rankText;
        private TextView teamText;
        private TextView pointsText;
        private TextView matchesText;
        private TextView positiveGoalsText;
        private TextView negativeGoalsText;
        private TextView deltaGoalsText;
        private ImageView iconView;

        public TeamViewHolder(final View view) {
            super(view);

            rankText = (TextView) view.findViewById(R.id.rank);
            iconView = (ImageView) view.findViewById(R.id.icon);
            teamText = (TextView) view.findViewById(R.id.team);
            pointsText = (TextView) view.findViewById(R.id.points);
            matchesText = (TextView) view.findViewById(R.id.matches);
            positiveGoalsText = (TextView) view.findViewById(R.id.positive_goals);
            negativeGoalsText = (TextView) view.findViewById(R.id.negative_goals);
            deltaGoalsText = (TextView) view.findViewById(R.id.delta_goals);
        }

        @Override
        public final void bind(final ItemWrapper<Standing> wrapper) {
            Standing standing = wrapper.data;

            Resources r = TheApplication.getInstance().getResources();

            String team = standing.team;
            int rank = standing.rank;
            int points = standing.points;
            int matches = standing.playedGames;
            int goals = standing.getGoals();
            int goalsAgainst = standing.getGoalsAgainst();
            // Goal difference: for example, 5 scored and 2 conceded give 3.
            int delta = goals - goalsAgainst;

            // %01d has a minimum width of one, so values print as plain integers, e.g. 3 as "3"
            // and -1 as "-1", formatted with the default locale.
            rankText.setText(String.format("%01d", rank));
            teamText.setText(team);
            pointsText.setText(String.format("%01d", points));
            matchesText.setText(String.format("%01d", matches));
            positiveGoalsText.setText(String.format("%01d", goals));
            negativeGoalsText.setText(String.format("%01d", goalsAgainst));
            // The + flag always prints a sign: a delta of 3 shows "+3", 0 shows "+0" and -2 shows
            // "-2".
            deltaGoalsText.setText(String.format("%+01d", delta));

            // The flag image is looked up by team name and wrapped as a rounded drawable for the
            // icon.
            int resource = MatchFormatter.flagResource(team);
            Drawable drawable = RoundedDrawableUtils.createRoundedDrawable(r, resource);
            iconView.setImageDrawable(drawable);
        }
    }
}
