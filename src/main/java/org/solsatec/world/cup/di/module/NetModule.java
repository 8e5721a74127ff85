package org.solsatec.world.cup.di.module;

/**
 * Up network concerns
 */
public final class NetModule {
    //region simple ctor
    public NetModule() {
    }
    //endregion
}
