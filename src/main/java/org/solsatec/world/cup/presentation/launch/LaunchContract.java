/*
 * Lets the launch fragment report attach, detach and readiness to the activity hosting it.
 */
package org.solsatec.world.cup.presentation.launch;

/**
 * Launch feature module contract
 *
 */
public interface LaunchContract {

    interface LaunchView {

    }

    interface LaunchListener {

        void onViewAttached(LaunchView view);

        void onViewDetached(LaunchView view);

        void onViewReady(LaunchView view);

    }

}
