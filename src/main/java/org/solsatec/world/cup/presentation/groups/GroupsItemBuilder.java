/*
 * Turns a standings response into the flat item list for GroupsAdapter: one header wrapper per
 * group, in sorted group-key order, each followed by a wrapper per team in ranking order. A null
 * response or a null map gives an empty list, and groups with a null or empty team list are left
 * out entirely. Each group's team list is sorted in place and its ranks are rewritten to 1, 2, 3
 * and so on, so the response's own lists and Standing objects change.
 */
package org.solsatec.world.cup.presentation.groups;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.solsatec.world.cup.R;
import org.solsatec.world.cup.data.model.Standing;
import org.solsatec.world.cup.data.model.StandingsResponse;
import org.solsatec.world.cup.presentation.adapter.ItemWrapper;

public final class GroupsItemBuilder {

    public static List<ItemWrapper<?>> build(final StandingsResponse response) {
        List<ItemWrapper<?>> list = new ArrayList<>();

        Map<String, List<Standing>> map = null;

        if (response != null) {
            map = response.standings;
        }

        List<String> groups = new ArrayList<>();

        if (map != null) {
            groups.addAll(map.keySet());
            Collections.sort(groups);
        }

        int groupCount = groups.size();
        for (int a = 0; a < groupCount; a++) {
            String group = groups.get(a);
            // map is non-null whenever groups has entries, since groups is filled only from it.
            List<Standing> teams = map.get(group);
            int teamCount = teams == null ? 0 : teams.size();

            if (teamCount > 0) {
                ItemWrapper<String> name = new ItemWrapper<>();
                name.data = group;
                name.position = R.layout.item_groups_name;
                list.add(name);

                // rank first, then points, goal difference, goals scored, goals conceded and team name
                Collections.sort(teams, new Comparator<Standing>() {
                    // Stored ranks decide only when both are positive and differ, so an unranked
                    // team (rank 0) falls back to the remaining keys. Larger values win for
                    // points, goal difference and goals scored; the smaller value wins for goals
                    // conceded. For example, ranks 0 and 0 with 6 and 4 points put the 6-point
                    // team first.
                    public int compare(Standing standing1, Standing standing2) {
                        int rank1 = standing1.rank;
                        int rank2 = standing2.rank;
                        if (rank1 > 0 && rank2 > 0 && rank1 != rank2) {
                            return rank1 < rank2 ? -1 : 1;
                        }

                        int points1 = standing1.points;
                        int points2 = standing2.points;
                        if (points1 != points2) {
                            return points1 > points2 ? -1 : 1;
                        }

                        int delta1 = standing1.getGoals() - standing1.getGoalsAgainst();
                        int delta2 = standing2.getGoals() - standing2.getGoalsAgainst();
                        if (delta1 != delta2) {
                            return delta1 > delta2 ? -1 : 1;
                        }

                        int goals1 = standing1.getGoals();
                        int goalsAg1 = standing1.getGoalsAgainst();

                        int goals2 = standing2.getGoals();
                        int goalsAg2 = standing2.getGoalsAgainst();

                        if (goals1 != goals2) {
                            return goals1 > goals2 ? -1 : 1;
                        }

                        if (goalsAg1 != goalsAg2) {
                            return goalsAg1 < goalsAg2 ? -1 : 1;
                        }

                        return standing1.team.compareTo(standing2.team);
                    }
                });

                for (int b = 0; b < teamCount; b++) {
                    Standing team = teams.get(b);
                    int position = b + 1;
                    // Ranks are renumbered from the sorted order, e.g. the third team gets 3
                    // whatever rank it arrived with. A null entry is still wrapped but not
                    // renumbered.
                    if (team != null && team.rank != position) {
                        team.rank = position;
                    }
                    ItemWrapper<Standing> item = new ItemWrapper<>();
                    item.data = team;
                    item.position = R.layout.item_groups_team;
                    list.add(item);
                }
            }
        }

        return list;
    }
}
