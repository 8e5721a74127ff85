/*
 * Tests PlayerListBuilder.buildItems: null players are dropped and the rest come out under role
 * headers ordered Coach, Goalkeeper, Forward, which is neither input nor alphabetical order.
 * Headers carry the role string as their data and are bracketed in shown to tell them apart from
 * player names.
 */
package org.solsatec.world.cup.presentation.team.list;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.solsatec.world.cup.data.model.Player;
import org.solsatec.world.cup.presentation.adapter.ItemWrapper;

public class PlayerListBuilderTest {

    private static Player player(String name, String role) {
        Player player = new Player();
        player.playerName = name;
        player.role = role;
        return player;
    }

    @Test
    public void nullPlayersAreSkippedAndTheRestSortedUnderRoleHeaders() {
        List<Player> squad = new ArrayList<>(Arrays.asList(player("Kramaric", "Forward"), null,
                player("Dalic", "Coach"), player("Subasic", "Goalkeeper"), null));
        List<String> shown = new ArrayList<>();
        for (ItemWrapper<?> item : PlayerListBuilder.buildItems(squad)) {
            shown.add(item.data instanceof Player ? ((Player) item.data).playerName : "[" + item.data + "]");
        }
        assertEquals(Arrays.asList("[Coach]", "Dalic", "[Goalkeeper]", "Subasic", "[Forward]", "Kramaric"), shown);
    }
}
