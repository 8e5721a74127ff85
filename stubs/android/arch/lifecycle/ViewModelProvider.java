package android.arch.lifecycle;

import android.support.v4.app.Fragment;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the architecture components' ViewModelProvider (an AAR): get(class) keeps one view
 * model per fragment and class, and clears them when the fragment is destroyed.
 */
public final class ViewModelProvider {
    private static final Map<Fragment, Map<Class<?>, ViewModel>> STORES = new WeakHashMap<>();
    private final Map<Class<?>, ViewModel> store;

    private ViewModelProvider(final Map<Class<?>, ViewModel> store) {
        this.store = store;
    }

    static ViewModelProvider of(final Fragment fragment) {
        synchronized (STORES) {
            Map<Class<?>, ViewModel> store = STORES.get(fragment);
            if (store == null) {
                final Map<Class<?>, ViewModel> created = new HashMap<>();
                store = created;
                STORES.put(fragment, created);
                fragment.getLifecycle().addObserver((GenericLifecycleObserver) (source, event) -> {
                    // Every ON_DESTROY clears the models, configuration change or not; the library
                    // keeps a fragment's view models across configuration changes and clears them
                    // only when it goes for good.
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        synchronized (STORES) {
                            STORES.remove(fragment);
                        }
                        for (final ViewModel model : created.values()) {
                            model.onCleared();
                        }
                        created.clear();
                    }
                });
            }
            return new ViewModelProvider(store);
        }
    }

    public <T extends ViewModel> T get(final Class<T> modelClass) {
        ViewModel model = store.get(modelClass);
        if (model == null) {
            try {
                model = modelClass.getDeclaredConstructor().newInstance();
            } catch (final Exception e) {
                throw new RuntimeException("Cannot create an instance of " + modelClass, e);
            }
            store.put(modelClass, model);
        }
        return modelClass.cast(model);
    }
}
