/*
 * Factory that builds a RemoteSourceImpl around the DataService from the injected provider;
 * ComponentImpl caches its result, so one remote source exists per component.
 */
package org.solsatec.world.cup.di.module;

import org.solsatec.world.cup.data.request.DataService;
import org.solsatec.world.cup.data.remote.RemoteSource;
import org.solsatec.world.cup.data.remote.RemoteSourceImpl;

/**
 * Up all app concerns
 */
public final class ServiceProvider implements dagger.internal.Factory<RemoteSource> {
    //region fields
    private final AppModule module;
    private final javax.inject.Provider<DataService> taskRunnerProvider;
    //endregion

    //region ctor
    public ServiceProvider(AppModule module, javax.inject.Provider<DataService> taskRunnerProvider) {
        this.module = module;
        this.taskRunnerProvider = taskRunnerProvider;
    }

    //endregion
    //region provider
    @Override
    public RemoteSource get() {
        // On first use this call creates the DataService together with its thread pool.
        DataService taskRunner = taskRunnerProvider.get();
        return new RemoteSourceImpl(taskRunner);
    }

    //endregion
}
