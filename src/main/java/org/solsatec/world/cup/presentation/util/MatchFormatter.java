/*
 * Static helpers that turn match data into drawable and string resource ids or display values.
 * Methods that take objects accept null and fall back to a default resource, a caller-supplied
 * text, zero or null instead of failing. Team names map to flag drawables, fixture status texts to
 * status strings, player positions to legend labels and stage numbers to stage titles. The goal
 * getters report missing or negative values as zero.
 */
package org.solsatec.world.cup.presentation.util;

import org.solsatec.world.cup.R;
import org.solsatec.world.cup.util.TextUtils;
import org.solsatec.world.cup.data.model.Fixture;
import org.solsatec.world.cup.data.model.FullScore;
import org.solsatec.world.cup.data.model.Score;

public final class MatchFormatter {

    public static int flagResource(String team) {
        int id = R.drawable.ic_flag_none;
        if (team != null) {
            // The name is trimmed, lower-cased and its whitespace runs collapsed to one space, so
            // "  Costa   Rica " matches "costa rica"; null and names not listed keep ic_flag_none.
            switch (team.trim().toLowerCase().replaceAll("\\s+", " ")) {
                case "saudi arabia":
                    id = R.drawable.ic_flag_sa;
                    break;
                case "russia":
                    id = R.drawable.ic_flag_ru;
                    break;
                case "egypt":
                    id = R.drawable.ic_flag_eg;
                    break;
                case "uruguay":
                    id = R.drawable.ic_flag_uy;
                    break;
                case "portugal":
                    id = R.drawable.ic_flag_pt;
                    break;
                case "spain":
                    id = R.drawable.ic_flag_es;
                    break;
                case "morocco":
                    id = R.drawable.ic_flag_ma;
                    break;
                case "iran":
                    id = R.drawable.ic_flag_ir;
                    break;
                case "france":
                    id = R.drawable.ic_flag_fr;
                    break;
                case "australia":
                    id = R.drawable.ic_flag_au;
                    break;
                case "peru":
                    id = R.drawable.ic_flag_pe;
                    break;
                case "denmark":
                    id = R.drawable.ic_flag_dk;
                    break;
                case "argentina":
                    id = R.drawable.ic_flag_ar;
                    break;
                case "croatia":
                    id = R.drawable.ic_flag_hr;
                    break;
                case "brazil":
                    id = R.drawable.ic_flag_br;
                    break;
                case "switzerland":
                    id = R.drawable.ic_flag_ch;
                    break;
                case "costa rica":
                    id = R.drawable.ic_flag_cr;
                    break;
                case "serbia":
                    id = R.drawable.ic_flag_rs;
                    break;
                case "germany":
                    id = R.drawable.ic_flag_de;
                    break;
                case "mexico":
                    id = R.drawable.ic_flag_mx;
                    break;
                case "sweden":
                    id = R.drawable.ic_flag_se;
                    break;
                case "korea republic":
                    id = R.drawable.ic_flag_kr;
                    break;
                case "belgium":
                    id = R.drawable.ic_flag_be;
                    break;
                case "panama":
                    id = R.drawable.ic_flag_pa;
                    break;
                case "tunisia":
                    id = R.drawable.ic_flag_tn;
                    break;
                case "england":
                    id = R.drawable.ic_flag_en;
                    break;
                case "poland":
                    id = R.drawable.ic_flag_pl;
                    break;
                case "senegal":
                    id = R.drawable.ic_flag_sn;
                    break;
                case "colombia":
                    id = R.drawable.ic_flag_co;
                    break;
                case "japan":
                    id = R.drawable.ic_flag_jp;
                    break;
                case "nigeria":
                    id = R.drawable.ic_flag_ng;
                    break;
                case "iceland":
                    id = R.drawable.ic_flag_is;
                    break;
            }
        }
        return id;
    }

