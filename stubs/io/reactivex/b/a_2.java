package io.reactivex.b;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for RxJava 2's CompositeDisposable under its minified name: a(d) adds, b(d) removes
 * without disposing, a() disposes every held disposable, and any added later at once.
 */
public class a_2 {
    private final Set<b_2> disposables = new LinkedHashSet<>();
    private boolean disposed;

    public final void a(final b_2 disposable) {
        synchronized (this) {
            if (!disposed) {
                disposables.add(disposable);
                return;
            }
        }
        disposable.a();
    }

    public final synchronized void b(final b_2 disposable) {
        disposables.remove(disposable);
    }

    public final void a() {
        final List<b_2> held;
        synchronized (this) {
            disposed = true;
            held = new ArrayList<>(disposables);
            disposables.clear();
        }
        for (final b_2 disposable : held) {
            disposable.a();
        }
    }
}
