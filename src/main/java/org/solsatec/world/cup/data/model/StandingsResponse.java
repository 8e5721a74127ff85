/*
 * Maps each group name to its table, which is a list of standing rows.
 */
package org.solsatec.world.cup.data.model;

import java.util.List;
import java.util.Map;

/**
 * Group tables keyed by group name, such as "A".
 */
public final class StandingsResponse {
    public Map<String, List<Standing>> standings;
}
