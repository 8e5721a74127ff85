/*
 * A flat match record with names and status as strings. result holds the scores, and matchday is a
 * plain number.
 */
package org.solsatec.world.cup.data.model;

/**
 * One match. MatchDeserializer fills it; fixtureId is the last segment of url.
 */
public final class Fixture {
    public String url;
    public String fixtureId;
    public int matchday;
    public String date;
    public String status;
    public String homeTeamName;
    public String awayTeamName;
    public FullScore result;
}
