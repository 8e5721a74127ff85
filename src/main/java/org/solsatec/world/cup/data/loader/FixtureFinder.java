/*
 * Finds one fixture by id inside a parsed fixtures response, and tolerates missing data at every
 * level.
 */
package org.solsatec.world.cup.data.loader;

import java.util.List;

import org.solsatec.world.cup.data.model.Fixture;
import org.solsatec.world.cup.data.model.FixturesResponse;
import org.solsatec.world.cup.util.TextUtils;

/**
 * Holds only a static method and keeps no state.
 */
public final class FixtureFinder {

    /**
     * Linear scan that returns the first fixture whose fixtureId matches, so duplicate ids resolve
     * to the earliest one. A null response, a null list or no match yields null, and null entries
     * are skipped.
     */
    public static Fixture findFixture(final String fixtureId, final FixturesResponse fixturesResponse) {
        // iterate through the list, returning the found match
        final List<Fixture> fixtures = (fixturesResponse == null ? null : fixturesResponse.fixtures);
        // A missing response or list counts as size zero, so the loop never runs and the method
        // returns null.
        final int size = (fixtures == null ? 0 : fixtures.size());
        for (int i = 0; i < size; i++) {
            final Fixture fixture = fixtures.get(i);
            if (fixture != null && TextUtils.areEqual(fixture.fixtureId, fixtureId)) {
                return fixture;
            }
        }

        return null;
    }

}
