/*
 * Tests GroupsItemBuilder.build, which flattens a StandingsResponse into one list of group
 * headers, each followed by its teams. team() and response() build the input, and names() turns
 * the output back into strings while checking each item's layout id. The cases fix the ordering
 * rules and the rank rewrite.
 */
package org.solsatec.world.cup.presentation.groups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import org.junit.Test;
import org.solsatec.world.cup.R;
import org.solsatec.world.cup.data.model.Standing;
import org.solsatec.world.cup.data.model.StandingsResponse;
import org.solsatec.world.cup.presentation.adapter.ItemWrapper;

public class GroupsItemBuilderTest {

    private static Standing team(String name, int rank, int points, int goals, int against) {
        Standing s = new Standing();
        s.team = name;
        s.rank = rank;
        s.points = points;
        s.goals = goals;
        s.goalsAgainst = against;
        return s;
    }

    /**
     * Arguments alternate group key and Standing array, so an odd count throws
     * ArrayIndexOutOfBoundsException at i + 1. The LinkedHashMap keeps insertion order, so any
     * sorting in the output comes from the builder; a null array stays a null list.
     */
    private static StandingsResponse response(Object... groupsAndTeams) {
        StandingsResponse response = new StandingsResponse();
        response.standings = new LinkedHashMap<>();
        for (int i = 0; i < groupsAndTeams.length; i += 2) {
            Standing[] teams = (Standing[]) groupsAndTeams[i + 1];
            response.standings.put((String) groupsAndTeams[i],
                    teams == null ? null : new ArrayList<>(Arrays.asList(teams)));
        }
        return response;
    }

    /** Headers and team names in list order; every header uses the group layout, every row the team layout. */
    private static List<String> names(List<ItemWrapper<?>> items) {
        List<String> names = new ArrayList<>();
        for (ItemWrapper<?> item : items) {
            // In these items position holds a layout id, not an index; headers are bracketed so
            // they cannot be mistaken for team names.
            if (item.data instanceof Standing) {
                assertEquals(R.layout.item_groups_team, item.position);
                names.add(((Standing) item.data).team);
            } else {
                assertEquals(R.layout.item_groups_name, item.position);
                names.add("[" + item.data + "]");
            }
        }
        return names;
    }

    @Test
    public void groupsAreSortedByKeyAndEmptyOrNullGroupsAreSkipped() {
        // Keys go in as C, E, A, D, B; E is empty and D is null, and both are expected to vanish
        // from the output.
        StandingsResponse response = response(
                "C", new Standing[]{team("Gamma", 1, 0, 0, 0)},
                "E", new Standing[0],
                "A", new Standing[]{team("Alpha", 1, 0, 0, 0), team("Beta", 2, 0, 0, 0)},
                "D", null,
                "B", new Standing[]{team("Delta", 1, 0, 0, 0)});

        assertEquals(Arrays.asList("[A]", "Alpha", "Beta", "[B]", "Delta", "[C]", "Gamma"),
                names(GroupsItemBuilder.build(response)));

        assertTrue(GroupsItemBuilder.build(null).isEmpty());
        // Both a null response and an untouched StandingsResponse are expected to yield no items.
        assertTrue(GroupsItemBuilder.build(new StandingsResponse()).isEmpty());
    }

    @Test
    public void positiveDistinctRanksDecideBeforePoints() {
        // Third has the most points but rank 3, so distinct positive ranks must win over points.
        StandingsResponse response = response("A", new Standing[]{
                team("Third", 3, 9, 9, 0), team("First", 1, 0, 0, 9), team("Second", 2, 4, 1, 1)});

        assertEquals(Arrays.asList("[A]", "First", "Second", "Third"),
                names(GroupsItemBuilder.build(response)));
    }

    @Test
    public void zeroOrEqualRanksFallThroughToPointsThenGoalsThenName() {
        StandingsResponse response = response(
                // rank 0 against rank 2: points decide, not the lower rank
                "A", new Standing[]{team("RankZero", 0, 3, 1, 1), team("RankTwo", 2, 6, 1, 1)},
                // equal ranks: points decide
                "B", new Standing[]{team("Low", 1, 1, 0, 0), team("High", 1, 7, 0, 0)},
                // all unranked: points, goal difference, goals scored, then team name
                "C", new Standing[]{
                        team("Aaron", 0, 4, 2, 1),
                        team("Zulu", 0, 4, 3, 2),
                        team("Diff", 0, 4, 2, 0),
                        team("Points", 0, 7, 0, 5),
                        team("Alpha", 0, 4, 3, 2),
                        team("Last", 0, 0, 9, 0)});

        // Group C: Points leads on 7; among the 4-point teams Diff has the best goal difference
        // (+2); Alpha, Zulu and Aaron share +1, so goals scored put Alpha and Zulu (3) before
        // Aaron (2), and the name puts Alpha before Zulu; Last has 0 points.
        assertEquals(Arrays.asList(
                "[A]", "RankTwo", "RankZero",
                "[B]", "High", "Low",
                "[C]", "Points", "Diff", "Alpha", "Zulu", "Aaron", "Last"),
                names(GroupsItemBuilder.build(response)));
    }

    @Test
    public void ranksAreRewrittenOneToN() {
        Standing a = team("A", 0, 1, 0, 0);
        // B and C tie on rank 7, so points put B (5) first, at index 1 right after the header; A's
        // rank 0 counts as unranked and its 1 point leaves it last. The builder is expected to
        // write 1, 2, 3 back into these same Standing objects.
        Standing b = team("B", 7, 5, 0, 0);
        Standing c = team("C", 7, 3, 0, 0);
        List<ItemWrapper<?>> items = GroupsItemBuilder.build(response("X", new Standing[]{a, b, c}));

        assertSame(b, items.get(1).data);
        assertEquals(1, b.rank);
        assertEquals(2, c.rank);
        assertEquals(3, a.rank);
    }
}
