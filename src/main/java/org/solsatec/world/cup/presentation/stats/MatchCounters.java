/*
 * Four public integer counters, all starting at zero, with no behaviour.
 */
package org.solsatec.world.cup.presentation.stats;

public final class MatchCounters {

    public int first = 0;
    public int second = 0;
    public int third = 0;
    public int fourth = 0;

}
