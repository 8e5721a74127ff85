package android.arch.lifecycle;

/**
 * Stand-in for the architecture components' LifecycleRegistry (minified): a(event) moves the
 * lifecycle to the state the event leads to.
 */
public final class i extends e {
    public i(final h owner) {
    }

    public void a(final e.a_2 event) {
        switch (event) {
            case ON_CREATE:
            case ON_STOP:
                moveTo(CREATED);
                break;
            case ON_START:
            case ON_PAUSE:
                moveTo(STARTED);
                break;
            case ON_RESUME:
                moveTo(RESUMED);
                break;
            case ON_DESTROY:
                moveTo(DESTROYED);
                break;
        }
    }
}
