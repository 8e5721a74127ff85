/*
 * Passes each Result to the listener at most once. The first onChanged for a result marks it
 * consumed, and later notifications of that same unchanged instance are skipped until a Result
 * setter clears the flag.
 */
package org.solsatec.world.cup.presentation.common;

import android.arch.lifecycle.Observer;

public final class ResultObserver<T> implements Observer {

    /**
     * Class name tag
     */
    protected String tag = getClass().getSimpleName();

    /**
     * The notification callback
     */
    public ResultListener<T> callback = null;

    @Override
    @SuppressWarnings("unchecked")
    public final void onChanged(final Object o) {
        final Result<T> result = (Result<T>) o;
        if (result != null) {
            if (result.consumed) {
                return;
            }
            // The flag is set before the null check on callback, so a result that arrives with no
            // listener attached counts as delivered and is not passed on later.
            result.consumed = true;
            if (callback != null)
                callback.onResult(result);

        }
    }

    public interface ResultListener<T> {
        void onResult(final Result<T> result);
    }

}
