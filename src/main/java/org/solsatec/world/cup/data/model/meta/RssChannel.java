/*
 * A parsed feed channel: its metadata strings, an optional image and its items.
 */
package org.solsatec.world.cup.data.model.meta;

import java.util.ArrayList;
import java.util.List;

public final class RssChannel {
    public String title;
    public String description;
    public String link;
    public String language;
    public String copyright;
    public String category;
    public String pubDate;
    public String lastBuildDate;
    public RssImage image;
    /**
     * Created empty and final, so items is never null and a parser adds to it.
     */
    public final List<RssItem> items = new ArrayList<>();
}
