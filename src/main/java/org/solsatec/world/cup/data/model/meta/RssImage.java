/*
 * A plain record of a channel's image; width and height stay strings.
 */
package org.solsatec.world.cup.data.model.meta;

public final class RssImage {
    public String title;
    public String description;
    public String url;
    public String link;
    public String width;
    public String height;
}
