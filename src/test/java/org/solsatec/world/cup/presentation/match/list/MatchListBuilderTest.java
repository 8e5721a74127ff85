/*
 * Tests MatchListBuilder.buildItems, which filters fixtures by a position: 0 keeps today's
 * matches, 1 to 8 one matchday, and 9 keeps all, each in input order with null entries dropped.
 * Dates are UTC strings in PATTERN, made by utc() for the cases that are relative to now.
 */
package org.solsatec.world.cup.presentation.match.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;
import org.solsatec.world.cup.R;
import org.solsatec.world.cup.data.model.Fixture;
import org.solsatec.world.cup.data.model.FixturesResponse;
import org.solsatec.world.cup.presentation.adapter.ItemWrapper;

public class MatchListBuilderTest {

    private static final String PATTERN = "yyyy-MM-dd'T'HH:mm:ss'Z'";

    /**
     * The US locale keeps the digits ASCII, and the UTC zone matches the literal Z suffix in
     * PATTERN.
     */
    private static String utc(long millis) {
        SimpleDateFormat format = new SimpleDateFormat(PATTERN, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    private static Fixture fixture(String id, int matchday, String date) {
        Fixture f = new Fixture();
        f.fixtureId = id;
        f.matchday = matchday;
        f.date = date;
        return f;
    }

    private static List<String> ids(List<ItemWrapper<?>> items) {
        List<String> ids = new ArrayList<>();
        for (ItemWrapper<?> item : items) {
            assertEquals(R.layout.item_match_results, item.position);
            ids.add(((Fixture) item.data).fixtureId);
        }
        return ids;
    }

    @Test
    public void positionSelectsTodayMatchdayOrAll() {
        // The yesterday fixture is two days back, so it stays off today even if today is taken in
        // a local zone.
        long now = System.currentTimeMillis();
        FixturesResponse response = new FixturesResponse();
        response.fixtures = Arrays.asList(
                fixture("opening", 1, "2018-06-14T15:00:00Z"),
                fixture("today", 2, utc(now)),
                null,
                fixture("yesterday", 1, utc(now - 2 * 24 * 3600 * 1000L)),
                fixture("final", 8, null),
                fixture("unparsable", 3, "today"));

        // Only the fixture dated now counts as today; null and unparsable dates are left out
        // rather than failing.
        assertEquals(Arrays.asList("today"), ids(MatchListBuilder.buildItems(response, 0)));
        assertEquals(Arrays.asList("opening", "yesterday"), ids(MatchListBuilder.buildItems(response, 1)));
        assertEquals(Arrays.asList("final"), ids(MatchListBuilder.buildItems(response, 8)));
        // Position 9 keeps every non-null fixture whatever its date, including the ones with null
        // and unparsable dates.
        assertEquals(Arrays.asList("opening", "today", "yesterday", "final", "unparsable"),
                ids(MatchListBuilder.buildItems(response, 9)));
    }

    @Test
    public void nullResponseOrFixturesGiveEmptyList() {
        assertTrue(MatchListBuilder.buildItems(null, 9).isEmpty());
        assertTrue(MatchListBuilder.buildItems(new FixturesResponse(), 9).isEmpty());
    }
}
