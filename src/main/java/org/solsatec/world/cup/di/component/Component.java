package org.solsatec.world.cup.di.component;

import org.solsatec.world.cup.data.repository.ContentRepository;

/**
 * Dependency container to get dependencies by app module
 */
public interface Component {
    /**
     * This is the single dependency exposed. Injector offers nothing besides this repository.
     */
    ContentRepository getRepository();
}
