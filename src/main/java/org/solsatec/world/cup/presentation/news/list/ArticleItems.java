package org.solsatec.world.cup.presentation.news.list;

import java.util.ArrayList;
import java.util.List;

import org.solsatec.world.cup.R;
import org.solsatec.world.cup.data.model.Article;
import org.solsatec.world.cup.presentation.adapter.ItemWrapper;

/**
 * Utility class: Helps to provide Article data as Items to use in ArticleAdapter.
 */
public final class ArticleItems {

    /**
     * Convert the specified list of Article to a List of ItemWrapper.
     *
     * @param articles The Articles to convert: null accepted
     * @return the items ready for use in ArticleAdapter
     * @see ArticleAdapter
     * @see Article
     */
    public static List<ItemWrapper<?>> toItems(List<Article> articles) {
        List<ItemWrapper<?>> items = new ArrayList<ItemWrapper<?>>(); // Allocate

        // A null list gives an empty result instead of an exception.
        int size = articles == null ? 0 : articles.size();

        // For each Article in source list
        for (int i = 0; i < size; i++) {
            Article a = articles.get(i); // Get Article

            ItemWrapper<Article> item = new ItemWrapper<Article>(); // Allocate

            item.data = a; // Associate Article
            // The layout id is stored in the position field, and the adapter uses it as the view
            // type.
            item.position = R.layout.item_article; // Associate item layout

            items.add(item);
        }

        return items; // Return list of Items
    }

}
