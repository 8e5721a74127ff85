/*
 * A plain stadium record with coordinates as doubles. matchIds links it to fixtures by their
 * string ids.
 */
package org.solsatec.world.cup.data.model;

/**
 * A stadium and the ids of the fixtures played there.
 */
public final class Stadium {
    public int id;
    public String stadiumName;
    public String city;
    public int capacity;
    public double latitude;
    public double longitude;
    public String[] matchIds;
}
