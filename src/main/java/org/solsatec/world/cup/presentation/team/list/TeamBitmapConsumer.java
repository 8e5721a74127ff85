package org.solsatec.world.cup.presentation.team.list;

import io.reactivex.functions.Consumer;

import org.solsatec.world.cup.presentation.common.Result;

/**
 * Consumer implementation.
 */
final class TeamBitmapConsumer implements Consumer {

    /**
     * This consumer publishes the loading state into the shared Result. The value it receives is
     * never read.
     */
    final TeamViewModel model;
    final Result result;

    /**
     * Consumer implementation.
     *
     * @param model  The model notified of the loading state
     * @param result The result to fill
     */
    TeamBitmapConsumer(TeamViewModel model, Result result) {
        super();

        // Initialize
        this.model = model;
        this.result = result;
    }

    @Override
    public final void accept(Object image) {
        // Notify result to the UI
        Result.setLoading(result);
        model.bitmapLiveData.postValue(result);
    }

}
