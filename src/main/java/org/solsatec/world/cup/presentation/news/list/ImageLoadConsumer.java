/*
 * Runs when an image load is subscribed. It marks the shared Result as loading and posts it to the
 * view model's image LiveData, using postValue because subscription happens on an io thread.
 */
package org.solsatec.world.cup.presentation.news.list;

import io.reactivex.functions.Consumer;

import org.solsatec.world.cup.presentation.common.Result;

final class ImageLoadConsumer implements Consumer {
    final ArticlesViewModel model;

    final Result result;

    ImageLoadConsumer(ArticlesViewModel model, Result result) {
        this.model = model;
        this.result = result;
    }

    @Override
    public final void accept(Object value) {
        Result.setLoading(result);
        model.imageLiveData.postValue(result);
    }
}
