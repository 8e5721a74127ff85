/*
 * Builds the DataService that runs network work: a NetworkService that combines the ApiService
 * with a fixed-size priority thread pool. Each get makes a new pool and a new service, so sharing
 * depends on the caching wrapper in ComponentImpl. Tasks wait in a PriorityBlockingQueue until a
 * worker is free.
 */
package org.solsatec.world.cup.di.module;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.solsatec.world.cup.data.api.ApiService;
import org.solsatec.world.cup.data.executor.ExecutorThreadFactories;
import org.solsatec.world.cup.data.executor.PriorityThreadPoolExecutor;
import org.solsatec.world.cup.data.request.DataService;
import org.solsatec.world.cup.data.request.NetworkService;

/**
 * Up client concerns
 */
public final class TaskRunnerProvider implements dagger.internal.Factory<DataService> {
    //region fields
    private final ClientModule module;
    private final javax.inject.Provider<ApiService> configProvider;
    //endregion

    //region ctor
    public TaskRunnerProvider(ClientModule module, javax.inject.Provider<ApiService> configProvider) {
        this.module = module;
        this.configProvider = configProvider;
    }

    //endregion
    //region provider
    @Override
    public DataService get() {
        ApiService configSource = configProvider.get();
        // one worker per core plus one, used as both core and maximum pool size
        int cores = Runtime.getRuntime().availableProcessors();
        // Guards a non-positive count so the pool gets at least two threads. For example, 4 cores
        // give 5 workers, used as both core and maximum size so the pool stays fixed.
        int workerThreads = (cores > 0 ? cores : 1) + 1;
        // AbortPolicy makes submission throw RejectedExecutionException when the executor refuses
        // a task.
        ThreadPoolExecutor.AbortPolicy rejectedExecutionHandler =
                new ThreadPoolExecutor.AbortPolicy();
        ExecutorThreadFactories.NamedThreadFactory threadFactory =
                new ExecutorThreadFactories.NamedThreadFactory();
        // 32 is only the initial capacity; a PriorityBlockingQueue grows without bound, and
        // without a comparator its elements must be Comparable.
        PriorityBlockingQueue<Runnable> executionQueue =
                new PriorityBlockingQueue<>(32);
        PriorityThreadPoolExecutor executor =
                new PriorityThreadPoolExecutor(workerThreads, workerThreads,
                        TimeUnit.MILLISECONDS, executionQueue,
                        threadFactory, rejectedExecutionHandler);
        return new NetworkService(executor, configSource);
    }

    //endregion
}
