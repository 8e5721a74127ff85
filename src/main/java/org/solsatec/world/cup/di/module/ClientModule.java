package org.solsatec.world.cup.di.module;

/**
 * Up client concerns
 */
public final class ClientModule {
    //region simple ctor
    public ClientModule() {
    }
    //endregion
}
