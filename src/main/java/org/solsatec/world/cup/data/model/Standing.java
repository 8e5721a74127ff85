/*
 * One row of a group table with rank, points and goals. Only the two goal fields have getters, and
 * both are final.
 */
package org.solsatec.world.cup.data.model;

/**
 * One team's row in its group table.
 */
public final class Standing {
    public String team;
    public int rank;
    public int playedGames;
    public int points;
    public int goals;
    public int goalsAgainst;

    public final int getGoals() {
        return goals;
    }

    public final int getGoalsAgainst() {
        return goalsAgainst;
    }
}
