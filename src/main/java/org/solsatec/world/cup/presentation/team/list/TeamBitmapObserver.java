package org.solsatec.world.cup.presentation.team.list;

import android.graphics.Bitmap;

import io.reactivex.observers.DisposableSingleObserver;

import org.solsatec.world.cup.presentation.common.ImageInfo;
import org.solsatec.world.cup.presentation.common.Result;

/**
 * Disposable observer.
 */
final class TeamBitmapObserver extends DisposableSingleObserver {

    /**
     * This is a one-shot bitmap observer. On either outcome it removes itself from the model's
     * disposables before publishing to bitmapLiveData.
     */
    final TeamViewModel model;
    final Result result;
    final long startTime;
    final String key;

    /**
     * Observer constructor.
     *
     * @param model     The model notified of the result
     * @param key       The image key, published as the image title
     * @param result    The result to fill
     * @param startTime The loading start timestamp
     */
    TeamBitmapObserver(TeamViewModel model, String key, Result result, long startTime) {
        super();

        // Initialize
        this.model = model;
        this.key = key;
        this.result = result;
        this.startTime = startTime;
    }

    @Override
    public final void onSuccess(Object value) {
        // Value cast
        Bitmap image = (Bitmap) value;

        // Dispose this observer
        model.disposables
                .delete(this);
        this.dispose();

        ImageInfo info = new ImageInfo();

        // Set the image
        info.title = key;
        info.image = image;

        // Notify result to the UI
        Result.setSuccess(result, info);
        model.bitmapLiveData.setValue(result);
    }

    @Override
    public final void onError(Throwable t) {
        // Dispose this observer
        model.disposables
                .delete(this);
        this.dispose();

        // Notify result to the UI
        Result.setError(result, t);
        model.bitmapLiveData.setValue(result);
    }

}
