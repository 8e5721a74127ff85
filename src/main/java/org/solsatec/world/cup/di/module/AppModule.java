package org.solsatec.world.cup.di.module;

/**
 * Up all app concerns
 */
public final class AppModule {
    //region simple ctor
    public AppModule() {
    }
    //endregion
}
