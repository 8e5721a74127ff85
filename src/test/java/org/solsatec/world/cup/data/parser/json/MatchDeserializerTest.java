/*
 * Checks how fixture JSON becomes Fixture and FullScore objects, going through FixturesParser as
 * the app does. Each test supplies only the array items, and parse wraps them in a fixtures
 * object. The first test covers the url and id taken from the links, the plain fields, the nested
 * result and the defaults left when links, matchday or result are missing. The second covers how
 * the goals that FullScore reports are raised from its half-time and extra-time parts.
 */
package org.solsatec.world.cup.data.parser.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.solsatec.world.cup.data.model.Fixture;
import org.solsatec.world.cup.data.model.FullScore;
import org.solsatec.world.cup.data.parser.FixturesParser;

/** MatchDeserializer as the app reaches it, through FixturesParser. */
@RunWith(RobolectricTestRunner.class)
public class MatchDeserializerTest {

    private static List<Fixture> parse(String fixtures) {
        // Items are placed inside the fixtures array, so the string passed must be comma-separated
        // JSON objects.
        return new FixturesParser().parse("{\"fixtures\": [" + fixtures + "]}").fixtures;
    }

    @Test
    public void readsLinkMatchdayFieldsAndResult() {
        // Three items: full data with a self link; links holding only a team link; no links at all
        // and a null result.
        List<Fixture> fixtures = parse(
                "{\"_links\": {\"self\": {\"href\": \"http://h/v1/fixtures/165069\"}},"
                        + " \"matchday\": 4, \"date\": \"2018-06-14T15:00:00Z\", \"status\": \"FINISHED\","
                        + " \"homeTeamName\": \"Russia\", \"awayTeamName\": \"Saudi Arabia\","
                        + " \"result\": {\"goalsHomeTeam\": 5, \"goalsAwayTeam\": 0,"
                        + "   \"detail\": {\"goalsHomeTeam\": 4, \"goalsAwayTeam\": 3}}},"
                        + "{\"_links\": {\"team\": {\"href\": \"http://h/v1/teams/1\"}}, \"homeTeamName\": \"Spain\"},"
                        + "{\"status\": \"TIMED\", \"result\": null}");

        Fixture first = fixtures.get(0);
        assertEquals("http://h/v1/fixtures/165069", first.url);
        // The id is the last path segment of the self href, so .../fixtures/165069 gives "165069".
        assertEquals("165069", first.fixtureId);
        assertEquals(4, first.matchday);
        assertEquals("2018-06-14T15:00:00Z", first.date);
        assertEquals("FINISHED", first.status);
        assertEquals("Russia", first.homeTeamName);
        assertEquals("Saudi Arabia", first.awayTeamName);
        assertEquals(5, first.result.getHomeGoals());
        assertEquals(0, first.result.getAwayGoals());
        // The nested detail score is kept as its own object under result.
        assertEquals(4, first.result.detail.getHomeGoals());
        assertEquals(3, first.result.detail.getAwayGoals());

        // _links without self, then no _links at all: no url, no id, matchday 0
        for (Fixture noLink : fixtures.subList(1, 3)) {
            assertNull(noLink.url);
            assertNull(noLink.fixtureId);
            // An absent matchday reads as 0, the int default.
            assertEquals(0, noLink.matchday);
            // A missing result and an explicit null result both give null.
            assertNull(noLink.result);
        }
        assertEquals("Spain", fixtures.get(1).homeTeamName);
        assertNull(fixtures.get(1).status);
        assertEquals("TIMED", fixtures.get(2).status);
    }

    @Test
    public void fullScoreIsRaisedToHigherHalfTimeOrExtraTimeScore() {
        // First item: full 0:1, half-time 2:0. Second item: full 1:1, half-time 1:0, extra time
        // 1:3.
        List<Fixture> fixtures = parse(
                "{\"result\": {\"goalsHomeTeam\": 0, \"goalsAwayTeam\": 1,"
                        + " \"halfTime\": {\"goalsHomeTeam\": 2, \"goalsAwayTeam\": 0}}},"
                        + "{\"result\": {\"goalsHomeTeam\": 1, \"goalsAwayTeam\": 1,"
                        + " \"halfTime\": {\"goalsHomeTeam\": 1, \"goalsAwayTeam\": 0},"
                        + " \"extraTime\": {\"goalsHomeTeam\": 1, \"goalsAwayTeam\": 3}}}");

        FullScore raisedByHalfTime = fixtures.get(0).result;
        // Each side is raised on its own: home becomes max(0, 2) = 2 from half-time, while away
        // keeps max(1, 0) = 1 from the full score.
        assertEquals(2, raisedByHalfTime.getHomeGoals());
        assertEquals(1, raisedByHalfTime.getAwayGoals());
        // Raising the totals leaves the half-time part itself unchanged.
        assertEquals(2, raisedByHalfTime.halfTime.getHomeGoals());

        FullScore raisedByExtraTime = fixtures.get(1).result;
        assertEquals(1, raisedByExtraTime.getHomeGoals());
        // Home stays at max(1, 1, 1) = 1, and away becomes max(1, 0, 3) = 3 from extra time.
        assertEquals(3, raisedByExtraTime.getAwayGoals());
    }
}
