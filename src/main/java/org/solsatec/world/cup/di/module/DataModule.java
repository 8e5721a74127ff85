package org.solsatec.world.cup.di.module;

/**
 * Up data objects
 */
public final class DataModule {
    //region simple ctor
    public DataModule() {
    }
    //endregion
}
