/*
 * Shows football fixtures in a RecyclerView, one row per fixture. Rows of type item_match_results
 * get a MatchViewHolder whose bind fills in team names, flags, goals, shootout goals, the kickoff
 * date and the status from a Fixture. The view type is the wrapper's position field, so a wrapper
 * holding any other value gets a null holder and is never bound. Clicks on the row or on either
 * flag are mapped through the holder's current adapter position back into the items list and
 * passed to the listener. Each holder keeps its own Animator, which pulses the status label while
 * a match is playing.
 */
package org.solsatec.world.cup.presentation.match.list;

import android.animation.Animator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.TimeZone;

import org.solsatec.world.cup.R;
import org.solsatec.world.cup.application.TheApplication;
import org.solsatec.world.cup.data.model.Fixture;
import org.solsatec.world.cup.presentation.adapter.ItemViewHolder;
import org.solsatec.world.cup.presentation.adapter.ItemWrapper;
import org.solsatec.world.cup.presentation.adapter.ListAdapterBase;
import org.solsatec.world.cup.presentation.common.widget.typeface.TypefaceProvider;
import org.solsatec.world.cup.presentation.util.MatchFormatter;
import org.solsatec.world.cup.util.AnimationUtils;
import org.solsatec.world.cup.util.ObjectUtils;
import org.solsatec.world.cup.util.RoundedDrawableUtils;
import org.solsatec.world.cup.util.TextUtils;
import org.solsatec.world.cup.util.ViewUtils;

public final class MatchesAdapter extends ListAdapterBase<ItemWrapper<?>, RecyclerView.ViewHolder> {
    /**
     * Read only when a click happens, so it can be set or replaced after holders exist; while it
     * is null, clicks are dropped.
     */
    OnMatchActionListener listener;

    /**
     * onMatchClick receives the wrapper's raw data, which is not checked to be a Fixture, while
     * onTeamClick receives the home or away team name taken from the Fixture.
     */
    public interface OnMatchActionListener {
        void onMatchClick(int itemPosition, Object item);
        void onTeamClick(int itemPosition, String impactId);
    }

    public MatchesAdapter() {
        // Stable ids are on, but getItemId returns the index, so an id belongs to a row slot
        // rather than to a fixture.
        this.setHasStableIds(true);
    }

    @Override
    protected final boolean accept(Object object) {
        // The wrapper's position field holds a layout resource id, and only the match-row layout
        // is accepted. The cast assumes every object is an ItemWrapper and throws
        // ClassCastException for anything else.
        return ((ItemWrapper)object).position == R.layout.item_match_results;
    }

    @Override
    public final int getItemViewType(int index) {
        // Returning the stored layout id lets onCreateViewHolder inflate the view type directly as
        // a layout.
        return this.items.get(index).position;
    }

