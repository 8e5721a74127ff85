/*
 * Lazily builds the app's single dependency container and hands out the content repository from
 * it. The container is created the first time SingletonHolder.instance is read. The constructor
 * fills a ModuleHolder with default modules and passes it to ComponentImpl, which wires the
 * providers. getRepository delegates to that component, so every caller shares its cached objects.
 */
package org.solsatec.world.cup.di;

import org.solsatec.world.cup.data.repository.ContentRepository;
import org.solsatec.world.cup.di.component.Component;
import org.solsatec.world.cup.di.component.ComponentImpl;
import org.solsatec.world.cup.di.module.AppModule;
import org.solsatec.world.cup.di.module.ClientModule;
import org.solsatec.world.cup.di.module.DataModule;
import org.solsatec.world.cup.di.module.NetModule;

/**
 * Holds dependency injection container
 */
public final class Injector {
    //region SingletonHolder
    public static final class SingletonHolder {
        /**
         * The JVM initialises this nested class only on first access, and class initialisation is
         * thread-safe, so the Injector is built once without explicit locking.
         */
        public static final Injector instance = new Injector();
    }

    //endregion

    //region fields
    private Component component;
    //endregion
    //region ctor
    private Injector() {
        ComponentImpl.ModuleHolder moduleHolder = new ComponentImpl.ModuleHolder();
        // every missing module gets its default instance
        if (moduleHolder.appModule == null) {
            moduleHolder.appModule = new AppModule();
        }
        if (moduleHolder.netModule == null) {
            moduleHolder.netModule = new NetModule();
        }
        if (moduleHolder.clientModule == null) {
            moduleHolder.clientModule = new ClientModule();
        }
        if (moduleHolder.dataModule == null) {
            moduleHolder.dataModule = new DataModule();
        }
        // Building the component only wires providers; no repository, source or executor is
        // created until getRepository is first called.
        component = new ComponentImpl(moduleHolder);
    }

    //endregion
    //region public interface
    public ContentRepository getRepository() {
        return component.getRepository();
    }
    //endregion
}
