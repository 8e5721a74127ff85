/*
 * Builds a Fixture from one match JSON object and is used by FixturesParser for every Fixture. It
 * takes the self link and its last path segment as URL and id, and reads the matchday, date,
 * status and team names. It hands the result object to Gson as a FullScore, then raises the full
 * score's home and away goals to at least the half-time and extra-time values.
 */
package org.solsatec.world.cup.data.parser.json;

import android.net.Uri;

import java.lang.reflect.Type;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.solsatec.world.cup.data.model.Fixture;
import org.solsatec.world.cup.data.model.FullScore;
import org.solsatec.world.cup.data.model.Score;
import org.solsatec.world.cup.util.TextUtils;

public final class MatchDeserializer extends JsonAdapterBase<Fixture> {

    private final String matchdayKey = "matchday";
    private final String dateKey = "date";
    private final String statusKey = "status";
    private final String homeTeamKey = "homeTeamName";
    private final String awayTeamKey = "awayTeamName";
    private final String resultKey = "result";

    @Override
    public Fixture deserialize(final JsonElement jsonElement, final Type typeOfT,
            final JsonDeserializationContext t) {
        // ensure we have a valid json object
        final JsonObject jsonObject = jsonElement.getAsJsonObject();
        if (jsonObject == null) {
            return null;
        }

        final Fixture fixture = new Fixture();

        // The self link is nested under "_links", and if either level is absent the url stays
        // null.
        final JsonObject jsonLinks = jsonObject.getAsJsonObject("_links");
        JsonObject jsonSelf;
        if (jsonLinks != null && (jsonSelf = jsonLinks.getAsJsonObject("self")) != null) {
            fixture.url = getString(jsonSelf, "href");
        }

        // The id is the last path segment of the self link, so a link ending in /fixtures/42 gives
        // "42".
        final Uri parsedUri = TextUtils.parseUri(fixture.url);
        fixture.fixtureId = (parsedUri == null ? null : parsedUri.getLastPathSegment());

        // retrieve other values associated with string keys
        final JsonPrimitive matchdayElement = jsonObject.getAsJsonPrimitive(matchdayKey);
        // A missing matchday is stored as 0.
        fixture.matchday = (matchdayElement == null ? 0 : matchdayElement.getAsInt());

        fixture.date = getString(jsonObject, dateKey);
        fixture.status = getString(jsonObject, statusKey);
        fixture.homeTeamName = getString(jsonObject, homeTeamKey);
        fixture.awayTeamName = getString(jsonObject, awayTeamKey);

        // handle result
        final JsonElement jsonResult = jsonObject.get(resultKey);
        // The nested result goes through the context, so Gson's normal binding, or any adapter
        // registered for FullScore, builds it.
        fixture.result = (jsonResult == null ? null
                : t.deserialize(jsonResult, FullScore.class));

        // ensure scores are not higher than final results
        final FullScore result = fixture.result;
        if (result != null) {
            // Half time is applied first and then extra time; each step only raises goals, so the
            // order does not change the outcome.
            clampRange(result, result.halfTime);
            clampRange(result, result.extraTime);
        }

        return fixture;
    }

    /**
     * For each side the full score keeps the larger of its own goals and the intermediate goals,
     * so full 1-2 with extra time 2-1 becomes 2-2. A null intermediate leaves it unchanged.
     */
    @SuppressWarnings("ObjectEquality")
    private static void clampRange(final FullScore fullScore, final Score intermediate) {
        if (intermediate == null) {
            return;
        }

        // retrieve the full scores
        final int min = fullScore.getHomeGoals();
        final int max = fullScore.getAwayGoals();

        // retrieve the intermediate scores
        final int ihfMin = intermediate.getHomeGoals();
        final int ihfMax = intermediate.getAwayGoals();

        // keep the higher of each pair on the full score
        fullScore.setHomeGoals(ihfMin > min ? ihfMin : min);
        fullScore.setAwayGoals(ihfMax > max ? ihfMax : max);
    }

}
