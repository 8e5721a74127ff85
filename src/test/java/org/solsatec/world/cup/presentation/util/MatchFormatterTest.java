/*
 * Tests MatchFormatter's static lookups from team names, match statuses, positions and stages to
 * resource ids, and its goal getters, which take a Fixture or a Score and never return less than
 * zero.
 */
package org.solsatec.world.cup.presentation.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.solsatec.world.cup.R;
import org.solsatec.world.cup.data.model.Fixture;
import org.solsatec.world.cup.data.model.FullScore;
import org.solsatec.world.cup.data.model.Score;

public class MatchFormatterTest {

    private static Fixture withStatus(String status) {
        Fixture f = new Fixture();
        f.status = status;
        return f;
    }

    @Test
    public void flagResourceNormalisesNameAndFallsBackToNone() {
        // Outer whitespace is trimmed, an inner run that includes a tab shrinks to one space, and
        // case is ignored; "South Korea" is not an accepted alias, so it and null fall back to
        // ic_flag_none.
        assertEquals(R.drawable.ic_flag_cr, MatchFormatter.flagResource(" Costa \t  Rica "));
        assertEquals(R.drawable.ic_flag_kr, MatchFormatter.flagResource("KOREA REPUBLIC"));
        assertEquals(R.drawable.ic_flag_none, MatchFormatter.flagResource("South Korea"));
        assertEquals(R.drawable.ic_flag_none, MatchFormatter.flagResource(null));
    }

    @Test
    public void statusResourceMapsEachFamily() {
        assertEquals(R.string.status_scheduled, MatchFormatter.statusResource(withStatus("timed")));
        assertEquals(R.string.status_playing, MatchFormatter.statusResource(withStatus("In_Play")));
        // Status matching ignores case; a status outside every family, or a null fixture, maps to
        // status_undefined.
        assertEquals(R.string.status_undefined, MatchFormatter.statusResource(withStatus("AWARDED")));
        assertEquals(R.string.status_undefined, MatchFormatter.statusResource(null));
    }

    @Test
    public void goalsAreNeverNegative() {
        Fixture fixture = new Fixture();
        assertEquals(0, MatchFormatter.homeGoals(fixture));
        assertEquals(0, MatchFormatter.awayGoals((Fixture) null));
        assertEquals(0, MatchFormatter.homeGoals((Score) null));
        assertEquals(0, MatchFormatter.awayGoals((Score) null));

        fixture.result = new FullScore();
        fixture.result.setHomeGoals(3);
        // A negative count is clamped to 0 in both overloads, while positive counts pass through
        // unchanged.
        fixture.result.setAwayGoals(-2);
        assertEquals(3, MatchFormatter.homeGoals(fixture));
        assertEquals(0, MatchFormatter.awayGoals(fixture));

        Score score = new Score();
        score.setHomeGoals(-1);
        score.setAwayGoals(4);
        assertEquals(0, MatchFormatter.homeGoals(score));
        assertEquals(4, MatchFormatter.awayGoals(score));
    }

    @Test
    public void positionLabelIgnoresCaseButNotSpaces() {
        assertEquals(R.string.legend_defenders, MatchFormatter.positionLabel("DEFENDER"));
        // Case is ignored but the leading space is not trimmed, so " defender" finds no label.
        assertEquals(R.string.empty, MatchFormatter.positionLabel(" defender"));
        assertEquals(R.string.empty, MatchFormatter.positionLabel(null));
    }

    @Test
    public void stageLabelGivesTheStageOrAll() {
        assertEquals(R.string.legend_final, MatchFormatter.stageLabel(8));
        // Stage -1 is expected to give the all-matches legend rather than a stage name.
        assertEquals(R.string.legend_all_matches, MatchFormatter.stageLabel(-1));
    }
}
