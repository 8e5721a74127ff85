/*
 * Holds the launch screen's load state across fragment recreation: a LiveData result, a flag
 * marking a round of loads in progress, a counter of loads still pending, and the disposables of
 * those loads. The fragment starts the loads and calls release and then onTaskFinished as each one
 * ends; the last to finish publishes the result and clears the flag. Clearing the view model
 * disposes whatever is still running.
 */
package org.solsatec.world.cup.presentation.launch;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.solsatec.world.cup.data.repository.ContentRepository;
import org.solsatec.world.cup.di.Injector;
import org.solsatec.world.cup.presentation.common.Result;

public class LaunchViewModel extends ViewModel {

    protected String tag = this.getClass().getSimpleName();

    /**
     * Taken from the injector's singleton holder when the view model is created.
     */
    ContentRepository repository = Injector.SingletonHolder.instance.getRepository();

    final CompositeDisposable disposables = new CompositeDisposable();

    final MutableLiveData<Result<Void>> result = new MutableLiveData<>();
    final AtomicBoolean loading = new AtomicBoolean(false);
    /**
     * Set to the number of loads by the fragment before they start, then decremented once per
     * finished load.
     */
    final AtomicInteger pendingCount = new AtomicInteger(0);

    @Override
    protected final void onCleared() {
        super.onCleared();
        disposables.dispose();
    }

    // Stops tracking a finished task and disposes it
    void release(final Disposable disposable) {
        disposables.delete(disposable);
        disposable.dispose();
    }

    // Publishes success once every pending task has finished
    void onTaskFinished(final Result<Void> taskResult) {
        // Worked example: starting from 3, three finished loads leave 2, 1, then 0; the third call
        // publishes the result. Calls run on the main thread, and the lock also covers the
        // decrement and publish together.
        synchronized (pendingCount) {
            final int remaining = pendingCount.decrementAndGet();
            if (remaining <= 0) {
                Result.setSuccess(taskResult, null);
                result.setValue(taskResult);
                // Resetting the flag lets a later onResume start a fresh round of loads.
                loading.set(false);
            }
        }
    }
}
