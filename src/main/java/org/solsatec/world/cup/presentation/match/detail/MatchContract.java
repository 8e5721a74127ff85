package org.solsatec.world.cup.presentation.match.detail;

/**
 * The contract between the match views and its presenter.
 */
public final class MatchContract {

    //------------------------------------------------------------------------------------------------------------------

    /**
     * The presenter interface.
     */
    interface Presenter {

    }

    //------------------------------------------------------------------------------------------------------------------

    /**
     * The view interface.
     */
    interface MatchView {

        /**
         * Give the view a presenter.
         *
         * @param presenter the {@link Presenter} object
         */
        void setPresenter(Presenter presenter);

        /**
         * Remove the presenter from the view.
         */
        void clearPresenter(Presenter presenter);

        /**
         * Notify the view that the presenter wants to close the view.
         */
        void onPresenterFinished(Presenter presenter);

    }

}
