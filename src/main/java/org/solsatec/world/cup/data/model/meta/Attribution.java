/*
 * A plain record of an enclosure's url, type and length, all strings.
 */
package org.solsatec.world.cup.data.model.meta;

/**
 * The attributes of an RSS item's enclosure.
 */
public final class Attribution {
    public String url;
    public String type;
    public String length;
}
