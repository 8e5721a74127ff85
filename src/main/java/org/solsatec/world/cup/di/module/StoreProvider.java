package org.solsatec.world.cup.di.module;

import org.solsatec.world.cup.data.local.LocalSource;
import org.solsatec.world.cup.data.local.LocalSourceImpl;

/**
 * Up all app concerns
 */
public final class StoreProvider implements dagger.internal.Factory<LocalSource> {
    //region fields
    private final AppModule module;
    //endregion

    //region ctor
    public StoreProvider(AppModule module) {
        this.module = module;
    }

    //endregion
    //region provider
    @Override
    public LocalSource get() {
        // Each call creates a separate LocalSourceImpl. State is shared only if the caller keeps
        // reusing one instance.
        return new LocalSourceImpl();
    }

    //endregion
}