    @Override
    public final long getItemId(int index) {
        // Row 3 always reports id 3, even after the fixture shown there changes.
        return index;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The inflater is built from the application context, not from the parent's context, so
        // the inflated views use the application's context.
        LayoutInflater layoutInflater = LayoutInflater.from(TheApplication.getInstance());
        MatchViewHolder viewHolder;
        // Any other view type yields a null holder.
        if (viewType != R.layout.item_match_results) {
            viewHolder = null;
        } else {
            View view = layoutInflater.inflate(viewType, viewGroup, false);
            final MatchViewHolder holder = new MatchViewHolder(view);
            viewHolder = holder;
            if (viewHolder.itemView != null) {
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // The position is read at click time, not captured when the holder is
                        // created, because recycled holders move between rows. -1 means the holder
                        // currently has no adapter position, for example while its item is being
                        // removed.
                        int itemPosition = holder.getAdapterPosition();
                        if (itemPosition != -1) {
                            Object data = items.get(itemPosition).data;
                            if (listener != null) {
                                listener.onMatchClick(itemPosition, data);
                            }
                        }
                    }
                });
            }
            // The listener is attached only if the layout contains the flag view that ViewUtils
            // looks up.
            if ((view = ViewUtils.findView(viewHolder.itemView, R.id.home_icon, View.class)) != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        int itemPosition = holder.getAdapterPosition();
                        if (itemPosition != -1) {
                            // If the data is not a Fixture, castOrNull yields null and the click
                            // is ignored.
                            Fixture fixture = ObjectUtils.castOrNull(items.get(itemPosition).data, Fixture.class);
                            if (fixture != null) {
                                // The team name is what the listener receives as the team
                                // identifier.
                                String impactId = fixture.homeTeamName;
                                if (listener != null) {
                                    listener.onTeamClick(itemPosition, impactId);
                                }
                            }
                        }
                    }
                });
            }
            if ((view = ViewUtils.findView(viewHolder.itemView, R.id.away_icon, View.class)) != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        int itemPosition = holder.getAdapterPosition();
                        if (itemPosition != -1) {
                            Fixture fixture = ObjectUtils.castOrNull(items.get(itemPosition).data, Fixture.class);
                            if (fixture != null) {
                                String impactId = fixture.awayTeamName;
                                if (listener != null) {
                                    listener.onTeamClick(itemPosition, impactId);
                                }
                            }
                        }
                    }
                });
            }
        }
        return viewHolder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int index) {
        // Only the match layout produces a holder, and MatchViewHolder extends ItemViewHolder, so
        // this cast holds for every row that passes the check below.
        ItemViewHolder itemViewHolder = (ItemViewHolder)viewHolder;
        ItemWrapper itemWrapper = this.items.get(index);
        if (itemWrapper.position != R.layout.item_match_results) {
            return;
        }
        itemViewHolder.bind(itemWrapper);
    }

    protected static final class MatchViewHolder
    extends ItemViewHolder<Fixture> {
        private TextView awayGoals;
        private TextView awayShootoutGoals;
        private ImageView awayIcon;
        private TextView awayTeam;
        /**
         * Holding the running pulse lets a rebind of a live match keep it rather than start a
         * second one. It also lets a later bind of a non-live fixture stop it.
         */
        private Animator animator;
        private TextView date;
        private ImageView homeIcon;
        private TextView homeTeam;
        private TextView status;
        private TextView homeGoals;
        private TextView homeShootoutGoals;

        public MatchViewHolder(View view) {
            super(view);
            this.homeTeam = (TextView)view.findViewById(R.id.home_team);
            this.homeIcon = (ImageView)view.findViewById(R.id.home_icon);
            this.homeGoals = (TextView)view.findViewById(R.id.home_goals);
            this.homeShootoutGoals = (TextView)view.findViewById(R.id.home_shootout_goals);
            this.awayTeam = (TextView)view.findViewById(R.id.away_team);
            this.awayIcon = (ImageView)view.findViewById(R.id.away_icon);
            this.awayGoals = (TextView)view.findViewById(R.id.away_goals);
            this.awayShootoutGoals = (TextView)view.findViewById(R.id.away_shootout_goals);
            this.date = (TextView)view.findViewById(R.id.date);
            this.status = (TextView)view.findViewById(R.id.status);
        }

        @Override
        public final void bind(ItemWrapper<Fixture> itemWrapper) {
            Resources resources = TheApplication.getInstance().getResources();
            Fixture fixture = itemWrapper.data;
            // The string resource id serves twice: as the status text and, in the switches below,
            // to pick how goals are shown.
            int statusText = MatchFormatter.statusResource(fixture);
            if (statusText != R.string.status_playing) {
                if (this.animator != null) {
                    // Listeners are removed before cancel and end so nothing reacts to the forced
                    // stop. Nulling the field lets the next live bind start a fresh pulse.
                    this.animator.removeAllListeners();
                    this.animator.cancel();
                    this.animator.end();
                    this.animator = null;
                }
                this.status.setText(statusText);
            } else {
                TextView textView = this.status;
                // A pulse starts only if none is running and the label exists.
                if (this.animator == null && textView != null) {
                    this.animator = AnimationUtils.startPulse(textView);
                }
                this.status.setText(statusText);
            }
            // "--" is the fallback name, and the same string also picks the flag resource.
            String impactId = MatchFormatter.homeTeamName(fixture, "--");
            this.homeTeam.setText(impactId);
            Drawable flag = RoundedDrawableUtils.createRoundedDrawable(resources, MatchFormatter.flagResource(impactId));
            this.homeIcon.setImageDrawable(flag);
            // Only finished or playing matches show goals. Any other status shows "-" and a blank
            // shootout field. For example, a finished 1-1 with score detail 4-3 shows "1" and
            // "(4)", while 2-1 with no score detail shows "2" and a blank.
            switch (MatchFormatter.statusResource(fixture)) {
                default: {
                    this.homeGoals.setText("-");
                    this.homeShootoutGoals.setText(R.string.empty);
                    break;
                }
                case R.string.status_finished:
                case R.string.status_playing: {
                    String goalsText = String.format("%d", MatchFormatter.homeGoals(fixture));
                    this.homeGoals.setText(goalsText);
                    if (MatchFormatter.scoreDetail(fixture) == null) {
                        this.homeShootoutGoals.setText(R.string.empty);
                        // Without score detail, the shootout field is blanked so a recycled holder
                        // does not keep an older value.
                        break;
                    }
                    goalsText = String.format("(%d)", MatchFormatter.homeGoals(MatchFormatter.scoreDetail(fixture)));
                    this.homeShootoutGoals.setText(goalsText);
                }
            }
            impactId = MatchFormatter.awayTeamName(fixture, "--");
            this.awayTeam.setText(impactId);
            flag = RoundedDrawableUtils.createRoundedDrawable(resources, MatchFormatter.flagResource(impactId));
            this.awayIcon.setImageDrawable(flag);
            // Same rule as for the home side, applied to the away goals.
            switch (MatchFormatter.statusResource(fixture)) {
                default: {
                    this.awayGoals.setText("-");
                    this.awayShootoutGoals.setText(R.string.empty);
                    break;
                }
                case R.string.status_finished:
                case R.string.status_playing: {
                    String goalsText = String.format("%d", MatchFormatter.awayGoals(fixture));
                    this.awayGoals.setText(goalsText);
                    if (MatchFormatter.scoreDetail(fixture) == null) {
                        this.awayShootoutGoals.setText(R.string.empty);
                        break;
                    }
                    goalsText = String.format("(%d)", MatchFormatter.awayGoals(MatchFormatter.scoreDetail(fixture)));
                    this.awayShootoutGoals.setText(goalsText);
                }
            }
            // The date pattern in the input has a literal Z. The device's default zone is passed
            // so the output "dd.MM.yyyy / HH:mm" follows local settings.
            if (fixture == null) {
                this.date.setText(R.string.empty);
            } else {
                TimeZone timeZone = TimeZone.getDefault();
                String formattedDate = TextUtils.reformatDate(fixture.date, "yyyy-MM-dd'T'HH:mm:ss'Z'", "dd.MM.yyyy '/' HH:mm", timeZone);
                this.date.setText(formattedDate);
            }
            // With regular goals 2-2 and score detail 5-4, the home team is bolded. With 0-0 and
            // an equal or absent detail, neither team is bolded.
            int homeScore = MatchFormatter.homeGoals(fixture);
            int awayScore = MatchFormatter.awayGoals(fixture);
            // On a draw the shootout result decides which team is shown in bold
            if (homeScore == awayScore) {
                homeScore = MatchFormatter.homeGoals(MatchFormatter.scoreDetail(fixture));
                awayScore = MatchFormatter.awayGoals(MatchFormatter.scoreDetail(fixture));
            }
            // The three tests are mutually exclusive and together cover every case, so both labels
            // are set on each bind. Recycled holders would otherwise keep the previous row's
            // bolding.
            if (homeScore > awayScore) {
                MatchViewHolder.setTypefaceStyle(this.homeTeam, 1);
                MatchViewHolder.setTypefaceStyle(this.awayTeam, 0);
            }
            if (awayScore > homeScore) {
                MatchViewHolder.setTypefaceStyle(this.homeTeam, 0);
                MatchViewHolder.setTypefaceStyle(this.awayTeam, 1);
            }
            if (homeScore == awayScore) {
                MatchViewHolder.setTypefaceStyle(this.homeTeam, 0);
                MatchViewHolder.setTypefaceStyle(this.awayTeam, 0);
            }
        }

        /**
         * A style of 1 picks the bold font with Typeface style 1 (bold). Any other value picks the
         * regular font with style 0 (normal). A null view is skipped.
         */
        private static void setTypefaceStyle(TextView textView, int style) {
            if (textView != null) {
                Context context = textView.getContext();
                TypefaceProvider typefaceProvider = TypefaceProvider.TypefaceHolder.provider;
                if (style == 1) {
                    textView.setTypeface(typefaceProvider.getTypeface(context, "Lato-Bold.ttf"), 1);
                } else {
                    textView.setTypeface(typefaceProvider.getTypeface(context, "Lato-Regular.ttf"), 0);
                }
            }
        }
    }
}
