/*
 * Binds a list of wrapped articles to RecyclerView rows. Each wrapper's position field holds a
 * layout id that serves as the view type, and only item_article rows are created and bound. A row
 * shows the title, the description, a reformatted date, a share button for the article url, and a
 * picture fetched synchronously through the callbacks object, which also receives row clicks. When
 * no bitmap comes back a placeholder icon is shown; otherwise the placeholder cross-fades into the
 * bitmap. Each item id is the row's adapter position.
 */
package org.solsatec.world.cup.presentation.news.list;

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

import java.util.TimeZone;

import org.solsatec.world.cup.R;
import org.solsatec.world.cup.application.TheApplication;
import org.solsatec.world.cup.data.model.Article;
import org.solsatec.world.cup.presentation.adapter.ItemViewHolder;
import org.solsatec.world.cup.presentation.adapter.ItemWrapper;
import org.solsatec.world.cup.presentation.adapter.ListAdapterBase;
import org.solsatec.world.cup.util.ShareUtils;
import org.solsatec.world.cup.util.TextUtils;

@SuppressWarnings("unused")
public final class ArticleAdapter extends ListAdapterBase<ItemWrapper<?>, RecyclerView.ViewHolder> {
    /**
     * Serves both image loading and click reporting. While it is null, clicks are not reported and
     * pictures show only the placeholder.
     */
    ArticleAdapterCallbacks imageLoader;

    public interface ArticleAdapterCallbacks {
        void onItemClick(int position, Object obj);
        /**
         * A null return makes the row show the placeholder icon.
         */
        Bitmap loadBitmap(int position, String url, int width, int height);
    }

    protected final class ArticleViewHolder extends ItemViewHolder<Article> {
        private TextView titleView;

        private TextView descriptionView;

        private TextView dateView;

        private ImageView shareButton;

        private ImageView pictureView;

        public ArticleViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.title);
            descriptionView = itemView.findViewById(R.id.description);
            dateView = itemView.findViewById(R.id.date);
            shareButton = itemView.findViewById(R.id.share);
            pictureView = itemView.findViewById(R.id.picture);
        }

        @Override
        public final void bind(ItemWrapper<Article> object) {
            final Article article = object.data;

            final Context context = TheApplication.getInstance();
            Resources res = context.getResources();

            String title = article.title;
            titleView.setText(title);

            String description = article.description;
            descriptionView.setText(description);

            String date = article.date;
            // Parses a day-name, day, month-name, year, time and zone string, and rewrites it as
            // day.month.year / hour:minute with a fixed suffix in the device time zone.
            String fullDate = TextUtils.reformatDate(
                    date, "EEE',' dd MMM yyyy HH:mm:ss z", "dd.MM.yyyy '/' HH:mm 'by FIFA.com News'",
                    TimeZone.getDefault());
            dateView.setText(fullDate);

            // Set on every bind because holders are recycled; it captures this row's article, so
            // sharing sends its url.
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    String shareBody = article.url;
                    ShareUtils.shareText(context, shareBody);
                }
            });

            String imageUrl = article.imageUrl;
            // Rows are recycled, so every path sets the picture's visibility explicitly; a blank
            // url hides it and skips loading.
            if (TextUtils.isBlank(imageUrl)) {
                pictureView.setVisibility(View.GONE);
                return;
            }

            // The same pixel size is passed as width and height, so the request is square.
            int pictureSize = res.getDimensionPixelSize(R.dimen.SIZE_080);

            int position = getAdapterPosition();

            Bitmap bitmap = null;
            if (imageLoader != null) {
                bitmap = imageLoader.loadBitmap(position, imageUrl, pictureSize, pictureSize);
            }

            // Null when there is no loader or the loader returns no bitmap.
            if (bitmap == null) {
                pictureView.setImageResource(R.drawable.ic_newspaper);
                pictureView.setVisibility(View.VISIBLE);
                return;
            }

            // Layer 0 is the placeholder and layer 1 the bitmap; startTransition fades from the
            // first to the second over 250 ms.
            Drawable[] drawArray = {
                    ContextCompat.getDrawable(context, R.drawable.ic_newspaper),
                    new BitmapDrawable(bitmap)
            };

            final TransitionDrawable drawable = new TransitionDrawable(drawArray);

            pictureView.setImageDrawable(drawable);
            pictureView.setVisibility(View.VISIBLE);

            drawable.startTransition(250);
        }
    }

    public ArticleAdapter() {
        super();

        // Paired with getItemId, which returns the position, so row 2 has id 2.
        setHasStableIds(true);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected final boolean accept(Object object) {
        ItemWrapper<Article> model = (ItemWrapper<Article>) object;

        return model.position == R.layout.item_article;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder<Article> vh = (ItemViewHolder<Article>) holder;

        ItemWrapper<Article> model = (ItemWrapper<Article>) items.get(position);
        // Rows of any other type are left unbound.
        if (model.position == R.layout.item_article) {
            vh.bind(model);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public final int getItemViewType(int position) {
        ItemWrapper<Article> model = (ItemWrapper<Article>) items.get(position);

        return model.position;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = TheApplication.getInstance();
        LayoutInflater inflater = LayoutInflater.from(context);

        // Any view type other than item_article returns a null holder.
        RecyclerView.ViewHolder holder = null;

        switch (viewType) {
            case R.layout.item_article: {
                View view = inflater.inflate(R.layout.item_article, parent, false);

                final ArticleViewHolder h = new ArticleViewHolder(view);
                holder = h;

                if (holder.itemView != null) {
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public final void onClick(View v) {
                            // The position is read again at click time because the row may have
                            // moved. It is NO_POSITION when the row is no longer bound to an item,
                            // and then the click is dropped.
                            int position = h.getAdapterPosition();
                            if (position != RecyclerView.NO_POSITION) {
                                ItemWrapper<Article> model = (ItemWrapper<Article>) items.get(position);

                                Object obj = model.data;
                                if (imageLoader != null) {
                                    imageLoader.onItemClick(position, obj);
                                }
                            }
                        }
                    });
                }

                break;
            }
        }

        return holder;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }
}
