/*
 * Receives one image load's outcome on the main thread. It removes itself from the view model's
 * composite and disposes, then fills the shared Result with either an ImageInfo, whose bitmap is
 * titled with the request url, or the error, and sets it on imageLiveData. All image loads share
 * that one LiveData, so the url shows which request a result answers.
 */
package org.solsatec.world.cup.presentation.news.list;

import android.graphics.Bitmap;

import io.reactivex.observers.DisposableSingleObserver;

import org.solsatec.world.cup.presentation.common.ImageInfo;
import org.solsatec.world.cup.presentation.common.Result;
import org.solsatec.world.cup.util.Elapsed;

final class ImageLoadObserver extends DisposableSingleObserver {
    final ArticlesViewModel model;

    final String url;

    final Result result;

    final long startTime;

    ImageLoadObserver(ArticlesViewModel model, String url, Result result, long startTime) {
        super();
        this.model = model;
        this.url = url;
        this.result = result;
        this.startTime = startTime;
    }

    @Override
    public final void onSuccess(Object value) {
        // observeOn puts this on the main thread, so setValue is allowed below.
        Bitmap bitmap = (Bitmap) value;
        model.disposables.delete(this);
        dispose();

        ImageInfo info = new ImageInfo();
        info.image = bitmap;
        info.title = url;

        Result.setSuccess(result, info);
        model.imageLiveData.setValue(result);

    }

    @Override
    public final void onError(Throwable e) {
        model.disposables.delete(this);
        dispose();

        Result.setError(result, e);
        model.imageLiveData.setValue(result);

    }
}
