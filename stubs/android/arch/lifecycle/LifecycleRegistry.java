package android.arch.lifecycle;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the architecture components' LifecycleRegistry (an AAR), on the served Lifecycle:
 * handleLifecycleEvent moves it to the state the event leads to and tells its observers. Only
 * GenericLifecycleObserver observers are asked for here.
 */
public class LifecycleRegistry extends Lifecycle {
    private final LifecycleOwner owner;
    private final List<GenericLifecycleObserver> observers = new ArrayList<>();
    private State state = State.INITIALIZED;

    public LifecycleRegistry(final LifecycleOwner provider) {
        owner = provider;
    }

    @Override
    public void addObserver(final LifecycleObserver observer) {
        // Observers that are not GenericLifecycleObserver fail this cast, and a newcomer gets no
        // catch-up events; the library's registry accepts any LifecycleObserver and brings it up
        // to the current state.
        observers.add((GenericLifecycleObserver) observer);
    }

    @Override
    public void removeObserver(final LifecycleObserver observer) {
        observers.remove(observer);
    }

    @Override
    public State getCurrentState() {
        return state;
    }

    public void handleLifecycleEvent(final Event event) {
        final State next = stateAfter(event);
        if (state == next || state == State.DESTROYED) {
            return;
        }
        state = next;
        for (final GenericLifecycleObserver observer : new ArrayList<>(observers)) {
            observer.onStateChanged(owner, event);
        }
        if (next == State.DESTROYED) {
            observers.clear();
        }
    }

    private static State stateAfter(final Event event) {
        switch (event) {
            case ON_CREATE:
            case ON_STOP:
                return State.CREATED;
            case ON_START:
            case ON_PAUSE:
                return State.STARTED;
            case ON_RESUME:
                return State.RESUMED;
            case ON_DESTROY:
                return State.DESTROYED;
            default:
                throw new IllegalArgumentException("Unexpected event " + event);
        }
    }
}
