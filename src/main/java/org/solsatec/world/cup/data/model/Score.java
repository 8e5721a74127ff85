/*
 * Keeps both teams' goal counts in public fields. The accessors read and write those same fields
 * under shorter names, and being final, subclasses such as FullScore cannot change them.
 */
package org.solsatec.world.cup.data.model;

/**
 * Goals of both teams, named as the data service names them.
 */
public class Score {
    public int goalsHomeTeam;
    public int goalsAwayTeam;

    public final int getHomeGoals() {
        return goalsHomeTeam;
    }

    public final void setHomeGoals(final int goals) {
        goalsHomeTeam = goals;
    }

    public final int getAwayGoals() {
        return goalsAwayTeam;
    }

    public final void setAwayGoals(final int goals) {
        goalsAwayTeam = goals;
    }
}
