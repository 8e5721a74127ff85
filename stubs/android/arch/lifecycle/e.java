package android.arch.lifecycle;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the architecture components' Lifecycle (minified), with its event enum a_2. It keeps
 * the state the events lead to and tells its observers when it changes.
 */
public abstract class e {

    public enum a_2 {
        ON_CREATE, ON_START, ON_RESUME, ON_PAUSE, ON_STOP, ON_DESTROY
    }

    /**
     * States in order: initialized, created, started, resumed; destroyed ends it.
     */
    static final int DESTROYED = -1;
    static final int INITIALIZED = 0;
    static final int CREATED = 1;
    static final int STARTED = 2;
    static final int RESUMED = 3;

    interface Listener {
        void onStateChanged(int state);
    }

    int state = INITIALIZED;
    private final List<Listener> listeners = new ArrayList<>();

    final void addListener(final Listener listener) {
        listeners.add(listener);
    }

    final void removeListener(final Listener listener) {
        listeners.remove(listener);
    }

    final void moveTo(final int newState) {
        if (state == newState || state == DESTROYED) {
            return;
        }
        state = newState;
        for (final Listener listener : new ArrayList<>(listeners)) {
            listener.onStateChanged(newState);
        }
        if (newState == DESTROYED) {
            listeners.clear();
        }
    }
}
