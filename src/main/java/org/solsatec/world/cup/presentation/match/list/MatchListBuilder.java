/*
 * Turns a fixtures response into match list items for the selected filter position, keeping the
 * fixtures in response order and wrapping each kept one in an ItemWrapper. isToday compares
 * calendar days and is also used by the fragment to find where to scroll.
 */
package org.solsatec.world.cup.presentation.match.list;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.solsatec.world.cup.R;
import org.solsatec.world.cup.presentation.adapter.ItemWrapper;
import org.solsatec.world.cup.util.TextUtils;
import org.solsatec.world.cup.data.model.Fixture;
import org.solsatec.world.cup.data.model.FixturesResponse;

/**
 * Class used to build match items
 */
public final class MatchListBuilder {

    /**
     * Builds result items from original response and the defined position
     *
     * @param response original response
     * @param position selected filter position
     * @return built items
     */
    public static List<ItemWrapper<?>> buildItems(final FixturesResponse response, final int position) {
        final List<ItemWrapper<?>> unordered = new ArrayList<>();

        // A null response or a null fixture list gives size 0, so an empty list is returned
        // instead of failing.
        final List<Fixture> matches = (response == null) ? null : response.fixtures;
        final int size = (matches == null) ? 0 : matches.size();
        for (int i = 0; i < size; i++) {
            final Fixture fixture = matches.get(i);
            if (fixture == null) {
                continue;
            }

            final int fixturePosition = fixture.matchday;
            boolean shouldAdd = true;

            // Position 0 keeps fixtures dated today, and 1 to 8 keep fixtures whose matchday
            // equals the position, so position 4 keeps only matchday 4. Any other value, such as
            // the -1 the fragment sends for an unknown menu item, leaves shouldAdd true and keeps
            // every fixture.
            switch (position) {
                case 0:
                    shouldAdd = isToday(fixture);
                    break;

                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                    shouldAdd = position == fixturePosition;
                    break;

                default:
                    break;
            }

            if (shouldAdd) {
                final ItemWrapper<Fixture> item = new ItemWrapper<>();
                item.data = fixture;
                // Every built item gets the match row layout in its position field.
                item.position = R.layout.item_match_results;
                unordered.add(item);
            }
        }

        return unordered;
    }

    /**
     * Formats the current time and the fixture date as day.month.year in the default time zone and
     * compares the two strings, so only the calendar day counts and the hour is ignored.
     */
    static boolean isToday(Fixture fixture) {
        final TimeZone timeZone = TimeZone.getDefault();

        final String fixtureDateFormat = "yyyy-MM-dd'T'HH:mm:ss'Z'";
        final String requiredDateFormat = "dd.MM.yyyy";

        final String today = TextUtils.formatNow(requiredDateFormat, timeZone);
        final String fixtureDate = TextUtils.reformatDate(fixture.date, fixtureDateFormat, requiredDateFormat, timeZone);

        return TextUtils.areEqual(today, fixtureDate);
    }
}
