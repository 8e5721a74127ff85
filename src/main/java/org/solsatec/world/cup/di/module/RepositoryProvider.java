/*
 * Factory that builds a DefaultContentRepository from a local and a remote source taken from the
 * injected providers. ComponentImpl calls it through its caching wrapper, so it normally runs
 * once.
 */
package org.solsatec.world.cup.di.module;

import org.solsatec.world.cup.data.repository.ContentRepository;
import org.solsatec.world.cup.data.repository.DefaultContentRepository;
import org.solsatec.world.cup.data.local.LocalSource;
import org.solsatec.world.cup.data.remote.RemoteSource;

/**
 * Up data objects
 */
public final class RepositoryProvider implements dagger.internal.Factory<ContentRepository> {
    //region fields
    private final DataModule module;
    private final javax.inject.Provider<LocalSource> localSourceProvider;
    private final javax.inject.Provider<RemoteSource> remoteSourceProvider;
    //endregion

    //region ctor
    public RepositoryProvider(DataModule module, javax.inject.Provider<LocalSource> localSourceProvider,
                              javax.inject.Provider<RemoteSource> remoteSourceProvider) {
        this.module = module;
        this.localSourceProvider = localSourceProvider;
        this.remoteSourceProvider = remoteSourceProvider;
    }

    //endregion
    //region provider
    @Override
    public ContentRepository get() {
        // Sources are fetched on each get rather than in the constructor, so nothing is built
        // until the repository is first requested. The local source comes first, then the remote
        // one, which creates the executor chain.
        LocalSource localSource = localSourceProvider.get();
        RemoteSource remoteSource = remoteSourceProvider.get();
        return new DefaultContentRepository(localSource, remoteSource);
    }

    //endregion
}
