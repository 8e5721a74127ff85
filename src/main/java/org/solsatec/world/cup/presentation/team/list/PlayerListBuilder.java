/*
 * Turns a team's player list into the flat row list that the squad screen shows. buildItems sorts
 * the players in place by the rank of their position label. It then walks them and emits a header
 * row whenever the role string changes, followed by a player row built by createItem. Each row is
 * an ItemWrapper whose position field holds the row's layout resource, which is what tells headers
 * and players apart.
 */
package org.solsatec.world.cup.presentation.team.list;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.solsatec.world.cup.R;
import org.solsatec.world.cup.data.model.Player;
import org.solsatec.world.cup.presentation.adapter.ItemWrapper;
import org.solsatec.world.cup.presentation.util.MatchFormatter;
import org.solsatec.world.cup.util.TextUtils;

/**
 * Contains procedures to build data.
 */
public final class PlayerListBuilder {
    /**
     * Builds list items, putting a role header before each group of persons with the same role.
     */
    public static List<ItemWrapper<?>> buildItems(List<Player> items) {
        // The result is never null; a null or empty input list yields an empty result.
        final List<ItemWrapper<?>> itemWrappers = new ArrayList<>();
        final int count = items == null ? 0 : items.size();
        if (count > 0) {
            /** Sort items by role. */
            Collections.sort(items, new Comparator<Player>() {
                @Override
                public int compare(Player left, Player right) {
                    // Null players, skipped below, rank as no role.
                    final String roleLeft = left == null ? null : left.role;
                    final String roleRight = right == null ? null : right.role;
                    final int pRoleLeft = roleRank(MatchFormatter.positionLabel(roleLeft));
                    final int pRoleRight = roleRank(MatchFormatter.positionLabel(roleRight));
                    // Ranks are small, so a plain three-way comparison is enough; for example
                    // coach (1) against forward (5) gives -1, so the coach sorts first.
                    return pRoleLeft == pRoleRight ? 0 : pRoleLeft < pRoleRight ? -1 : 1;
                }

                // Maps the label resource returned by MatchFormatter.positionLabel to a sort rank;
                // any label not listed here ranks 0 and sorts to the front.
                private int roleRank(final int label) {
                    switch (label) {
                        case R.string.legend_forwards: return 5;
                        case R.string.legend_midfielders: return 4;
                        case R.string.legend_defenders: return 3;
                        case R.string.legend_goalkeepers: return 2;
                        case R.string.legend_coach: return 1;
                        default: return 0;
                    }
                }
            });
            /** Create header items for each new role. */
            String previousRole = null;
            for (int i = 0; i < count; ++i) {
                final Player item = items.get(i);
                if (item == null) continue;
                final String currentRole = item.role;
                // Grouping compares the raw role strings, not the ranks. Example: roles Coach,
                // Goalkeeper, Goalkeeper give five rows: header, player, header, player, player.
                if (TextUtils.areEqual(currentRole, previousRole)) {
                    final ItemWrapper<Player> itemWrapper = createItem(item);
                    itemWrappers.add(itemWrapper);
                } else {
                    // A header row carries the role string itself as its data, not a Player.
                    final ItemWrapper<String> headerItem = new ItemWrapper<String>();
                    headerItem.data = currentRole;
                    headerItem.position = R.layout.item_person_role;
                    itemWrappers.add(headerItem);
                    final ItemWrapper<Player> itemWrapper = createItem(item);
                    itemWrappers.add(itemWrapper);
                    // Remembering the role means the following players of the same role are added
                    // without another header.
                    previousRole = currentRole;
                }
            }
        }
        return itemWrappers;
    }

    /** Creates wrapper for specific item. */
    private static ItemWrapper<Player> createItem(Player item) {
        // Player rows use item_person_info, which tells them apart from the item_person_role
        // headers in the same list.
        final ItemWrapper<Player> itemWrapper = new ItemWrapper<Player>();
        itemWrapper.data = item;
        itemWrapper.position = R.layout.item_person_info;
        return itemWrapper;
    }
}
