/*
 * Wires the object graph behind the content repository and caches each object once it is made.
 * Each factory is wrapped by DoubleCheck.provider, which builds on the first get and returns that
 * same instance afterwards. Data flows from the ApiService into the DataService, then into the
 * RemoteSource, and the RemoteSource together with the LocalSource goes into the
 * ContentRepository. Providers must be created in dependency order, because each later factory
 * receives the earlier wrapped providers.
 */
package org.solsatec.world.cup.di.component;

import org.solsatec.world.cup.data.api.ApiService;
import org.solsatec.world.cup.data.repository.ContentRepository;
import org.solsatec.world.cup.data.request.DataService;
import org.solsatec.world.cup.data.local.LocalSource;
import org.solsatec.world.cup.data.remote.RemoteSource;
import org.solsatec.world.cup.di.module.AppModule;
import org.solsatec.world.cup.di.module.ClientModule;
import org.solsatec.world.cup.di.module.ConfigProvider;
import org.solsatec.world.cup.di.module.DataModule;
import org.solsatec.world.cup.di.module.NetModule;
import org.solsatec.world.cup.di.module.RepositoryProvider;
import org.solsatec.world.cup.di.module.ServiceProvider;
import org.solsatec.world.cup.di.module.StoreProvider;
import org.solsatec.world.cup.di.module.TaskRunnerProvider;

/**
 * Holds parameter to fetch internal dependencies
 */
public final class ComponentImpl implements Component {
    //region fields
    private javax.inject.Provider<LocalSource> storeProvider;
    /**
     * Field names do not match their types: this one holds the ApiService, the next the
     * DataService, and the one after that the RemoteSource.
     */
    private javax.inject.Provider<ApiService> configProvider;
    private javax.inject.Provider<DataService> taskRunnerProvider;
    private javax.inject.Provider<RemoteSource> serviceProvider;
    private javax.inject.Provider<ContentRepository> repositoryProvider;
    //endregion

    //region ModuleHolder
    public static final class ModuleHolder {
        public AppModule appModule;
        public NetModule netModule;
        public ClientModule clientModule;
        public DataModule dataModule;
    }

    //endregion

    //region ctor
    public ComponentImpl(ModuleHolder moduleHolder) {
        StoreProvider storeFactory =
                new StoreProvider(moduleHolder.appModule);
        storeProvider = dagger.internal.DoubleCheck.provider(storeFactory);
        ConfigProvider configFactory =
                new ConfigProvider(moduleHolder.netModule);
        configProvider = dagger.internal.DoubleCheck.provider(configFactory);
        TaskRunnerProvider taskRunnerFactory =
                new TaskRunnerProvider(moduleHolder.clientModule, configProvider);
        // The factory above received the cached ApiService provider, so the DataService is built
        // on the same single client.
        taskRunnerProvider = dagger.internal.DoubleCheck.provider(taskRunnerFactory);
        ServiceProvider serviceFactory =
                new ServiceProvider(moduleHolder.appModule, taskRunnerProvider);
        serviceProvider = dagger.internal.DoubleCheck.provider(serviceFactory);
        // Both sources arrive as cached providers, so the repository and any other consumer of
        // them see the same LocalSource and RemoteSource instances.
        RepositoryProvider repositoryFactory =
                new RepositoryProvider(moduleHolder.dataModule, storeProvider, serviceProvider);
        repositoryProvider = dagger.internal.DoubleCheck.provider(repositoryFactory);
    }

    //endregion
    //region Component
    @Override
    public ContentRepository getRepository() {
        // Returns the same repository on every call because of the DoubleCheck wrapper; the first
        // call triggers construction of the whole chain.
        return repositoryProvider.get();
    }

    //endregion
}
