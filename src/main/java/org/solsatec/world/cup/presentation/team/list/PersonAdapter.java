package org.solsatec.world.cup.presentation.team.list;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.solsatec.world.cup.R;
import org.solsatec.world.cup.application.TheApplication;
import org.solsatec.world.cup.data.model.Player;
import org.solsatec.world.cup.presentation.adapter.ItemViewHolder;
import org.solsatec.world.cup.presentation.adapter.ItemWrapper;
import org.solsatec.world.cup.presentation.adapter.ListAdapterBase;
import org.solsatec.world.cup.presentation.util.MatchFormatter;
import org.solsatec.world.cup.util.TextUtils;

/**
 * Adapter for team member items
 */
public final class PersonAdapter extends ListAdapterBase<ItemWrapper<?>, RecyclerView.ViewHolder> {

    /**
     * This may be null, and bind checks it before use.
     */
    BitmapLoader imageProvider;

    /**
     * Lifecycle method; instantiates the ListAdapter.
     */
    public PersonAdapter() {
        setHasStableIds(true);
    }

    /**
     * @inheritDoc
     */
    @Override
    public final int getItemViewType(int position) {
        // Get item data: view type
        return items.get(position).position;
    }

    /**
     * Check against ListAdapterBase package matching item type.
     *
     * @param item The candidate object
     * @return true: supported, false otherwise
     */
    @Override
    protected final boolean accept(Object item) {
        // Capture view type identifier
        int layoutId = ((ItemWrapper<?>) item).position;

        // Determine whether the candidate is supported
        switch (layoutId) {

        // Case: match: supported
        case R.layout.item_person_info:
        case R.layout.item_person_role:
            return true;

        // Case: default: non-matched view type: not supported
        default:
            // Any other layout id is rejected, including item_article from ArticleItems.
            return false;
        }

    }

    /**
     * @inheritDoc
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Captured view holder
        ItemViewHolder<?> viewHolder;

        // Application context: avoid memory leak
        Context context = TheApplication.getInstance();

        // Create reuse inflater: cached
        LayoutInflater inflater = LayoutInflater.from(context);

        View view;

        // View holder initialization: depends on viewType
        switch (viewType) {

        // Case: view type for player information holder
        case R.layout.item_person_info:
            view = inflater.inflate(R.layout.item_person_info, parent, false);

            viewHolder = new InfoViewHolder(view);
            break;

        // Case: view type for player role holder
        case R.layout.item_person_role:
            view = inflater.inflate(R.layout.item_person_role, parent, false);

            viewHolder = new RoleViewHolder(view);
            break;

        // Case: default: not supported
        default:
            // An unknown view type returns a null holder. Every item's stored layout id must
            // therefore be one of the two cases above.
            viewHolder = null;
            break;
        }

        return viewHolder;
    }

    /**
     * @inheritDoc
     */
    @Override
    @SuppressWarnings("unchecked")
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Cast
        ItemViewHolder holder = (ItemViewHolder) viewHolder;

        // Retrieve item data
        ItemWrapper item = items.get(position);

        switch (item.position) {

        // Case: view type for player information or role holder
        case R.layout.item_person_info:
        case R.layout.item_person_role:
            // The raw cast hides type mismatches. Info items must carry a Player and role items a
            // String, or bind fails at runtime.
            holder.bind(item);

            break;

        default:
            break;
        }

    }

    /**
     * @inheritDoc
     */
    @Override
    public final long getItemId(int position) {
        // The position serves as the item id, so ids move whenever items are inserted or removed.
        return position;
    }

    protected final class InfoViewHolder extends ItemViewHolder<Player> {

        private TextView jerseyView;
        private TextView nameView;
        private TextView ageView;

        private ImageView pictureView;

        /**
         * ItemViewHolder constructor.
         *
         * @param itemView The item layout
         */
        public InfoViewHolder(View itemView) {
            super(itemView);

            jerseyView = itemView.findViewById(R.id.jersey);
            nameView = itemView.findViewById(R.id.name);
            ageView = itemView.findViewById(R.id.age);
            pictureView = itemView.findViewById(R.id.picture);
        }

        /**
         * @inheritDoc
         */
        @Override
        public final void bind(ItemWrapper<Player> wrapper) {
            // Captured data
            Player personData;

            // Retrieve data
            personData = wrapper.data;

            // Local context and resources
            Context context = TheApplication.getInstance();
            Resources resources = context.getResources();

            // Captured player jersey, from Player.jersey : String
            String jersey = TextUtils.defaultIfBlank(personData.jersey, "");

            // Assign to view model field
            jerseyView.setText(jersey);

            // Captured player name, from Player.playerName : String
            String name = personData.playerName;

            name = TextUtils.toTitleCase(name);

            // Assign to view model field
            nameView.setText(name);

            // Captured player age, from Player.age : String
            String age = personData.age;

            // The age is passed to format_age as it is, even when null.
            ageView.setText(TheApplication.getInstance().getString(R.string.format_age, age));

            // Captured player picture url
            String pictureUrl = null;

            // Validate
            if (TextUtils.isBlank(pictureUrl)) {
                // Assign to view model field
                pictureView.setVisibility(View.VISIBLE);

                return;
            }

            // The picture is requested as a square, using one dimension for both width and height.
            int size = resources.getDimensionPixelSize(R.dimen.SIZE_080);

            // Captured item position in list and validated image Bitmap
            int position = getAdapterPosition();
            Bitmap image = null;

            if (imageProvider != null) {
                // A null result means the bitmap is not ready yet.
                image = imageProvider.load(position, size, size);
            }

            // Validate image
            if (image == null) {
                // Assign to view model field: default image while loading...
                pictureView.setImageResource(R.drawable.ic_jersey);
                pictureView.setVisibility(View.VISIBLE);

                return;
            }

            // Create list of layers for the image cross fade
            Drawable[] layers = new Drawable[2];

            // Layer 1: default image
            int imageId = R.drawable.ic_jersey;

            // The default image is the first layer, so the fade runs from the placeholder to the
            // loaded bitmap.
            layers[0] = ContextCompat.getDrawable(context, imageId);

            // Layer 2: loaded Bitmap
            layers[1] = new BitmapDrawable(image);

            // Calculate the transition drawable
            TransitionDrawable transitionDrawable = new TransitionDrawable(layers);

            // Assign to view model field
            pictureView.setImageDrawable(transitionDrawable);
            pictureView.setVisibility(View.VISIBLE);

            // Start the transition over 250 milliseconds
            transitionDrawable.startTransition(250);
        }

    }

    /**
     * Role items carry the role String, which MatchFormatter maps to a label resource.
     */
    protected final class RoleViewHolder extends ItemViewHolder<String> {

        private TextView roleView;

        /**
         * ItemViewHolder constructor.
         *
         * @param itemView The item layout
         */
        public RoleViewHolder(View itemView) {
            super(itemView);

            roleView = itemView.findViewById(R.id.role);
        }

        /**
         * @inheritDoc
         */
        @Override
        public final void bind(ItemWrapper<String> wrapper) {
            // Captured data
            String role = wrapper.data;

            // Label resource for the role
            int roleId = MatchFormatter.positionLabel(role);

            // Assign to view model field
            roleView.setText(roleId);
        }

    }

    /**
     * Image loading callback used by the adapter while binding items.
     */
    public interface BitmapLoader {

        /**
         * Method called while an item binds to its view.
         *
         * @param position The binding position
         * @param reqWidth The required width
         * @param reqHeight The required height
         * @return the Bitmap for the specified position, or null
         */
        Bitmap load(int position, int reqWidth, int reqHeight);

    }

}
