package org.solsatec.world.cup.di.module;

import org.solsatec.world.cup.data.request.DataService;
import org.solsatec.world.cup.data.remote.RemoteSource;
import org.solsatec.world.cup.data.remote.RemoteSourceImpl;

/**
 * Up all app concerns
 */
public final class ServiceProvider implements a.a.b_2<RemoteSource> {
    //region fields
    private final AppModule module;
    private final javax.a.a_2<DataService> taskRunnerProvider;
    //endregion

    //region ctor
    public ServiceProvider(AppModule module, javax.a.a_2<DataService> taskRunnerProvider) {
        this.module = module;
        this.taskRunnerProvider = taskRunnerProvider;
    }

    //endregion
    //region provider
    @Override
    public RemoteSource a() {
        // TaskRunnerProvider builds a new thread pool each time it runs. How often this call
        // reaches it decides how many pools exist.
        DataService taskRunner = taskRunnerProvider.a();
        return new RemoteSourceImpl(taskRunner);
    }

    //endregion
}