    public static int statusResource(Fixture fixture) {
        int id = R.string.status_scheduled;
        if (fixture != null) {
            String status = fixture.status;
            // Scheduled and timed both map to status_scheduled through the early return;
            // comparisons ignore case, so "in_play" gives status_playing. Any other status,
            // including a null one, gives status_undefined.
            if ("SCHEDULED".equalsIgnoreCase(status) || "TIMED".equalsIgnoreCase(status)) {
                return id;
            } else if ("IN_PLAY".equalsIgnoreCase(status)) {
                id = R.string.status_playing;
            } else if ("POSTPONED".equalsIgnoreCase(status)) {
                id = R.string.status_postponed;
            } else if ("CANCELED".equalsIgnoreCase(status)) {
                id = R.string.status_cancelled;
            } else if ("FINISHED".equalsIgnoreCase(status)) {
                id = R.string.status_finished;
            } else {
                id = R.string.status_undefined;
            }
        } else {
            // A null fixture is reported as undefined, not as scheduled.
            id = R.string.status_undefined;
        }
        return id;
    }

    /**
     * A null fixture returns null_or_empty directly. Otherwise the name passes through
     * TextUtils.defaultIfBlank with the same fallback.
     */
    public static String homeTeamName(Fixture fixture, String null_or_empty) {
        return (fixture != null) ? TextUtils.defaultIfBlank(fixture.homeTeamName, null_or_empty) : null_or_empty;
    }

    /**
     * A missing fixture or result becomes -1, and any value below zero, whether that fallback or a
     * negative count from the result, is reported as 0; e.g. 3 stays 3 and -1 becomes 0.
     */
    public static int homeGoals(Fixture fixture) {
        FullScore result = (fixture == null) ? null : fixture.result;
        int value = (result != null) ? result.getHomeGoals() : -1;
        return (value >= 0) ? value : 0;
    }

    /**
     * Same clamping applied to a single Score, e.g. a null score gives 0.
     */
    public static int homeGoals(Score score) {
        int value = (score != null)? score.getHomeGoals() : -1;
        return (value >= 0)? value : 0;
    }

    /**
     * Away counterpart of homeTeamName, with the same null and blank fallback.
     */
    public static String awayTeamName(Fixture fixture, String null_or_empty) {
        return (fixture != null) ? TextUtils.defaultIfBlank(fixture.awayTeamName, null_or_empty) : null_or_empty;
    }

    /**
     * Away counterpart of homeGoals(Fixture): absent data or a negative count gives 0.
     */
    public static int awayGoals(Fixture fixture) {
        FullScore result = (fixture == null) ? null : fixture.result;
        int value = (result != null) ? result.getAwayGoals() : -1;
        return (value >= 0) ? value : 0;
    }

    public static int awayGoals(Score score) {
        int value = (score != null)? score.getAwayGoals() : -1;
        return (value >= 0)? value : 0;
    }

    public static int positionLabel(String name) {
        int id = R.string.empty;
        if (name != null) {
            // Matching ignores case but is otherwise exact, so "Goalkeeper" matches while
            // "goalkeepers" or padded text fall back to R.string.empty, as does null.
            switch (name.toLowerCase()) {
                case "goalkeeper":
                    id = R.string.legend_goalkeepers;
                    break;
                case "defender":
                    id = R.string.legend_defenders;
                    break;
                case "midfielder":
                    id = R.string.legend_midfielders;
                    break;
                case "forward":
                    id = R.string.legend_forwards;
                    break;
                case "coach":
                    id = R.string.legend_coach;
                    break;
            }
        }
        return id;
    }

    /**
     * Returns the result's detail Score, or null when the fixture or its result is missing; the
     * Score overloads of homeGoals and awayGoals turn that null into 0.
     */
    public static Score scoreDetail(Fixture fixture) {
        FullScore result = (fixture != null)? fixture.result : null;
        return (result != null)? result.detail : null;
    }

    public static int stageLabel(int stage) {
        // Stage 0 selects today's matches, 1 to 3 the group rounds and 4 to 8 the knockout rounds
        // from round of 16 to final; any other number, such as -1 or 9, returns
        // legend_all_matches.
        switch(stage) {
            case 0: return R.string.legend_today_matches;
            case 1: return R.string.legend_group_phase_1;
            case 2: return R.string.legend_group_phase_2;
            case 3: return R.string.legend_group_phase_3;
            case 4: return R.string.legend_round_of_16;
            case 5: return R.string.legend_quarter_finals;
            case 6: return R.string.legend_semi_finals;
            case 7: return R.string.legend_third_place;
            case 8: return R.string.legend_final;
        }
        return R.string.legend_all_matches;
    }

}
