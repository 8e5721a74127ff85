package org.solsatec.world.cup.di.module;

import org.solsatec.world.cup.data.repository.ContentRepository;
import org.solsatec.world.cup.data.repository.DefaultContentRepository;
import org.solsatec.world.cup.data.local.LocalSource;
import org.solsatec.world.cup.data.remote.RemoteSource;

/**
 * Up data objects
 */
public final class RepositoryProvider implements a.a.b_2<ContentRepository> {
    //region fields
    private final DataModule module;
    private final javax.a.a_2<LocalSource> localSourceProvider;
    private final javax.a.a_2<RemoteSource> remoteSourceProvider;
    //endregion

    //region ctor
    public RepositoryProvider(DataModule module, javax.a.a_2<LocalSource> localSourceProvider,
                              javax.a.a_2<RemoteSource> remoteSourceProvider) {
        this.module = module;
        this.localSourceProvider = localSourceProvider;
        this.remoteSourceProvider = remoteSourceProvider;
    }

    //endregion
    //region provider
    @Override
    public ContentRepository a() {
        // The local source is obtained before the remote one. Each call builds a new
        // DefaultContentRepository that shares only what those two providers return.
        LocalSource localSource = localSourceProvider.a();
        RemoteSource remoteSource = remoteSourceProvider.a();
        return new DefaultContentRepository(localSource, remoteSource);
    }

    //endregion
}
