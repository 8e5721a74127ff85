/*
 * Wraps the fixture list as the data service returns it.
 */
package org.solsatec.world.cup.data.model;

import java.util.List;

public final class FixturesResponse {
    public List<Fixture> fixtures;
}
