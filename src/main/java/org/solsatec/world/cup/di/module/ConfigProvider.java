package org.solsatec.world.cup.di.module;

import org.solsatec.world.cup.data.api.ApiService;
import org.solsatec.world.cup.data.api.FootballDataClient;

/**
 * Up network concerns
 */
public final class ConfigProvider implements dagger.internal.Factory<ApiService> {
    //region fields
    private final NetModule module;
    //endregion

    //region ctor
    public ConfigProvider(NetModule module) {
        this.module = module;
    }

    //endregion
    //region provider
    @Override
    public ApiService get() {
        // Each call creates a separate FootballDataClient. The task runner gets whichever instance
        // its provider hands out.
        return new FootballDataClient();
    }

    //endregion
}
