/*
 * Extends Score so the final result reuses its goal fields, and adds three nested scores.
 */
package org.solsatec.world.cup.data.model;

/**
 * The final score with the half time and extra time scores and the penalty shootout (detail).
 */
public final class FullScore extends Score {
    public Score halfTime;
    public Score extraTime;
    public Score detail;
}
