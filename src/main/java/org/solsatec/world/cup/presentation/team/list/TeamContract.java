package org.solsatec.world.cup.presentation.team.list;

/**
 * Contract between the team screen and its host.
 */
public final class TeamContract {

    /**
     * This is a marker type with no methods. The host compares handles only by identity.
     */
    interface TeamHandle {
    }

    interface TeamHost {

        void attachHandle(TeamHandle handle);

        void detachHandle(TeamHandle handle);

        void onHandleRemoved(TeamHandle handle);

    }

}
