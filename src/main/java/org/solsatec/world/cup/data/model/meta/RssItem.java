/*
 * One parsed feed item, with its text fields as strings and an optional enclosure for media.
 */
package org.solsatec.world.cup.data.model.meta;

public final class RssItem {
    public String guid;
    public String title;
    public String description;
    public String link;
    public String author;
    public String category;
    public String comments;
    public String pubDate;
    public String source;
    public Attribution enclosure;
}
