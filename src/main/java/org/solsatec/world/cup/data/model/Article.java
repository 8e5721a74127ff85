/*
 * Holds the fields kept from one feed item. All are plain strings and none is checked.
 */
package org.solsatec.world.cup.data.model;

/**
 * A news article taken from one item of the RSS feed.
 */
public final class Article {
    public String articleId;
    public String title;
    public String description;
    public String date;
    public String url;
    public String imageUrl;
}
