/*
 * Declares asynchronous fetches that each return a request key, report through a Callback, and can
 * be detached by passing that key to cancel.
 */
package org.solsatec.world.cup.data.request;

import java.io.File;
import java.util.List;

import org.solsatec.world.cup.data.model.Article;
import org.solsatec.world.cup.data.model.Envelope;
import org.solsatec.world.cup.data.model.FixturesResponse;

public interface DataService {

    String fetchList(final Callback<Envelope<List<Article>>> callback);

    String fetchDetail(final String code,
                       final Callback<Envelope<FixturesResponse>> callback);

    String downloadFile(final String url,
                        final File file,
                        final Callback<Boolean> callback);

    <R> void cancel(final String key, final Callback<R> callback);

    /**
     * Receives the result of a request through onSuccess or its failure through onError.
     */
    interface Callback<R> {
        void onSuccess(final R params);

        void onError(final Throwable params);
    }
}
